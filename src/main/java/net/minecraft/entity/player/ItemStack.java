/*
 * A stack of one kind of thing: a tile (tileId above 0) or an item (itemId), with a count and the
 * short pick-up animation timer that Player counts down.
 */
package net.minecraft.entity.player;

import net.minecraft.game.level.feature.Feature;

public final class ItemStack
{
	public int tileId;
	public int itemId;
	public int count;
	public int animationTimer;

	public ItemStack(int itemId)
	{
		this.itemId = itemId;
		this.count = 1;
	}

	public ItemStack(Feature tile, int count)
	{
		this.tileId = tile.id;
		this.count = count;
	}

	public ItemStack(ItemStack stack)
	{
		this.tileId = stack.tileId;
		this.itemId = stack.itemId;
		this.count = 1;
	}
}
