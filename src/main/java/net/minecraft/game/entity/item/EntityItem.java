/*
 * An item lying in the level. It falls and slides with the motion it was thrown with, and can
 * be picked up once pickupDelay has counted down to zero.
 */
package net.minecraft.game.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ItemStack;
import net.minecraft.level.Level;

public final class EntityItem extends Entity
{
	public ItemStack item;
	public int pickupDelay = 0;

	public EntityItem(Level level, float x, float y, float z, ItemStack item)
	{
		super(level);
		this.item = item;
		setSize(0.25F, 0.25F);
		setPosition(x, y, z);
		motionX = (float)(Math.random() * 0.2 - 0.1);
		motionY = 0.2F;
		motionZ = (float)(Math.random() * 0.2 - 0.1);
	}

	@Override
	public void onUpdate()
	{
		if (pickupDelay > 0)
		{
			pickupDelay--;
		}
		fallAndSlide(0.04F);
	}
}
