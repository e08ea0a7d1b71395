/*
 * What a ray hit: a tile at x, y, z through face (0/1 bottom/top, 2/3 north/south, 4/5 west/east)
 * at point pos, or an entity.
 */
package net.minecraft.game.physics;

import net.minecraft.entity.Entity;

public final class HitResult
{
	public int x;
	public int y;
	public int z;
	public int face;
	public Vec3 pos;
	public Entity entity;

	public HitResult(int x, int y, int z, int face, Vec3 pos)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.face = face;
		this.pos = pos;
	}

	public HitResult(Entity entity)
	{
		this.entity = entity;
	}
}
