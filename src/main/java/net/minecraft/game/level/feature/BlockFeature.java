/*
 * Both place overloads delegate to placeBlock, whose body is empty, so placing this feature leaves
 * the level unchanged and meta is ignored.
 */
package net.minecraft.game.level.feature;

import net.minecraft.level.Level;

public final class BlockFeature extends Feature
{
	public BlockFeature(int sprite, int id)
	{
		super(sprite, id);
	}

	@Override
	public final void place(Level world, int x, int y, int z)
	{
		this.placeBlock(world, x, y, z);
	}

	@Override
	public final void place(Level world, int x, int y, int z, int meta)
	{
		this.placeBlock(world, x, y, z);
	}

	private void placeBlock(Level world, int x, int y, int z)
	{
	}
}
