/*
 * Tests how Player picks up, stacks and drops items and how blocking and armour reduce damage, all
 * on FlatLevel. playerOn stands a player on the floor. itemAt spawns an item entity at the
 * player's x and z just above y 4, so one tick is enough for pickup. Slots are filled directly
 * before each action so the outcomes are predictable.
 */
package net.minecraft.entity.player;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.entity.Creature;
import net.minecraft.game.entity.item.EntityItem;
import net.minecraft.game.level.feature.Feature;
import net.minecraft.level.FlatLevel;
import net.minecraft.level.Level;
import org.junit.jupiter.api.Test;

class PlayerTest
{
	private static Player playerOn(Level level)
	{
		Player player = new Player(level);
		player.setPosition(8.5F, 4.0F + player.eyeHeight, 8.5F);
		return player;
	}

	private static EntityItem itemAt(Player player, ItemStack stack)
	{
		EntityItem item = new EntityItem(player.level, player.x, 4.2F, player.z, stack);
		player.level.addEntity(item);
		return item;
	}

	@Test
	void thePlayerPicksUpTilesHealingAndScore()
	{
		Level level = FlatLevel.create();
		Player player = playerOn(level);
		// Slot 3 already holds dirt, so picked-up dirt should join it there rather than go to the
		// empty slot 0.
		player.inventory.slots[3] = new ItemStack(Feature.dirt, 5);
		player.health = 5;
		itemAt(player, new ItemStack(Feature.dirt, 1));
		itemAt(player, new ItemStack(Feature.brick, 1));
		// These two stacks are built from item ids. Between them they are expected to raise health
		// above 5 and the score to 100, and neither is expected to stay on the ground.
		itemAt(player, new ItemStack(4));
		itemAt(player, new ItemStack(5));
		FlatLevel.tick(level, 1);
		assertEquals(6, player.inventory.slots[3].count, "stacked onto the slot with the same tile");
		assertEquals(Feature.brick.id, player.inventory.slots[0].tileId, "into the first empty slot");
		assertTrue(player.health > 5);
		assertEquals(100, player.getScore());
		assertEquals(1, level.entityManager.entities.size(), "every item was consumed");
	}

	@Test
	void aFullStackLeavesTheItemOnTheGround()
	{
		Level level = FlatLevel.create();
		Player player = playerOn(level);
		// A count of 99 counts as full: the count stays 99 and the item stays in the level.
		player.inventory.slots[0] = new ItemStack(Feature.dirt, 99);
		EntityItem item = itemAt(player, new ItemStack(Feature.dirt, 1));
		FlatLevel.tick(level, 1);
		assertEquals(99, player.inventory.slots[0].count);
		assertTrue(level.entityManager.entities.contains(item));
	}

	@Test
	void aDroppedItemLeavesTheSlotAndWaitsBeforeItCanBeTakenBack()
	{
		Level level = FlatLevel.create();
		Player player = playerOn(level);
		player.inventory.slots[0] = new ItemStack(Feature.dirt, 2);
		player.inventory.slots[1] = new ItemStack(20);
		// Slot 0 holds 2 dirt, slot 1 a single item and slot 2 nothing. Dropping takes one from
		// the stack, empties slot 1 and yields nothing for slot 2.
		player.dropItem(0);
		player.dropItem(1);
		player.dropItem(2);
		assertEquals(1, player.inventory.slots[0].count);
		assertNull(player.inventory.slots[1]);
		assertEquals(3, level.entityManager.entities.size(), "an empty slot drops nothing");
		// Index 1 is the dirt dropped first, since entities are listed in the order they were
		// added.
		EntityItem dropped = (EntityItem)level.entityManager.entities.get(1);
		assertEquals(Feature.dirt.id, dropped.item.tileId);
		assertEquals(1, dropped.item.count);
		// A 40-tick pickup delay means the item is not taken back after one tick, so slot 0 stays
		// at 1.
		assertEquals(40, dropped.pickupDelay);
		FlatLevel.tick(level, 1);
		assertEquals(1, player.inventory.slots[0].count);
	}

	@Test
	void blockingStopsDamageAndArmourCutsIt()
	{
		Level level = FlatLevel.create();
		Creature mob = new Creature(level);
		Player blocking = playerOn(level);
		// The item with id 21 in slot 0 is expected to absorb the whole hit.
		blocking.inventory.slots[0] = new ItemStack(21);
		blocking.damage(mob, 10);
		assertEquals(20, blocking.health);
		Player armoured = playerOn(level);
		// Slots 60 to 62 hold the armour, and 14 is 20 minus the reduced hit.
		armoured.inventory.slots[60] = new ItemStack(3);
		armoured.inventory.slots[61] = new ItemStack(19);
		armoured.inventory.slots[62] = new ItemStack(4);
		armoured.damage(mob, 10);
		assertEquals(14, armoured.health, "defence 4 + 4 + 0 cuts 10 to 6");
	}
}
