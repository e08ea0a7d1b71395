/*
 * What drives a creature each tick: Creature.notifyListener hands the level and the creature to
 * update once per tick.
 */
package net.minecraft.entity;

import net.minecraft.level.Level;

public abstract class AiTask
{
	public abstract void update(Level level, Creature creature);
}
