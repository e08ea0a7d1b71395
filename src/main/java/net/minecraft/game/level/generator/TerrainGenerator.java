/*
 * Edits a raw block array during level generation. generateCaves carves random worm tunnels
 * through stone, and floodFill pours a block into connected empty cells sideways and downward.
 * Both index blocks as (y*height+z)*width+x, so the sizes and blocks must be set before either is
 * called.
 */
package net.minecraft.game.level.generator;

import java.util.ArrayList;
import java.util.Random;

import util.MathHelper;
import net.minecraft.client.World;
import net.minecraft.game.level.feature.Feature;

public final class TerrainGenerator
{
	public World world;
	public int width;
	public int height;
	public int depth;
	public Random random = new Random();
	public byte[] blocks;
	public int seedCount;
	private int[] floodStack = new int[1048576];

	public TerrainGenerator(World world)
	{
		this.world = world;
	}

	// Carves random winding tunnels, replacing only stone with the given block
	public void generateCaves(int tile, int amount, int progress, int reserved)
	{
		byte blockId = (byte) tile;
		int width = this.width;
		int height = this.height;
		int depth = this.depth;

		// A 256 by 256 by 64 level at amount 100 gives 4194304/16384*100/100 = 256 tunnels.
		int nAttempts = width * height * depth / 256 / 64 * amount / 100;

		for (int attemptsDone = 0; attemptsDone < nAttempts; ++attemptsDone)
		{
			// Progress is reported on a quarter scale: the attempt share maps to 0..25, and
			// progress*25 is added on top.
			this.sendProgress(attemptsDone * 100 / (nAttempts - 1) / 4 + progress * 100 / 4);
			float caveX = this.random.nextFloat() * (float) width;
			float caveY = this.random.nextFloat() * (float) depth;
			float caveZ = this.random.nextFloat() * (float) height;
			// Summing two floats times 75 gives 0 to 150 steps at amount 100, most often around
			// 75.
			int length = (int) ((this.random.nextFloat() + this.random.nextFloat()) * 75.0F * amount / 100.0F);
			float yaw = this.random.nextFloat() * 3.1415927F * 2.0f;
			float yawChange = 0.0F;
			float pitch = this.random.nextFloat() * 3.1415927F * 2.0f;
			float pitchChange = 0.0F;

			for (int step = 0; step < length; ++step)
			{
				caveX += MathHelper.sin(yaw) * MathHelper.cos(pitch);
				caveZ += MathHelper.cos(yaw) * MathHelper.cos(pitch);
				caveY += MathHelper.sin(pitch);
				yaw += yawChange * 0.2F;
				yawChange = yawChange * 0.9F + (this.random.nextFloat() - this.random.nextFloat());
				// Halving each step pulls pitch toward zero, so tunnels flatten out after a few
				// steps.
				pitch = (pitch + pitchChange * 0.5F) * 0.5F;
				pitchChange = pitchChange * 0.9F + (this.random.nextFloat() - this.random.nextFloat());
				// The radius peaks mid-tunnel: at amount 100, sine of step*pi/length grows it from
				// 1 at the ends to 2 halfway.
				float radius = MathHelper.sin((float) step * (float) Math.PI / (float) length) * (float) amount / 100.0F + 1.0F;

				for (int bx = (int) (caveX - radius); bx <= (int) (caveX + radius); ++bx)
				{
					for (int by = (int) (caveY - radius); by <= (int) (caveY + radius); ++by)
					{
						for (int bz = (int) (caveZ - radius); bz <= (int) (caveZ + radius); ++bz)
						{
							float dx = bx - caveX;
							float dy = by - caveY;
							float dz = bz - caveZ;

							// Doubling dy squashes the carved sphere vertically, and the bounds
							// leave a one-block shell at every edge untouched.
							if (dx * dx + dy * dy * 2.0F + dz * dz < radius * radius && bx >= 1 && by >= 1 && bz >= 1 && bx < this.width - 1 && by < this.depth - 1 && bz < this.height - 1)
							{
								int index = (by * this.height + bz) * this.width + bx;

								if (this.blocks[index] == Feature.STONE.id)
								{
									this.blocks[index] = blockId;
								}
							}
						}
					}
				}
			}
		}
	}

	public void sendProgress(int progress)
	{
		this.world.setProgress(progress);
	}

