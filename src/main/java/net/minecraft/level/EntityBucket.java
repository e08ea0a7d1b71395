/*
 * The entities whose position lies in one 16-unit cell of the level.
 */
package net.minecraft.level;

import java.util.ArrayList;

import net.minecraft.entity.Entity;

public final class EntityBucket
{
	public final ArrayList entities = new ArrayList();

	public void add(Entity entity)
	{
		entities.add(entity);
	}

	public void remove(Entity entity)
	{
		entities.remove(entity);
	}
}
