/*
 * Builds a survival game on a flat level with no display and checks mining against hardness,
 * resetting progress, instant breaks and placing from the held stack. The starting items put brick
 * in slot 8 and 99 of some tile in slot 7.
 */
package net.minecraft.client.survival;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.Player;
import net.minecraft.game.entity.item.EntityItem;
import net.minecraft.game.level.feature.Feature;
import net.minecraft.game.physics.HitResult;
import net.minecraft.level.FlatLevel;
import org.junit.jupiter.api.Test;

class SurvivalControllerTest
{
	private static Minecraft survivalOnFlatLevel()
	{
		Minecraft minecraft = new Minecraft(new String[0]);
		minecraft.level = FlatLevel.create();
		minecraft.player = new Player(minecraft.level);
		minecraft.player.setPosition(2.5F, 4.0F + minecraft.player.eyeHeight, 2.5F);
		minecraft.gameMode = new SurvivalController(minecraft);
		minecraft.gameMode.giveStartingItems(minecraft.player);
		return minecraft;
	}

	private static void mine(GameMode gameMode, int x, int y, int z, int calls)
	{
		for (int call = 0; call < calls; call++)
		{
			gameMode.continueDestroying(x, y, z);
		}
	}

	@Test
	void aBlockBreaksOnceTheProgressExceedsItsHardnessAndDropsItself()
	{
		Minecraft minecraft = survivalOnFlatLevel();
		// Stone's hardness is 10: one call aims and ten build progress, so eleven calls leave the
		// tile and the twelfth breaks it.
		mine(minecraft.gameMode, 8, 3, 8, 11);
		assertEquals(Feature.STONE.id, minecraft.level.getTile(8, 3, 8), "one call to aim, ten to reach the hardness");
		mine(minecraft.gameMode, 8, 3, 8, 1);
		assertEquals(0, minecraft.level.getTile(8, 3, 8));
		// Feature.onDestroyed drops with chance 1.0, which nextFloat always meets, so a drop is
		// there to read.
		EntityItem drop = (EntityItem)minecraft.level.entityManager.entities.get(1);
		assertEquals(Feature.STONE.id, drop.item.tileId);
		// The next tile needs five cooldown calls first: sixteen leave it, the seventeenth breaks
		// it.
		mine(minecraft.gameMode, 9, 3, 8, 16);
		assertEquals(Feature.STONE.id, minecraft.level.getTile(9, 3, 8), "five calls of cooldown first");
		mine(minecraft.gameMode, 9, 3, 8, 1);
		assertEquals(0, minecraft.level.getTile(9, 3, 8));
	}

	@Test
	void releasingTheButtonStartsTheProgressOver()
	{
		Minecraft minecraft = survivalOnFlatLevel();
		mine(minecraft.gameMode, 8, 3, 8, 8);
		minecraft.gameMode.resetMining();
		// Each run of eight stays short of the twelve calls fresh stone needed above.
		mine(minecraft.gameMode, 8, 3, 8, 8);
		assertEquals(Feature.STONE.id, minecraft.level.getTile(8, 3, 8));
	}

	@Test
	void onlyTilesWithoutHardnessBreakAtOnce()
	{
		Minecraft minecraft = survivalOnFlatLevel();
		// Leaves have hardness 0 and stone 10.
		minecraft.level.setTile(8, 4, 8, Feature.leaves.id);
		minecraft.gameMode.breakIfInstant(8, 4, 8);
		minecraft.gameMode.breakIfInstant(8, 3, 8);
		assertEquals(0, minecraft.level.getTile(8, 4, 8));
		assertEquals(Feature.STONE.id, minecraft.level.getTile(8, 3, 8));
	}

	@Test
	void placingTakesOneOfTheHeldTileUntilTheStackIsGone()
	{
		Minecraft minecraft = survivalOnFlatLevel();
		minecraft.player.inventory.selected = 8;
		// Face 1 is the top, so the tile goes to (8, 4, 8) and the stack drops from 99 to 98.
		minecraft.place(new HitResult(8, 3, 8, 1, null));
		assertEquals(Feature.brick.id, minecraft.level.getTile(8, 4, 8));
		assertEquals(98, minecraft.player.inventory.slots[8].count);
		minecraft.player.inventory.slots[8].count = 1;
		// Face 5 places at x + 1; the last brick empties the slot to null, so the face 2 place at
		// (8, 4, 7) has nothing to put.
		minecraft.place(new HitResult(8, 4, 8, 5, null));
		assertEquals(Feature.brick.id, minecraft.level.getTile(9, 4, 8));
		assertNull(minecraft.player.inventory.slots[8]);
		minecraft.place(new HitResult(8, 3, 8, 2, null));
		assertEquals(0, minecraft.level.getTile(8, 4, 7), "nothing left to place");
	}

	@Test
	void aTileIsNotPlacedIntoAnEntityOrAnOccupiedSpace()
	{
		Minecraft minecraft = survivalOnFlatLevel();
		minecraft.player.inventory.selected = 7;
		// These aim at (2, 4, 2), where the player stands, and (8, 3, 8), which holds stone, so
		// the stack keeps 99.
		minecraft.place(new HitResult(2, 3, 2, 1, null));
		minecraft.place(new HitResult(8, 2, 8, 1, null));
		assertEquals(0, minecraft.level.getTile(2, 4, 2));
		assertEquals(99, minecraft.player.inventory.slots[7].count);
	}
}