	// Scanline flood fill over empty blocks; positions are packed into one int per stack entry
	public long floodFill(int startX, int startY, int startZ, int reserved, int tile)
	{
		byte block = (byte) tile;

		ArrayList stackPool = new ArrayList();

		int stackIndex = 0;
		int sizeX = 1;
		int sizeY = 1;

		// This finds the smallest bit count covering the width: width 256 stops at sizeX 8, since
		// 1<<8 is not below 256.
		while (1 << sizeX < this.width)
		{
			++sizeX;
		}

		while (1 << sizeY < this.height)
		{
			++sizeY;
		}

		// The masks extract fields only when width and height are powers of two; then the packed
		// position equals the blocks index, so the pushes below can use plain index arithmetic.
		int maskY = this.height - 1;
		int maskX = this.width - 1;

		this.floodStack[stackIndex++] = ((startY << sizeY) + startZ << sizeX) + startX;

		long count = 0;
		int layerSize = this.width * this.height;

		while (stackIndex > 0)
		{
			--stackIndex;

			int index = this.floodStack[stackIndex];

			// When the current array empties, the most recently set-aside full array from the pool
			// is resumed from its end.
			if (stackIndex == 0 && stackPool.size() > 0)
			{
				this.floodStack = (int[]) stackPool.remove(stackPool.size() - 1);
				stackIndex = this.floodStack.length;
			}

			int row = index >> sizeX & maskY;
			int y = index >> sizeX + sizeY;
			int left = index & maskX;
			int right = left;

			// The run is extended left and then right over empty cells, and index ends at the
			// run's left end.
			while (left > 0 && this.blocks[index - 1] == 0)
			{
				--left;
				--index;
			}

			while (right < this.width && this.blocks[index + right - left] == 0)
			{
				++right;
			}

			int checkRow = index >> sizeX & maskY;
			int checkY = index >> sizeX + sizeY;

			if (checkRow != row || checkY != y)
			{
				System.out.println("Diagonal flood!?");
			}

			boolean rowBeforeOpen = false;
			boolean rowAfterOpen = false;
			boolean belowOpen = false;

			count += right - left;

			for (int column = left; column < right; ++column)
			{
				this.blocks[index] = block;

				boolean open;

				if (row > 0)
				{
					open = this.blocks[index - this.width] == 0;

					// Only the first cell of each open stretch in the neighbouring row is pushed,
					// so each stretch is seeded once, not once per cell.
					if (open && !rowBeforeOpen)
					{
						// A full stack is set aside in the pool, and a new 1048576-entry array is
						// started.
						if (stackIndex == this.floodStack.length)
						{
							stackPool.add(this.floodStack);
							this.floodStack = new int[1048576];
							stackIndex = 0;
						}

						this.floodStack[stackIndex++] = index - this.width;
					}

					rowBeforeOpen = open;
				}

				if (row < this.height - 1)
				{
					open = this.blocks[index + this.width] == 0;

					if (open && !rowAfterOpen)
					{
						if (stackIndex == this.floodStack.length)
						{
							stackPool.add(this.floodStack);
							this.floodStack = new int[1048576];
							stackIndex = 0;
						}

						this.floodStack[stackIndex++] = index + this.width;
					}

					rowAfterOpen = open;
				}

				// Only the layer below is examined, never the one above, so the fill spreads down
				// and sideways but not up.
				if (y > 0)
				{
					int below = this.blocks[index - layerSize];

					// Flowing water poured above still lava, or flowing lava above still water,
					// turns that lower cell into stone.
					if (block == Feature.FLOWING_WATER.id && below == Feature.LAVA.id || block == Feature.FLOWING_LAVA.id && below == Feature.WATER.id)
					{
						this.blocks[index - layerSize] = (byte) Feature.STONE.id;
					}

					boolean belowEmpty = below == 0;

					if (belowEmpty && !belowOpen)
					{
						if (stackIndex == this.floodStack.length)
						{
							stackPool.add(this.floodStack);
							this.floodStack = new int[1048576];
							stackIndex = 0;
						}

						this.floodStack[stackIndex++] = index - layerSize;
					}

					belowOpen = belowEmpty;
				}

				++index;
			}
		}

		return count;
	}

	/**
	 * Fills a new block array of width by height (z) by depth (y): rolling stone ground under
	 * three layers of dirt and a grass top, then caves, then the sea poured in from the level's
	 * edges below half the depth. width and height must be powers of two for floodFill.
	 */
	public byte[] generate(int width, int height, int depth)
	{
		this.width = width;
		this.height = height;
		this.depth = depth;
		this.blocks = new byte[width * height * depth];
		float phaseX = this.random.nextFloat() * 100.0F;
		float phaseZ = this.random.nextFloat() * 100.0F;
		for (int x = 0; x < width; ++x)
		{
			for (int z = 0; z < height; ++z)
			{
				float ground = MathHelper.sin((x + phaseX) / 11.0F) * 4.0F + MathHelper.cos((z + phaseZ) / 13.0F) * 4.0F
						+ MathHelper.sin((x + z + phaseX) / 29.0F) * 5.0F;
				int top = depth / 2 + (int)ground;
				for (int y = 0; y <= top; ++y)
				{
					int tile = y == top ? Feature.grass.id : y > top - 4 ? Feature.dirt.id : Feature.STONE.id;
					this.blocks[(y * height + z) * width + x] = (byte)tile;
				}
			}
		}
		this.sendProgress(25);
		this.generateCaves(0, 100, 1, 0);
		int sea = depth / 2 - 1;
		for (int edge = 0; edge < width; ++edge)
		{
			int[][] starts = {{edge, 0}, {edge, height - 1}, {0, edge % height}, {width - 1, edge % height}};
			for (int[] start : starts)
			{
				if (this.blocks[(sea * height + start[1]) * width + start[0]] == 0)
				{
					this.floodFill(start[0], sea, start[1], 0, Feature.WATER.id);
				}
			}
		}
		this.sendProgress(100);
		return this.blocks;
	}
}
