/*
 * Starts full levels without a display and checks what generation leaves: mobs, a filled sea,
 * solid ground, a dry spawn above the sea, and how the generator's flood fill treats water meeting
 * lava.
 */
package net.minecraft.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import net.minecraft.game.level.feature.Feature;
import net.minecraft.game.level.generator.TerrainGenerator;
import net.minecraft.level.Level;
import org.junit.jupiter.api.Test;

class StartTest
{
	@Test
	void startLevelGeneratesALevelAndBreakingABlockRemovesIt()
	{
		Minecraft minecraft = new Minecraft(new String[0]);
		minecraft.startLevel();
		assertNotNull(minecraft.player);
		assertTrue(minecraft.level.countInstances(net.minecraft.entity.Creature.class) > 1, "mobs were spawned");
		int water = 0;
		for (int x = 0; x < minecraft.level.width; x++)
		{
			for (int z = 0; z < minecraft.level.depth; z++)
			{
				// Only the layer just under sea level is scanned, across the whole width and
				// depth.
				water += minecraft.level.isWater(x, minecraft.level.seaLevel - 1, z) ? 1 : 0;
			}
		}
		assertTrue(water > 0, "the sea is filled");
		int x = 64, z = 64, y = minecraft.level.height - 1;
		// Walks down column (64, 64) from the top to the first tile that is not air; an empty
		// column stops at y 0, which the next assertion rejects.
		while (y > 0 && minecraft.level.getTile(x, y, z) == 0)
		{
			y--;
		}
		assertNotEquals(0, minecraft.level.getTile(x, y, z), "the level has ground");
		minecraft.level.setTile(x, y, z, 0);
		assertEquals(0, minecraft.level.getTile(x, y, z));
	}

	@Test
	void everyStartPutsTheSpawnOnDryGroundAboveTheSea()
	{
		// Each pass builds a new Minecraft and level, so the spawn rules are checked on eight
		// generated levels.
		for (int start = 0; start < 8; start++)
		{
			Minecraft minecraft = new Minecraft(new String[0]);
			minecraft.startLevel();
			Level level = minecraft.level;
			assertTrue(level.spawnY > level.seaLevel, "spawn " + level.spawnY + " above sea " + level.seaLevel);
			assertFalse(level.isWater(level.spawnX, level.spawnY - 2, level.spawnZ));
			assertNotEquals(0, level.getTile(level.spawnX, level.spawnY - 2, level.spawnZ));
		}
	}

	@Test
	void floodFillTurnsOnlyWaterMeetingLavaToStone()
	{
		// A 4 by 4 by 2 grid of 32 bytes, set by hand: the first 16 bytes are still water, the
		// rest air.
		TerrainGenerator generator = new TerrainGenerator(null);
		generator.width = 4;
		generator.height = 4;
		generator.depth = 2;
		generator.blocks = new byte[32];
		Arrays.fill(generator.blocks, 0, 16, (byte) Feature.WATER.id);
		assertEquals(16, generator.floodFill(0, 1, 0, 0, Feature.FLOWING_WATER.id));
		assertEquals(Feature.WATER.id, generator.blocks[5], "water over water stays water");
		// Bytes 16 to 31 are cleared back to air, so the lava fill starts from the same layout as
		// the water one.
		Arrays.fill(generator.blocks, 16, 32, (byte) 0);
		generator.floodFill(0, 1, 0, 0, Feature.FLOWING_LAVA.id);
		assertEquals(Feature.STONE.id, generator.blocks[5], "lava over water makes stone");
	}
}
