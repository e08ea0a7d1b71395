/*
 * Tests Level tile ticks, explosions and ray clipping on FlatLevel. Water spread is driven by tile
 * ticks that fire only after a delay, and a tick scheduled for a tile that has since been replaced
 * must have no effect.
 */
package net.minecraft.level;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.entity.Creature;
import net.minecraft.game.level.feature.Feature;
import net.minecraft.game.physics.HitResult;
import net.minecraft.game.physics.Vec3;
import org.junit.jupiter.api.Test;

class LevelTest
{
	@Test
	void placedWaterSpreadsSidewaysAndDownThroughScheduledTicks()
	{
		Level level = FlatLevel.create();
		// Clears the stone below so the placed water has somewhere to fall.
		level.setTile(8, 3, 8, 0);
		Feature.WATER.place(level, 8, 4, 8);
		// Three ticks are too few for the scheduled spread. After thirteen it has reached the side
		// and the tile below.
		FlatLevel.tick(level, 3);
		assertEquals(0, level.getTile(7, 4, 8), "the tick waits for its delay");
		FlatLevel.tick(level, 10);
		assertEquals(Feature.FLOWING_WATER.id, level.getTile(7, 4, 8));
		assertEquals(Feature.FLOWING_WATER.id, level.getTile(8, 3, 8));
		assertEquals(Feature.STONE.id, level.getTile(8, 2, 8), "water does not replace stone");
	}

	@Test
	void aReplacedTileGetsNoStaleTick()
	{
		Level level = FlatLevel.create();
		Feature.WATER.place(level, 8, 4, 8);
		// Stone replaces the water before its tick fires, so twenty ticks later nothing has
		// flowed.
		level.setTile(8, 4, 8, Feature.STONE.id);
		FlatLevel.tick(level, 20);
		assertEquals(0, level.getTile(7, 4, 8));
	}

	@Test
	void explosionClearsTilesInItsSphereAndHurtsCreaturesByDistance()
	{
		Level level = FlatLevel.create();
		Creature near = new Creature(level);
		near.setPosition(8.5F, 4.5F, 8.5F);
		level.addEntity(near);
		// The centre sits inside the top stone layer with radius 2. Tiles (8, 3) and (9, 3) are
		// within it, while (11, 3) is 2.5 tiles away and (8, 0) is 3 below.
		level.explode(null, 8.5F, 3.5F, 8.5F, 2.0F);
		assertEquals(0, level.getTile(8, 3, 8));
		assertEquals(0, level.getTile(9, 3, 8));
		assertEquals(Feature.STONE.id, level.getTile(11, 3, 8), "outside the radius");
		assertEquals(Feature.STONE.id, level.getTile(8, 0, 8));
		// The creature is one tile above the centre and should be hurt, but by less than 16.
		assertTrue(near.health < 20 && near.health > 20 - 16);
	}

	@Test
	void liquidsResistExplosions()
	{
		Level level = FlatLevel.create();
		level.setTile(8, 3, 8, Feature.WATER.id);
		level.explode(null, 8.5F, 3.5F, 8.5F, 2.0F);
		assertEquals(Feature.WATER.id, level.getTile(8, 3, 8));
	}

	@Test
	void clipHitsTheFirstTileOnTheLine()
	{
		Level level = FlatLevel.create();
		// The downward ray from y 10.5 should stop on the top face of the highest stone tile, at y
		// 3.
		HitResult hit = level.clip(new Vec3(8.5F, 10.5F, 8.5F), new Vec3(8.5F, 0.5F, 8.5F));
		assertNotNull(hit);
		assertEquals(8, hit.x);
		assertEquals(3, hit.y);
		assertEquals(8, hit.z);
		assertEquals(1, hit.face, "the top face");
		// This line stays between y 10.5 and 8.5, entirely above the floor, so it hits nothing.
		assertNull(level.clip(new Vec3(2.5F, 10.5F, 2.5F), new Vec3(12.5F, 8.5F, 12.5F)), "open air");
	}
}
