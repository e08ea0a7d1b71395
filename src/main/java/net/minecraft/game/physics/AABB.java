/*
 * An axis-aligned box from (x0, y0, z0) to (x1, y1, z1). The clip methods shorten a movement
 * along one axis so that it stops at another box, and clip(Vec3, Vec3) finds where a ray enters.
 */
package net.minecraft.game.physics;

public final class AABB
{
	public float x0;
	public float y0;
	public float z0;
	public float x1;
	public float y1;
	public float z1;

	public AABB(float x0, float y0, float z0, float x1, float y1, float z1)
	{
		this.x0 = x0;
		this.y0 = y0;
		this.z0 = z0;
		this.x1 = x1;
		this.y1 = y1;
		this.z1 = z1;
	}

	/**
	 * Stretches the box in the direction of each signed amount, covering a whole movement.
	 */
	public AABB expand(float dx, float dy, float dz)
	{
		return new AABB(dx < 0.0F ? x0 + dx : x0, dy < 0.0F ? y0 + dy : y0, dz < 0.0F ? z0 + dz : z0,
				dx > 0.0F ? x1 + dx : x1, dy > 0.0F ? y1 + dy : y1, dz > 0.0F ? z1 + dz : z1);
	}

	/**
	 * Grows the box by the amounts on both sides of each axis.
	 */
	public AABB grow(float dx, float dy, float dz)
	{
		return new AABB(x0 - dx, y0 - dy, z0 - dz, x1 + dx, y1 + dy, z1 + dz);
	}

	public AABB move(float dx, float dy, float dz)
	{
		return new AABB(x0 + dx, y0 + dy, z0 + dz, x1 + dx, y1 + dy, z1 + dz);
	}

	public boolean intersects(AABB other)
	{
		return other.x1 > x0 && other.x0 < x1 && other.y1 > y0 && other.y0 < y1 && other.z1 > z0 && other.z0 < z1;
	}

	public float clipXCollide(AABB moving, float dx)
	{
		if (moving.y1 <= y0 || moving.y0 >= y1 || moving.z1 <= z0 || moving.z0 >= z1)
		{
			return dx;
		}
		if (dx > 0.0F && moving.x1 <= x0)
		{
			return Math.min(dx, x0 - moving.x1);
		}
		if (dx < 0.0F && moving.x0 >= x1)
		{
			return Math.max(dx, x1 - moving.x0);
		}
		return dx;
	}

	public float clipYCollide(AABB moving, float dy)
	{
		if (moving.x1 <= x0 || moving.x0 >= x1 || moving.z1 <= z0 || moving.z0 >= z1)
		{
			return dy;
		}
		if (dy > 0.0F && moving.y1 <= y0)
		{
			return Math.min(dy, y0 - moving.y1);
		}
		if (dy < 0.0F && moving.y0 >= y1)
		{
			return Math.max(dy, y1 - moving.y0);
		}
		return dy;
	}

	public float clipZCollide(AABB moving, float dz)
	{
		if (moving.x1 <= x0 || moving.x0 >= x1 || moving.y1 <= y0 || moving.y0 >= y1)
		{
			return dz;
		}
		if (dz > 0.0F && moving.z1 <= z0)
		{
			return Math.min(dz, z0 - moving.z1);
		}
		if (dz < 0.0F && moving.z0 >= z1)
		{
			return Math.max(dz, z1 - moving.z0);
		}
		return dz;
	}

	// A point on an x plane lies on the box face when its y and z are inside the box.
	public boolean isWithinX(Vec3 point)
	{
		return point != null && point.y >= y0 && point.y <= y1 && point.z >= z0 && point.z <= z1;
	}

	public boolean isWithinY(Vec3 point)
	{
		return point != null && point.x >= x0 && point.x <= x1 && point.z >= z0 && point.z <= z1;
	}

	public boolean isWithinZ(Vec3 point)
	{
		return point != null && point.x >= x0 && point.x <= x1 && point.y >= y0 && point.y <= y1;
	}

	/**
	 * The nearest point where the segment from start to end meets a face of the box, with the
	 * face numbered as in HitResult, or null when it misses.
	 */
	public HitResult clip(Vec3 start, Vec3 end)
	{
		Vec3[] hits = {start.intersectY(end, y0), start.intersectY(end, y1), start.intersectZ(end, z0), start.intersectZ(end, z1), start.intersectX(end, x0), start.intersectX(end, x1)};
		Vec3 nearest = null;
		int face = -1;
		for (int index = 0; index < hits.length; index++)
		{
			boolean onFace = index < 2 ? isWithinY(hits[index]) : index < 4 ? isWithinZ(hits[index]) : isWithinX(hits[index]);
			if (onFace && (nearest == null || start.distanceSq(hits[index]) < start.distanceSq(nearest)))
			{
				nearest = hits[index];
				face = index;
			}
		}
		return nearest == null ? null : new HitResult(0, 0, 0, face, nearest);
	}
}
