/*
 * Holds a block world as a flat byte array indexed (y * depth + z) * width + x, with a light level
 * per tile and a height map per column, and keeps the three in step as tiles change. setTile calls
 * the Feature hooks, updates the height map, re-floods light and marks RenderContext listeners
 * dirty; setTileNotify also tells the six neighbours. tickTiles runs queued delayed ticks and then
 * random tile ticks, while tickEntities moves entities and keeps the EntityManager buckets matched
 * to their positions. Collision, liquid, ray and explosion queries read the same arrays that load
 * and initialize build.
 */
package net.minecraft.level;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import util.MathHelper;
import net.minecraft.game.level.feature.Feature;
import net.minecraft.game.level.material.Material;
import net.minecraft.game.physics.AABB;
import net.minecraft.game.physics.HitResult;
import net.minecraft.game.physics.Vec3;
import net.minecraft.client.render.RenderContext;
import net.minecraft.entity.Entity;

public final class Level
{
	/**
	 * Caps how many queue entries tickTiles takes off the head of tickQueue per call, whether they
	 * fire or are only counted down.
	 */
	private int maxTicksPerUpdate = 100;

	/**
	 * Maps a light level 0..8 to a brightness factor, filled by the static block below and read by
	 * getBrightness.
	 */
	private static float[] brightnessRamp = new float[9];

	public int width;
	public int depth;
	public int height;
	/**
	 * One tile id per position at index (y * depth + z) * width + x; getTile reads it with & 0xFF,
	 * so ids are handled as 0..255.
	 */
	private byte[] blocks;
	/**
	 * Light level per tile, same indexing as blocks, written only by calculateBlockLight with
	 * values from 0 to 8 or a feature's emission.
	 */
	private byte[] lightLevels;
	public int spawnX;
	public int spawnY;
	public int spawnZ;
	public float spawnRotation;

	private ArrayList listeners = new ArrayList();

	/**
	 * TickEntry items from scheduleTick, consumed in order by tickTiles.
	 */
	private ArrayList tickQueue = new ArrayList();

	/**
	 * For each column x + z * width, one above the highest tile whose lightBlock is non-zero;
	 * tiles at or above it get sky light 8.
	 */
	private int[] heightMap;

	public Random random = new Random();

	/**
	 * State of the cheap sequence that tickTiles uses to pick random tile positions.
	 */
	private int tickSeed = random.nextInt();

	public EntityManager entityManager;

	public int seaLevel;
	public int fogColor;

	public int sunBrightness;
	public int skyColor;

	/**
	 * Carries the part of width * depth * height that did not make a whole 200 over to the next
	 * tickTiles call.
	 */
	private int tickRemainder = 0;

	private int tickCount = 0;

	public Entity player;

	public boolean noSpawn = false;

	public boolean spawnAllowed = true;

	/**
	 * Work stack shared by every calculateBlockLight call, holding packed positions; it is not
	 * resized, so a flood has to fit in its length.
	 */
	private int[] updateStack = new int[295936];

	static
	{
		// Example: level 8 gives darkness 0 and 1.0; level 4 gives darkness 0.5, 0.5 / 2.5 * 0.9 +
		// 0.1 = 0.28; level 0 gives 0.1, so unlit tiles stay slightly visible.
		for (int level = 0; level <= 8; level++)
		{
			float darkness = 1.0F - (float)level / 8.0F;
			brightnessRamp[level] = (1.0F - darkness) / (darkness * 3.0F + 1.0F) * 0.9F + 0.1F;
		}
	}

	/**
	 * Fills in derived state and defaults for a level whose tile array is already set, and
	 * rebuilds the height map and lighting from the tiles.
	 */
	public final void initialize()
	{
		if (blocks == null)
		{
			throw new RuntimeException("The level is corrupt!");
		}
		// A fresh listener list is created here, so renderers added earlier are not notified
		// afterwards unless added again.
		listeners = new ArrayList();
		heightMap = new int[width * depth];
		// Starting every column at the top makes updateHeights see a change in each column and
		// relight from the old value down to the real surface.
		Arrays.fill(heightMap, height);
		updateHeights(0, 0, width, depth);
		random = new Random();
		tickSeed = random.nextInt();
		tickQueue = new ArrayList();
		// Zero is read as not set for each of these fields, so a stored zero is replaced by the
		// default.
		if (seaLevel == 0)
		{
			seaLevel = height / 2;
		}
		if (fogColor == 0)
		{
			fogColor = 1851474;
		}
		if (sunBrightness == 0)
		{
			sunBrightness = 0;
		}
		if (skyColor == 0)
		{
			skyColor = 6722985;
		}
		// A spawn of exactly 0,0,0 is taken as unset and searched for again.
		if (spawnX == 0 && spawnY == 0 && spawnZ == 0)
		{
			findSpawn();
		}
		if (entityManager == null)
		{
			entityManager = new EntityManager(width, height, depth);
		}
	}

