/*
 * Every entity of a level, in one list and in a grid of 16-unit buckets by position, so that box
 * queries only look at the buckets the box touches. Positions outside the level fall into the
 * nearest edge bucket.
 */
package net.minecraft.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.game.physics.AABB;

public final class EntityManager
{
	public final ArrayList entities = new ArrayList();
	public final BucketGrid bucketLookup;
	/**
	 * Reused by callers of collectEntities that clear it first.
	 */
	public final ArrayList queryResult = new ArrayList();
	private final int cellsX;
	private final int cellsY;
	private final int cellsZ;
	private final EntityBucket[] buckets;

	public EntityManager(int width, int height, int depth)
	{
		cellsX = (width + 15) / 16;
		cellsY = (height + 15) / 16;
		cellsZ = (depth + 15) / 16;
		buckets = new EntityBucket[cellsX * cellsY * cellsZ];
		for (int index = 0; index < buckets.length; index++)
		{
			buckets[index] = new EntityBucket();
		}
		bucketLookup = new BucketGrid();
	}

	public List getEntities(Entity except, AABB box)
	{
		return collectEntities(except, box.x0, box.y0, box.z0, box.x1, box.y1, box.z1, new ArrayList());
	}

	/**
	 * Adds to result every entity but except whose box meets the given one.
	 */
	public List collectEntities(Entity except, float x0, float y0, float z0, float x1, float y1, float z1, List result)
	{
		AABB box = new AABB(x0, y0, z0, x1, y1, z1);
		// Entities are filed by position, so a box reaching up to a cell past its own still
		// finds entities whose position lies just outside it.
		int cellX0 = cell(x0 - 16.0F, cellsX);
		int cellY0 = cell(y0 - 16.0F, cellsY);
		int cellZ0 = cell(z0 - 16.0F, cellsZ);
		int cellX1 = cell(x1 + 16.0F, cellsX);
		int cellY1 = cell(y1 + 16.0F, cellsY);
		int cellZ1 = cell(z1 + 16.0F, cellsZ);
		for (int cellX = cellX0; cellX <= cellX1; cellX++)
		{
			for (int cellY = cellY0; cellY <= cellY1; cellY++)
			{
				for (int cellZ = cellZ0; cellZ <= cellZ1; cellZ++)
				{
					ArrayList bucket = buckets[(cellY * cellsZ + cellZ) * cellsX + cellX].entities;
					for (int index = 0; index < bucket.size(); index++)
					{
						Entity entity = (Entity)bucket.get(index);
						if (entity != except && entity.boundingBox.intersects(box))
						{
							result.add(entity);
						}
					}
				}
			}
		}
		return result;
	}

	private static int cell(float position, int cells)
	{
		return Math.max(0, Math.min(cells - 1, (int)Math.floor(position / 16.0F)));
	}

	/**
	 * Finds the bucket that holds a position.
	 */
	public final class BucketGrid
	{
		public EntityBucket locate(float x, float y, float z)
		{
			return buckets[(cell(y, cellsY) * cellsZ + cell(z, cellsZ)) * cellsX + cell(x, cellsX)];
		}
	}
}
