/*
 * Tests Creature movement, environmental damage, falls, hits and death on the 16-tile flat level
 * from FlatLevel, whose stone floor tops out at y 4. Each test builds a fresh level and places
 * creatures with creatureAt. It then either sets a listener and advances time with FlatLevel.tick,
 * or calls damage directly. Finally it checks position, health, motion or the level's entity list.
 * No state is shared between tests.
 */
package net.minecraft.entity;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;

import net.minecraft.entity.player.Player;
import net.minecraft.game.entity.item.EntityItem;
import net.minecraft.game.level.feature.Feature;
import net.minecraft.AttackingMob;
import net.minecraft.level.FlatLevel;
import net.minecraft.level.Level;
import org.junit.jupiter.api.Test;

class CreatureTest
{
	/**
	 * Returns the creature already added to the level, so later ticks update it and entity-list
	 * checks see it.
	 */
	private static Creature creatureAt(Level level, float x, float y, float z)
	{
		Creature creature = new Creature(level);
		creature.setPosition(x, y, z);
		level.addEntity(creature);
		return creature;
	}

	@Test
	void anAttackingMobChasesAndHitsThePlayer()
	{
		Level level = FlatLevel.create();
		Player player = new Player(level);
		// Adding the eye height puts the player's feet on the floor at y 4, the same height as the
		// mob.
		player.setPosition(11.5F, 4.0F + player.eyeHeight, 8.5F);
		Creature mob = creatureAt(level, 3.5F, 4.0F, 8.5F);
		mob.listener = new AttackingMob();
		FlatLevel.tick(level, 200);
		// The mob starts at x 3.5 and the player at 11.5, so passing x 8 means it closed more than
		// half the gap.
		assertTrue(mob.x > 8.0F, "the mob came for the player");
		assertTrue(player.health < 20, "and hit it");
	}

	@Test
	void aMobDrownsOnceItsAirRunsOutAndBurnsInLava()
	{
		Level level = FlatLevel.create();
		// Builds four-tile columns on the floor, water at (8, 8) and lava at (2, 2).
		for (int y = 4; y < 8; y++)
		{
			level.setTile(8, y, 8, Feature.WATER.id);
			level.setTile(2, y, 2, Feature.LAVA.id);
		}
		Creature swimmer = creatureAt(level, 8.5F, 4.0F, 8.5F);
		Creature burning = creatureAt(level, 2.5F, 4.0F, 2.5F);
		FlatLevel.tick(level, 1);
		// A single tick in lava is expected to take half of the starting 20 health.
		assertEquals(10, burning.health);
		FlatLevel.tick(level, 290);
		assertEquals(20, swimmer.health, "air lasts 300 ticks");
		FlatLevel.tick(level, 20);
		assertTrue(swimmer.health < 20);
	}

	@Test
	void aFallOfMoreThanThreeHurts()
	{
		Level level = FlatLevel.create();
		// The floor is at y 4, so the high creature falls 8 (5 damage, leaving 15) and the low one
		// falls 3, which does not hurt.
		Creature high = creatureAt(level, 4.5F, 12.0F, 4.5F);
		Creature low = creatureAt(level, 10.5F, 7.0F, 10.5F);
		high.listener = new WanderingMob();
		low.listener = new WanderingMob();
		FlatLevel.tick(level, 60);
		assertEquals(15, high.health, "a fall of 8 deals ceil(8 - 3)");
		assertEquals(20, low.health);
	}

	@Test
	void hitsWithinTheHurtWindowCountOnlyBeyondTheEarlierOneAndKnockBack()
	{
		Level level = FlatLevel.create();
		Creature mob = creatureAt(level, 8.5F, 4.0F, 8.5F);
		Creature source = creatureAt(level, 10.5F, 4.0F, 8.5F);
		// The source stands at x 10.5, east of the mob at 8.5, so the knockback should point
		// toward negative x.
		mob.damage(source, 4);
		assertEquals(16, mob.health);
		assertTrue(mob.motionX < 0.0F, "pushed away from the source");
		assertEquals(0.4F, mob.motionY, 1.0E-6F);
		// Within the hurt window a hit of 3 does not exceed the earlier 4 and changes nothing,
		// while 6 applies only the extra 2, giving 14.
		mob.damage(null, 3);
		assertEquals(16, mob.health);
		mob.damage(null, 6);
		assertEquals(14, mob.health);
	}

	@Test
	void aMobKilledByThePlayerDropsItemsAndIsRemoved()
	{
		Level level = FlatLevel.create();
		Player player = new Player(level);
		Creature mob = creatureAt(level, 8.5F, 4.0F, 8.5F);
		// Returning bound - 1 makes every nextInt pick its largest value, so the drop count is
		// fixed at 2.
		mob.random = new Random()
		{
			@Override
			public int nextInt(int bound)
			{
				return bound - 1;
			}
		};
		mob.damage(player, 30);
		int drops = 0;
		for (Object entity : level.entityManager.entities)
		{
			if (entity instanceof EntityItem && ((EntityItem)entity).item.itemId == 5)
			{
				drops++;
			}
		}
		assertEquals(2, drops);
		// The dead mob stays listed for 19 ticks and is gone by tick 22.
		FlatLevel.tick(level, 19);
		assertTrue(level.entityManager.entities.contains(mob));
		FlatLevel.tick(level, 3);
		assertFalse(level.entityManager.entities.contains(mob));
	}

	@Test
	void aMobKilledByAnythingElseDropsNothing()
	{
		Level level = FlatLevel.create();
		Creature mob = creatureAt(level, 8.5F, 4.0F, 8.5F);
		mob.damage(null, 30);
		assertEquals(1, level.entityManager.entities.size());
	}
}
