/*
 * The player's slots: 0 to 8 are the ones number keys select, 60 to 63 hold armour.
 */
package net.minecraft.entity.player;

public final class Inventory
{
	public ItemStack[] slots = new ItemStack[64];
	public int selected = 0;

	public ItemStack getHeldItem()
	{
		return slots[selected];
	}

	/**
	 * The first slot holding the tile, or -1.
	 */
	public int findSlot(int tileId)
	{
		for (int slot = 0; slot < slots.length; slot++)
		{
			if (slots[slot] != null && slots[slot].tileId == tileId)
			{
				return slot;
			}
		}
		return -1;
	}

	public int findEmptySlot()
	{
		for (int slot = 0; slot < slots.length; slot++)
		{
			if (slots[slot] == null)
			{
				return slot;
			}
		}
		return -1;
	}
}