	/**
	 * Replaces the whole world with new dimensions and tiles; lightLevels is allocated fresh and
	 * filled by the height pass that follows.
	 */
	public final void load(int newWidth, int newHeight, int newDepth, byte[] newBlocks)
	{
		width = newWidth;
		depth = newDepth;
		height = newHeight;
		blocks = newBlocks;
		lightLevels = new byte[newBlocks.length];
		heightMap = new int[newWidth * newDepth];
		Arrays.fill(heightMap, height);
		updateHeights(0, 0, newWidth, newDepth);
		// Listeners are refreshed before initialize swaps in a new listener list.
		for (int index = 0; index < listeners.size(); index++)
		{
			((RenderContext)listeners.get(index)).refresh();
		}
		tickQueue.clear();
		// Always searches for a spawn, so a spawn set before load is not kept; initialize then
		// skips its own search unless the result is 0,0,0.
		findSpawn();
		initialize();
		System.gc();
	}

	/**
	 * Picks random columns in the middle half of the level until the surface lies above seaLevel.
	 */
	private void findSpawn()
	{
		Random spawnRandom = new Random();
		int attempts = 0;
		int x;
		int y;
		int z;
		do
		{
			attempts++;
			// Example: width 256 gives nextInt(128) + 64, so x is in 64..191.
			x = spawnRandom.nextInt(width / 2) + width / 4;
			z = spawnRandom.nextInt(depth / 2) + depth / 4;
			// getTopSolidY returns the first free y above ground, so the spawn sits one tile
			// higher than that.
			y = getTopSolidY(x, z) + 1;
			// gives up after 10000 tries and places the spawn far below the level
			if (attempts == 10000)
			{
				spawnX = x;
				spawnY = -100;
				spawnZ = z;
				return;
			}
		}
		while ((float)y <= seaLevel);
		spawnX = x;
		spawnY = y;
		spawnZ = z;
	}

	/**
	 * Recomputes the height map for a rectangle of columns and relights each column whose height
	 * moved.
	 */
	private void updateHeights(int x0, int z0, int xSize, int zSize)
	{
		for (int x = x0; x < x0 + xSize; x++)
		{
			for (int z = z0; z < z0 + zSize; z++)
			{
				int oldHeight = heightMap[x + z * width];
				int y;
				// Stops at y = 0 even when that tile lets light through, so a column never gets a
				// height below 1.
				for (y = height - 1; y > 0 && Feature.lightBlock[getTile(x, y, z)] == 0; y--)
				{
				}
				heightMap[x + z * width] = y + 1;
				if (oldHeight != y)
				{
					// Relights only the vertical span between the old value and the newly found
					// tile, where sky light may have started or stopped.
					calculateBlockLight(x, oldHeight < y ? oldHeight : y, z, x + 1, oldHeight > y ? oldHeight : y, z + 1);
				}
			}
		}
	}

