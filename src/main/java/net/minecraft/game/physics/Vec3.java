/*
 * A mutable point or direction. Level.clip moves its start point along the ray in place; the
 * intersect methods find where the segment from this point to another crosses an axis plane.
 */
package net.minecraft.game.physics;

public final class Vec3
{
	public float x;
	public float y;
	public float z;

	public Vec3(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vec3 add(float dx, float dy, float dz)
	{
		return new Vec3(x + dx, y + dy, z + dz);
	}

	public float distanceTo(Vec3 other)
	{
		return (float)Math.sqrt(distanceSq(other));
	}

	public float distanceSq(Vec3 other)
	{
		float dx = other.x - x;
		float dy = other.y - y;
		float dz = other.z - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public Vec3 intersectX(Vec3 end, float planeX)
	{
		return intersect(end, end.x - x, planeX - x);
	}

	public Vec3 intersectY(Vec3 end, float planeY)
	{
		return intersect(end, end.y - y, planeY - y);
	}

	public Vec3 intersectZ(Vec3 end, float planeZ)
	{
		return intersect(end, end.z - z, planeZ - z);
	}

	// The point at fraction distance / delta of the way to end, or null when the segment runs
	// parallel to the plane or does not reach it.
	private Vec3 intersect(Vec3 end, float delta, float distance)
	{
		if (delta * delta < 1.0E-7F)
		{
			return null;
		}
		float fraction = distance / delta;
		if (fraction < 0.0F || fraction > 1.0F)
		{
			return null;
		}
		return new Vec3(x + (end.x - x) * fraction, y + (end.y - y) * fraction, z + (end.z - z) * fraction);
	}
}
