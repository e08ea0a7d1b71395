/*
 * The item in the player's hand as GameRenderer draws it. tick follows the player's held item:
 * a new item starts low (equipProgress 0) and rises to 1, and a swing started by setting bobbing
 * runs for seven ticks.
 */
package net.minecraft.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ItemStack;

public final class HeldItemRenderer
{
	public Minecraft minecraft;
	public ItemStack heldItem;
	public BlockRenderer blockRenderer;
	public float equipProgress = 0.0F;
	public float prevEquipProgress = 0.0F;
	public int swingTicks = 0;
	public boolean bobbing = false;

	public HeldItemRenderer(Minecraft minecraft)
	{
		this.minecraft = minecraft;
		this.blockRenderer = new BlockRenderer(VertexBuffer.INSTANCE, minecraft.level);
	}

	public void tick()
	{
		prevEquipProgress = equipProgress;
		ItemStack held = minecraft.player.inventory.getHeldItem();
		if (held != heldItem)
		{
			heldItem = held;
			equipProgress = 0.0F;
		}
		equipProgress = Math.min(1.0F, equipProgress + 0.4F);
		if (bobbing && ++swingTicks >= 7)
		{
			swingTicks = 0;
			bobbing = false;
		}
	}
}