	// flood-fills light levels, using a stack of positions packed as x << 20 | y << 10 | z
	private void calculateBlockLight(int x0, int y0, int z0, int x1, int y1, int z1)
	{
		int stackSize = 0;
		for (int x = x0; x < x1; x++)
		{
			for (int z = z0; z < z1; z++)
			{
				for (int y = y0; y < y1; y++)
				{
					// Ten bits per coordinate, so each of x, y and z has to stay below 1024 for
					// the masks below to unpack it.
					updateStack[stackSize++] = x << 20 | y << 10 | z;
				}
			}
		}
		while (stackSize > 0)
		{
			stackSize--;
			int packed = updateStack[stackSize];
			int x = packed >> 20 & 0x3FF;
			int y = packed >> 10 & 0x3FF;
			int z = packed & 0x3FF;
			// Tiles at or above the column's height map get full sky light 8; the others start at
			// 0 and take light from neighbours.
			int light = y >= heightMap[x + z * width] ? 8 : 0;
			byte tile = blocks[(y * depth + z) * width + x];
			int blocking = Feature.lightBlock[tile];
			// A lightBlock above 100 marks a fully blocking tile, which stays at 0 apart from its
			// own emission.
			if (blocking > 100)
			{
				light = 0;
			}
			else if (light < 7)
			{
				int falloff = blocking;
				// Transparent tiles still cost one level per step. Example: a neighbour at 8
				// through air gives 7, and through a tile with lightBlock 3 gives 5.
				if (falloff == 0)
				{
					falloff = 1;
				}
				if (x > 0)
				{
					int neighborLight = (lightLevels[(y * depth + z) * width + (x - 1)] & 0xFF) - falloff;
					if (neighborLight > light)
					{
						light = neighborLight;
					}
				}
				if (x < width - 1)
				{
					int neighborLight = (lightLevels[(y * depth + z) * width + (x + 1)] & 0xFF) - falloff;
					if (neighborLight > light)
					{
						light = neighborLight;
					}
				}
				if (y > 0)
				{
					int neighborLight = (lightLevels[((y - 1) * depth + z) * width + x] & 0xFF) - falloff;
					if (neighborLight > light)
					{
						light = neighborLight;
					}
				}
				if (y < height - 1)
				{
					int neighborLight = (lightLevels[((y + 1) * depth + z) * width + x] & 0xFF) - falloff;
					if (neighborLight > light)
					{
						light = neighborLight;
					}
				}
				if (z > 0)
				{
					int neighborLight = (lightLevels[(y * depth + (z - 1)) * width + x] & 0xFF) - falloff;
					if (neighborLight > light)
					{
						light = neighborLight;
					}
				}
				if (z < depth - 1)
				{
					int neighborLight = (lightLevels[(y * depth + (z + 1)) * width + x] & 0xFF) - falloff;
					if (neighborLight > light)
					{
						light = neighborLight;
					}
				}
			}
			// A glowing tile keeps at least its emission whatever its neighbours give.
			if (light < Feature.lightEmission[tile])
			{
				light = Feature.lightEmission[tile];
			}
			// Widens the bounds to take in every popped position, so the dirty region sent to
			// listeners covers all tiles the flood touched.
			if (x < x0)
			{
				x0 = x;
			}
			else if (x > x1)
			{
				x1 = x;
			}
			if (y > y1)
			{
				y1 = y;
			}
			else if (y < y0)
			{
				y0 = y;
			}
			if (z < z0)
			{
				z0 = z;
			}
			else if (z > z1)
			{
				z1 = z;
			}
			// An unchanged value ends the spread here; this is what makes the flood finish.
			if ((lightLevels[(y * depth + z) * width + x] & 0xFF) == light)
			{
				continue;
			}
			lightLevels[(y * depth + z) * width + x] = (byte)light;
			// Only neighbours not already at light - 1 are pushed, because those may still need to
			// take or lose light from this tile.
			if (x > 0 && (lightLevels[(y * depth + z) * width + (x - 1)] & 0xFF) != light - 1)
			{
				updateStack[stackSize++] = x - 1 << 20 | y << 10 | z;
			}
			if (x < width - 1 && (lightLevels[(y * depth + z) * width + (x + 1)] & 0xFF) != light - 1)
			{
				updateStack[stackSize++] = x + 1 << 20 | y << 10 | z;
			}
			if (y > 0 && (lightLevels[((y - 1) * depth + z) * width + x] & 0xFF) != light - 1)
			{
				updateStack[stackSize++] = x << 20 | y - 1 << 10 | z;
			}
			if (y < height - 1 && (lightLevels[((y + 1) * depth + z) * width + x] & 0xFF) != light - 1)
			{
				updateStack[stackSize++] = x << 20 | y + 1 << 10 | z;
			}
			if (z > 0 && (lightLevels[(y * depth + (z - 1)) * width + x] & 0xFF) != light - 1)
			{
				updateStack[stackSize++] = x << 20 | y << 10 | z - 1;
			}
			if (z >= depth - 1 || (lightLevels[(y * depth + (z + 1)) * width + x] & 0xFF) == light - 1)
			{
				continue;
			}
			updateStack[stackSize++] = x << 20 | y << 10 | z + 1;
		}
		// Every listener redraws the flooded box grown by one tile on each side.
		for (RenderContext listener : (ArrayList<RenderContext>)listeners)
		{
			listener.setDirty(x0 - 1, y0 - 1, z0 - 1, x1 + 1, y1 + 1, z1 + 1);
		}
	}

	public final void addListener(RenderContext listener)
	{
		listeners.add(listener);
	}

	@Override
	public final void finalize()
	{
	}

