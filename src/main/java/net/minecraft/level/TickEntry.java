/*
 * A tile tick waiting in Level's queue: the position, the tile that asked for it and the passes
 * through the queue still to wait.
 */
package net.minecraft.level;

public final class TickEntry
{
	public int x;
	public int y;
	public int z;
	public int tile;
	public int delay;

	public TickEntry(int x, int y, int z, int tile)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.tile = tile;
	}
}
