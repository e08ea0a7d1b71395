/*
 * Water and lava, still and flowing. A liquid lets entities pass, blocks light only partly (lava
 * glows), and spreads: when it is placed or a neighbour changes it schedules a tick, and the tick
 * fills every empty tile beside and below it with the flowing form, which schedules its own tick
 * in turn.
 */
package net.minecraft.game.level.feature;

import java.util.Random;

import net.minecraft.game.level.material.Material;
import net.minecraft.game.physics.AABB;
import net.minecraft.level.Level;

public final class LiquidFeature extends Feature
{
	private final Material material;

	public LiquidFeature(int sprite, int id, Material material)
	{
		super(sprite, id);
		this.material = material;
		particleYOffset = 0.1F;
		if (material == Material.LAVA)
		{
			lightEmission[id] = 8;
		}
		else
		{
			lightBlock[id] = 3;
		}
		shouldTick[id] = true;
	}

	@Override
	public boolean isSolid()
	{
		return false;
	}

	@Override
	public boolean isOpaque()
	{
		return false;
	}

	@Override
	public Material getMaterial()
	{
		return material;
	}

	@Override
	public boolean isExplodable()
	{
		return false;
	}

	@Override
	public int getTickDelay()
	{
		return material == Material.LAVA ? 25 : 5;
	}

	@Override
	public AABB getCollisionBox(int x, int y, int z)
	{
		return null;
	}

	@Override
	public void onPlaced(Level level, int x, int y, int z)
	{
		level.scheduleTick(x, y, z, id);
	}

	@Override
	public void onNeighborChanged(Level level, int x, int y, int z, int tile)
	{
		level.scheduleTick(x, y, z, id);
	}

	@Override
	public void tick(Level level, int x, int y, int z, Random random)
	{
		int flowing = material == Material.LAVA ? FLOWING_LAVA.id : FLOWING_WATER.id;
		flow(level, x, y - 1, z, flowing);
		flow(level, x - 1, y, z, flowing);
		flow(level, x + 1, y, z, flowing);
		flow(level, x, y, z - 1, flowing);
		flow(level, x, y, z + 1, flowing);
	}

	private static void flow(Level level, int x, int y, int z, int flowing)
	{
		if (level.getTile(x, y, z) == 0)
		{
			level.setTileNotify(x, y, z, flowing);
		}
	}
}