	public final void removeListener(RenderContext listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Returns the collision boxes of all tiles that overlap the box; positions outside the sides
	 * and below the floor count as solid boundary.
	 */
	public final ArrayList getCubes(AABB box)
	{
		ArrayList cubes = new ArrayList();
		int x0 = (int)box.x0;
		int x1 = (int)box.x1 + 1;
		int y0 = (int)box.y0;
		int y1 = (int)box.y1 + 1;
		int z0 = (int)box.z0;
		int z1 = (int)box.z1 + 1;
		// A cast truncates toward zero, so a negative min needs one step down. Example: x0 = -0.5
		// casts to 0 and becomes -1.
		if (box.x0 < 0.0F)
		{
			x0--;
		}
		if (box.y0 < 0.0F)
		{
			y0--;
		}
		if (box.z0 < 0.0F)
		{
			z0--;
		}
		for (int x = x0; x < x1; x++)
		{
			for (int y = y0; y < y1; y++)
			{
				for (int z = z0; z < z1; z++)
				{
					AABB cube;
					if (x >= 0 && y >= 0 && z >= 0 && x < width && y < height && z < depth)
					{
						Feature feature = Feature.byId[getTile(x, y, z)];
						if (feature != null && (cube = feature.getCollisionBox(x, y, z)) != null && box.intersects(cube))
						{
							cubes.add(cube);
						}
					}
					else if (x < 0 || y < 0 || z < 0 || x >= width || z >= depth)
					{
						// outside the level (except above it) everything collides like the boundary tile
						cube = Feature.boundaryTile.getCollisionBox(x, y, z);
						if (cube != null && box.intersects(cube))
						{
							cubes.add(cube);
						}
					}
				}
			}
		}
		return cubes;
	}

	// swaps the tiles at the two positions
	public final void swapTiles(int xA, int yA, int zA, int xB, int yB, int zB)
	{
		int tileA = getTile(xA, yA, zA);
		int tileB = getTile(xB, yB, zB);
		setTile(xA, yA, zA, tileB);
		setTile(xB, yB, zB, tileA);
		notifyNeighbors(xA, yA, zA, tileB);
		notifyNeighbors(xB, yB, zB, tileA);
	}

	/**
	 * Returns false without side effects when the position is outside or already holds the tile;
	 * otherwise runs the Feature remove and place hooks, height and light updates and listener
	 * redraws.
	 */
	public final boolean setTile(int x, int y, int z, int tile)
	{
		if (x < 0 || y < 0 || z < 0 || x >= width || y >= height || z >= depth)
		{
			return false;
		}
		if (tile == blocks[(y * depth + z) * width + x])
		{
			return false;
		}
		// tiles removed at the level's edge near sea level are replaced with water
		if (tile == 0 && (x == 0 || z == 0 || x == width - 1 || z == depth - 1))
		{
			float tileY = y;
			if (tileY >= seaLevel - 2.0F && (float)y < seaLevel)
			{
				tile = Feature.WATER.id;
			}
		}
		byte oldTile = blocks[(y * depth + z) * width + x];
		blocks[(y * depth + z) * width + x] = (byte)tile;
		// The old tile's onRemoved runs after the array already holds the new tile.
		if (oldTile != 0)
		{
			Feature.byId[oldTile].onRemoved(this, x, y, z);
		}
		if (tile != 0)
		{
			Feature.byId[tile].onPlaced(this, x, y, z);
		}
		updateHeights(x, z, 1, 1);
		calculateBlockLight(x, y, z, x + 1, y + 1, z + 1);
		for (int index = 0; index < listeners.size(); index++)
		{
			((RenderContext)listeners.get(index)).setDirty(x - 1, y - 1, z - 1, x + 1, y + 1, z + 1);
		}
		return true;
	}

	/**
	 * Neighbour hooks run only when setTile actually changed something.
	 */
	public final boolean setTileNotify(int x, int y, int z, int tile)
	{
		if (setTile(x, y, z, tile))
		{
			notifyNeighbors(x, y, z, tile);
			return true;
		}
		return false;
	}

	public final void notifyNeighbors(int x, int y, int z, int tile)
	{
		neighborChanged(x - 1, y, z, tile);
		neighborChanged(x + 1, y, z, tile);
		neighborChanged(x, y - 1, z, tile);
		neighborChanged(x, y + 1, z, tile);
		neighborChanged(x, y, z - 1, tile);
		neighborChanged(x, y, z + 1, tile);
	}

	/**
	 * Writes a tile and relights it without Feature hooks, height map update or neighbour calls;
	 * listeners see it only through the light flood's redraw.
	 */
	public final boolean setTileRaw(int x, int y, int z, int tile)
	{
		if (x < 0 || y < 0 || z < 0 || x >= width || y >= height || z >= depth)
		{
			return false;
		}
		if (tile == blocks[(y * depth + z) * width + x])
		{
			return false;
		}
		blocks[(y * depth + z) * width + x] = (byte)tile;
		calculateBlockLight(x, y, z, x + 1, y + 1, z + 1);
		return true;
	}

	/**
	 * Positions outside the level and empty tiles are skipped, so edge tiles can be notified
	 * without checks at the call site.
	 */
	private void neighborChanged(int x, int y, int z, int tile)
	{
		if (x >= 0 && y >= 0 && z >= 0 && x < width && y < height && z < depth)
		{
			Feature feature = Feature.byId[blocks[(y * depth + z) * width + x]];
			if (feature != null)
			{
				feature.onNeighborChanged(this, x, y, z, tile);
			}
		}
	}

	/**
	 * Outside the level counts as lit; inside, a tile is lit when its light level is above 3.
	 */
	public final boolean isLit(int x, int y, int z)
	{
		return (x < 0 || y < 0 || z < 0 || x >= width || y >= height || z >= depth ? true
				: (x < 0 || y < 0 || z < 0 || x >= width || y >= height || z >= depth ? (byte)0 : lightLevels[(y * depth + z) * width + x]) > 3);
	}

	/**
	 * Reads outside the level as 0, so callers can probe neighbours without bounds checks.
	 */
	public final int getTile(int x, int y, int z)
	{
		if (x < 0 || y < 0 || z < 0 || x >= width || y >= height || z >= depth)
		{
			return 0;
		}
		return blocks[(y * depth + z) * width + x] & 0xFF;
	}

	public final boolean isSolidTile(int x, int y, int z)
	{
		Feature feature = Feature.byId[getTile(x, y, z)];
		if (feature == null)
		{
			return false;
		}
		return feature.isSolid();
	}

	/**
	 * Saves each entity's last position before tick, so the bucket it was stored under can still
	 * be found after it moves or is removed.
	 */
	public final void tickEntities()
	{
		EntityManager manager = entityManager;
		for (int index = 0; index < manager.entities.size(); index++)
		{
			Entity entity = (Entity)manager.entities.get(index);
			entity.prevX = entity.x;
			entity.prevY = entity.y;
			entity.prevZ = entity.z;
			entity.onUpdate();
			entity.ticksExisted++;
			if (entity.dead)
			{
				// Stepping the index back keeps the entity shifted into this slot from being
				// skipped.
				manager.entities.remove(index--);
				manager.bucketLookup.locate(entity.prevX, entity.prevY, entity.prevZ).remove(entity);
			}
			else
			{
				// move the entity to another bucket when it crossed a 16-unit cell border
				int oldCellX = (int)(entity.prevX / 16.0F);
				int oldCellY = (int)(entity.prevY / 16.0F);
				int oldCellZ = (int)(entity.prevZ / 16.0F);
				int newCellX = (int)(entity.x / 16.0F);
				int newCellY = (int)(entity.y / 16.0F);
				int newCellZ = (int)(entity.z / 16.0F);
				if (oldCellX != newCellX || oldCellY != newCellY || oldCellZ != newCellZ)
				{
					EntityBucket oldBucket = manager.bucketLookup.locate(entity.prevX, entity.prevY, entity.prevZ);
					EntityBucket newBucket = manager.bucketLookup.locate(entity.x, entity.y, entity.z);
					if (!oldBucket.equals(newBucket))
					{
						oldBucket.remove(entity);
						newBucket.add(entity);
					}
				}
			}
		}
	}

	/**
	 * Takes delayed ticks from the queue first, then spreads random ticks over the whole level in
	 * proportion to its volume.
	 */
	public final void tickTiles()
	{
		tickCount++;
		int xBits = 1;
		int zBits = 1;
		// Finds the bit count with 1 << bits >= size, starting at 1. Example: width 256 gives
		// xBits 8 and xMask 255; the masks cover the full range only for power-of-two sizes.
		for (; 1 << xBits < width; xBits++)
		{
		}
		for (; 1 << zBits < depth; zBits++)
		{
		}
		int zMask = depth - 1;
		int xMask = width - 1;
		int yMask = height - 1;
		int count = tickQueue.size();
		if (count > maxTicksPerUpdate)
		{
			count = maxTicksPerUpdate;
		}
		for (int index = 0; index < count; index++)
		{
			TickEntry entry = (TickEntry)tickQueue.remove(0);
			// A delayed entry is counted down and moved to the back, so its delay is measured in
			// passes through the queue.
			if (entry.delay > 0)
			{
				entry.delay--;
				tickQueue.add(entry);
			}
			else
			{
				int z = entry.z;
				int y = entry.y;
				int x = entry.x;
				if (x >= 0 && y >= 0 && z >= 0 && x < width && y < height && z < depth)
				{
					byte tile = blocks[(entry.y * depth + entry.z) * width + entry.x];
					// The tick fires only if the tile there is still the one that was scheduled,
					// so a replaced tile never gets a stale tick.
					if (tile == entry.tile && tile > 0)
					{
						Feature.byId[tile].tick(this, entry.x, entry.y, entry.z, random);
					}
				}
			}
		}
		// random tile ticks: on average one per 200 tiles, picked by a cheap pseudo-random sequence
		tickRemainder += width * depth * height;
		// Example: 256 * 64 * 256 = 4,194,304 tiles gives 20,971 ticks and carries 104 to the next
		// call.
		int randomTicks = tickRemainder / 200;
		tickRemainder -= randomTicks * 200;
		for (int index = 0; index < randomTicks; index++)
		{
			tickSeed = tickSeed * 3 + 1013904223;
			// The low bits pick x, the next xBits bits pick z and the bits above those pick y.
			int bits = tickSeed >> 2;
			int x = bits & xMask;
			int z = bits >> xBits & zMask;
			int y = bits >> xBits + zBits & yMask;
			byte tile = blocks[(y * depth + z) * width + x];
			if (Feature.shouldTick[tile])
			{
				Feature.byId[tile].tick(this, x, y, z, random);
			}
		}
	}

	/**
	 * Counts entities whose class is the given type or a subclass of it.
	 */
	public final int countInstances(Class type)
	{
		int count = 0;
		for (int index = 0; index < entityManager.entities.size(); index++)
		{
			if (type.isAssignableFrom(((Entity)entityManager.entities.get(index)).getClass()))
			{
				count++;
			}
		}
		return count;
	}

	public final float getGroundLevel()
	{
		return seaLevel - 2.0F;
	}

	public final float getSeaLevel()
	{
		return seaLevel;
	}

	/**
	 * Clamps the box to the level and reports whether any tile in it has a material other than
	 * NOT_LIQUID.
	 */
	public final boolean containsLiquid(AABB box)
	{
		int x0 = (int)box.x0;
		int x1 = (int)box.x1 + 1;
		int y0 = (int)box.y0;
		int y1 = (int)box.y1 + 1;
		int z0 = (int)box.z0;
		int z1 = (int)box.z1 + 1;
		if (box.x0 < 0.0F)
		{
			x0--;
		}
		if (box.y0 < 0.0F)
		{
			y0--;
		}
		if (box.z0 < 0.0F)
		{
			z0--;
		}
		if (x0 < 0)
		{
			x0 = 0;
		}
		if (y0 < 0)
		{
			y0 = 0;
		}
		if (z0 < 0)
		{
			z0 = 0;
		}
		if (x1 > width)
		{
			x1 = width;
		}
		if (y1 > height)
		{
			y1 = height;
		}
		if (z1 > depth)
		{
			z1 = depth;
		}
		for (int x = x0; x < x1; x++)
		{
			for (int y = y0; y < y1; y++)
			{
				for (int z = z0; z < z1; z++)
				{
					Feature feature = Feature.byId[getTile(x, y, z)];
					if (feature != null && feature.getMaterial() != Material.NOT_LIQUID)
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same clamped scan as containsLiquid, but matches one given material exactly.
	 */
	public final boolean containsMaterial(AABB box, Material material)
	{
		int x0 = (int)box.x0;
		int x1 = (int)box.x1 + 1;
		int y0 = (int)box.y0;
		int y1 = (int)box.y1 + 1;
		int z0 = (int)box.z0;
		int z1 = (int)box.z1 + 1;
		if (box.x0 < 0.0F)
		{
			x0--;
		}
		if (box.y0 < 0.0F)
		{
			y0--;
		}
		if (box.z0 < 0.0F)
		{
			z0--;
		}
		if (x0 < 0)
		{
			x0 = 0;
		}
		if (y0 < 0)
		{
			y0 = 0;
		}
		if (z0 < 0)
		{
			z0 = 0;
		}
		if (x1 > width)
		{
			x1 = width;
		}
		if (y1 > height)
		{
			y1 = height;
		}
		if (z1 > depth)
		{
			z1 = depth;
		}
		for (int x = x0; x < x1; x++)
		{
			for (int y = y0; y < y1; y++)
			{
				for (int z = z0; z < z1; z++)
				{
					Feature feature = Feature.byId[getTile(x, y, z)];
					if (feature != null && feature.getMaterial() == material)
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	public final void scheduleTick(int x, int y, int z, int tile)
	{
		TickEntry entry = new TickEntry(x, y, z, tile);
		if (tile > 0)
		{
			entry.delay = Feature.byId[tile].getTickDelay();
		}
		tickQueue.add(entry);
	}

	/**
	 * Looks only at entities, not tiles, so a box inside solid ground can still be free.
	 */
	public final boolean isFree(AABB box)
	{
		return entityManager.getEntities(null, box).size() == 0;
	}

	public final List getEntities(Entity except, AABB box)
	{
		return entityManager.getEntities(except, box);
	}

	/**
	 * True when any of the box's eight corners is in a solid tile.
	 */
	public final boolean isSolidBox(float x, float y, float z, float radius)
	{
		return isSolidAt(x - radius, y - radius, z - radius) ? true : (isSolidAt(x - radius, y - radius, z + radius) ? true : (isSolidAt(x - radius, y + radius, z - radius) ? true : (isSolidAt(x - radius, y + radius, z + radius) ? true : (isSolidAt(x + radius, y - radius, z - radius) ? true : (isSolidAt(x + radius, y - radius, z + radius) ? true : (isSolidAt(x + radius, y + radius, z - radius) ? true : isSolidAt(x + radius, y + radius, z + radius)))))));
	}

	private boolean isSolidAt(float x, float y, float z)
	{
		int tile = getTile((int)x, (int)y, (int)z);
		return tile > 0 && Feature.byId[tile].isSolid();
	}

	/**
	 * Scans down from the top past empty and liquid tiles and returns one above the first other
	 * tile, or 0 if the column has none.
	 */
	private int getTopSolidY(int x, int z)
	{
		int y;
		for (y = height; (getTile(x, y - 1, z) == 0 || Feature.byId[getTile(x, y - 1, z)].getMaterial() != Material.NOT_LIQUID) && y > 0; y--)
		{
		}
		return y;
	}

	public final void setSpawnLocation(int x, int y, int z, float rotation)
	{
		spawnX = x;
		spawnY = y;
		spawnZ = z;
		this.spawnRotation = rotation;
	}

	public final float getBrightness(int x, int y, int z)
	{
		if (x < 0 || y < 0 || z < 0 || x >= width || y >= height || z >= depth)
		{
			return 0.0F;
		}
		// Light levels are 0..8, which fits the nine entries of brightnessRamp.
		return brightnessRamp[lightLevels[(y * depth + z) * width + x]];
	}

	public final Material getMaterial(int x, int y, int z)
	{
		int tile = getTile(x, y, z);
		return tile == 0 ? Material.AIR : Feature.byId[tile].getMaterial();
	}

	public final boolean isWater(int x, int y, int z)
	{
		int tile = getTile(x, y, z);
		if (tile <= 0)
		{
			return false;
		}
		return Feature.byId[tile].getMaterial() == Material.WATER;
	}

	// walks the ray from tile border to tile border, at most 21 steps
	public final HitResult clip(Vec3 from, Vec3 to)
	{
		if (Float.isNaN(from.x) || Float.isNaN(from.y) || Float.isNaN(from.z))
		{
			return null;
		}
		if (Float.isNaN(to.x) || Float.isNaN(to.y) || Float.isNaN(to.z))
		{
			return null;
		}
		int toX = (int)Math.floor(to.x);
		int toY = (int)Math.floor(to.y);
		int toZ = (int)Math.floor(to.z);
		int fromX = (int)Math.floor(from.x);
		int fromY = (int)Math.floor(from.y);
		int fromZ = (int)Math.floor(from.z);
		int steps = 20;
		while (steps-- >= 0)
		{
			if (Float.isNaN(from.x) || Float.isNaN(from.y) || Float.isNaN(from.z))
			{
				return null;
			}
			if (fromX == toX && fromY == toY && fromZ == toZ)
			{
				return null;
			}
			// 999 marks an axis that does not move between the two tiles; that axis then never
			// wins the nearest-border test.
			float borderX = 999.0F;
			float borderY = 999.0F;
			float borderZ = 999.0F;
			if (toX > fromX)
			{
				borderX = fromX + 1.0F;
			}
			if (toX < fromX)
			{
				borderX = fromX;
			}
			if (toY > fromY)
			{
				borderY = fromY + 1.0F;
			}
			if (toY < fromY)
			{
				borderY = fromY;
			}
			if (toZ > fromZ)
			{
				borderZ = fromZ + 1.0F;
			}
			if (toZ < fromZ)
			{
				borderZ = fromZ;
			}
			float fractionX = 999.0F;
			float fractionY = 999.0F;
			float fractionZ = 999.0F;
			float deltaX = to.x - from.x;
			float deltaY = to.y - from.y;
			float deltaZ = to.z - from.z;
			if (borderX != 999.0F)
			{
				fractionX = (borderX - from.x) / deltaX;
			}
			if (borderY != 999.0F)
			{
				fractionY = (borderY - from.y) / deltaY;
			}
			if (borderZ != 999.0F)
			{
				fractionZ = (borderZ - from.z) / deltaZ;
			}
			byte face = 0;
			// The axis whose border the ray reaches first, as a fraction of the remaining path, is
			// crossed; faces are 0 or 1 for y, 2 or 3 for z, and 4 or 5 for x.
			if (fractionX < fractionY && fractionX < fractionZ)
			{
				if (toX > fromX)
				{
					face = 4;
				}
				else
				{
					face = 5;
				}
				from.x = borderX;
				from.y += deltaY * fractionX;
				from.z += deltaZ * fractionX;
			}
			else if (fractionY < fractionZ)
			{
				if (toY > fromY)
				{
					face = 0;
				}
				else
				{
					face = 1;
				}
				from.x += deltaX * fractionY;
				from.y = borderY;
				from.z += deltaZ * fractionY;
			}
			else
			{
				if (toZ > fromZ)
				{
					face = 2;
				}
				else
				{
					face = 3;
				}
				from.x += deltaX * fractionZ;
				from.y += deltaY * fractionZ;
				from.z = borderZ;
			}
			Vec3 tilePos = new Vec3(from.x, from.y, from.z);
			fromX = (int)(tilePos.x = (float)Math.floor(from.x));
			// Moving in the negative direction puts the point on the lower border of the tile just
			// left, so the index steps back one to the tile entered.
			if (face == 5)
			{
				fromX--;
				tilePos.x++;
			}
			fromY = (int)(tilePos.y = (float)Math.floor(from.y));
			if (face == 1)
			{
				fromY--;
				tilePos.y++;
			}
			fromZ = (int)(tilePos.z = (float)Math.floor(from.z));
			if (face == 3)
			{
				fromZ--;
				tilePos.z++;
			}
			int tile = getTile(fromX, fromY, fromZ);
			Feature feature = Feature.byId[tile];
			// Empty and liquid tiles are passed through; only other tiles are asked for an exact
			// hit.
			if (tile > 0 && feature.getMaterial() == Material.NOT_LIQUID)
			{
				if (feature.isOpaque())
				{
					HitResult hit = feature.clip(fromX, fromY, fromZ, from, to);
					if (hit != null)
					{
						return hit;
					}
				}
				else
				{
					HitResult hit = feature.clip(fromX, fromY, fromZ, from, to);
					if (hit != null)
					{
						return hit;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Grows a tree 4 to 6 tiles tall on grass if the space is empty and inside the level; returns
	 * whether it was placed.
	 */
	public final boolean growTree(int x, int y, int z)
	{
		int treeHeight = random.nextInt(3) + 4;
		boolean free = true;
		for (int checkY = y; checkY <= y + 1 + treeHeight; checkY++)
		{
			// The space checked is the base tile alone, a 3 by 3 ring around the trunk, and 5 by 5
			// for the top two layers.
			int radius = 1;
			if (checkY == y)
			{
				radius = 0;
			}
			if (checkY >= y + 1 + treeHeight - 2)
			{
				radius = 2;
			}
			for (int checkX = x - radius; checkX <= x + radius && free; checkX++)
			{
				for (int checkZ = z - radius; checkZ <= z + radius && free; checkZ++)
				{
					if (checkX >= 0 && checkY >= 0 && checkZ >= 0 && checkX < width && checkY < height && checkZ < depth)
					{
						int tile = blocks[(checkY * depth + checkZ) * width + checkX] & 255;
						if (tile != 0)
						{
							free = false;
						}
					}
					else
					{
						free = false;
					}
				}
			}
		}
		if (!free)
		{
			return false;
		}
		else if ((blocks[((y - 1) * depth + z) * width + x] & 255) == Feature.grass.id && y < height - treeHeight - 1)
		{
			// The grass under the trunk turns to dirt before anything else is placed.
			setTileNotify(x, y - 1, z, Feature.dirt.id);
			for (int leafY = y - 3 + treeHeight; leafY <= y + treeHeight; leafY++)
			{
				int offsetY = leafY - (y + treeHeight);
				// Integer division truncates toward zero. Example: offsetY -3 and -2 give radius
				// 2, -1 and 0 give radius 1.
				int radius = 1 - offsetY / 2;
				for (int leafX = x - radius; leafX <= x + radius; leafX++)
				{
					int offsetX = leafX - x;
					for (int leafZ = z - radius; leafZ <= z + radius; leafZ++)
					{
						int offsetZ = leafZ - z;
						// corners are left out at random, and always on the top layer
						if (Math.abs(offsetX) != radius || Math.abs(offsetZ) != radius || random.nextInt(2) != 0 && offsetY != 0)
						{
							setTileNotify(leafX, leafY, leafZ, Feature.leaves.id);
						}
					}
				}
			}
			// The trunk is placed after the leaves, so logs replace any leaves in the trunk
			// column.
			for (int trunk = 0; trunk < treeHeight; trunk++)
			{
				setTileNotify(x, y + trunk, z, Feature.log.id);
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	public final Entity getPlayer()
	{
		return player;
	}

	/**
	 * Setting the old position to the current one means the first tickEntities sees the entity in
	 * the bucket it was added to.
	 */
	public final void addEntity(Entity entity)
	{
		EntityManager manager = entityManager;
		manager.entities.add(entity);
		manager.bucketLookup.locate(entity.x, entity.y, entity.z).add(entity);
		entity.prevX = entity.x;
		entity.prevY = entity.y;
		entity.prevZ = entity.z;
		entity.level = this;
	}

	/**
	 * Finds the bucket from the old position, which is where tickEntities and addEntity last
	 * stored the entity.
	 */
	public final void removeEntity(Entity entity)
	{
		EntityManager manager = entityManager;
		manager.bucketLookup.locate(entity.prevX, entity.prevY, entity.prevZ).remove(entity);
		manager.entities.remove(entity);
	}

	/**
	 * Breaks explodable tiles whose centres lie inside the sphere, then damages entities in the
	 * surrounding box by their distance from the centre.
	 */
	public final void explode(Entity source, float x, float y, float z, float radius)
	{
		int x0 = (int)(x - radius - 1.0F);
		int x1 = (int)(x + radius + 1.0F);
		int y0 = (int)(y - radius - 1.0F);
		int y1 = (int)(y + radius + 1.0F);
		int z0 = (int)(z - radius - 1.0F);
		int z1 = (int)(z + radius + 1.0F);
		for (int tileX = x0; tileX < x1; tileX++)
		{
			// Tiles are taken from the top down within each column.
			for (int tileY = y1 - 1; tileY >= y0; tileY--)
			{
				for (int tileZ = z0; tileZ < z1; tileZ++)
				{
					float dx = tileX + 0.5F - x;
					float dy = tileY + 0.5F - y;
					float dz = tileZ + 0.5F - z;
					if (tileX >= 0 && tileY >= 0 && tileZ >= 0 && tileX < width && tileY < height && tileZ < depth && dx * dx + dy * dy + dz * dz < radius * radius)
					{
						int tile = getTile(tileX, tileY, tileZ);
						if (tile > 0 && Feature.byId[tile].isExplodable())
						{
							// Drops are spawned while the tile still exists, then the tile is
							// cleared with neighbour hooks before onExploded runs.
							Feature.byId[tile].spawnDrops(this, tileX, tileY, tileZ, 0.3F);
							setTileNotify(tileX, tileY, tileZ, 0);
							Feature.byId[tile].onExploded(this, tileX, tileY, tileZ);
						}
					}
				}
			}
		}
		float minX = x0;
		float minY = y0;
		float minZ = z0;
		float maxX = x1;
		float maxY = y1;
		float maxZ = z1;
		EntityManager manager = entityManager;
		manager.queryResult.clear();
		List entities = manager.collectEntities(null, minX, minY, minZ, maxX, maxY, maxZ, manager.queryResult);
		for (int index = 0; index < entities.size(); index++)
		{
			Entity entity = (Entity)entities.get(index);
			float dx = entity.x - x;
			float dy = entity.y - y;
			float dz = entity.z - z;
			float distance = MathHelper.sqrt(dx * dx + dy * dy + dz * dz) / radius;
			if (distance <= 1.0F)
			{
				// Damage falls linearly with distance. Example: 16 at the centre, 8 at half the
				// radius and 1 at the edge.
				entity.damage(null, (int)((1.0F - distance) * 15.0F + 1.0F));
			}
		}
	}

	/**
	 * Returns the first entity, in list order, whose class is the type or a subclass of it, or
	 * null if none is found.
	 */
	public final Entity findEntity(Class type)
	{
		for (int index = 0; index < entityManager.entities.size(); index++)
		{
			Entity entity = (Entity)entityManager.entities.get(index);
			if (type.isAssignableFrom(entity.getClass()))
			{
				return entity;
			}
		}
		return null;
	}

	/**
	 * No bounds check here, so x and z must lie inside the level.
	 */
	public final int getHeight(int x, int z)
	{
		return heightMap[x + z * width];
	}
}
