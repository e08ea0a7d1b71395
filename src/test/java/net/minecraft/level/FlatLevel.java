package net.minecraft.level;

import net.minecraft.game.level.feature.Feature;

/**
 * A small level for the tests: 16 by 16 by 16 tiles with stone below y 4 and air above.
 */
public final class FlatLevel
{
	public static Level create()
	{
		byte[] blocks = new byte[16 * 16 * 16];
		for (int index = 0; index < 4 * 16 * 16; index++)
		{
			blocks[index] = (byte)Feature.STONE.id;
		}
		Level level = new Level();
		level.load(16, 16, 16, blocks);
		return level;
	}

	public static void tick(Level level, int ticks)
	{
		for (int tick = 0; tick < ticks; tick++)
		{
			level.tickEntities();
			level.tickTiles();
		}
	}
}
