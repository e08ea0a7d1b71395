/*
 * How the player acts on the level. The start calls these hooks from the player's input and the
 * game loop; a game mode overrides the ones it uses. Mining a block ends in destroyBlock, which
 * clears the tile.
 */
package net.minecraft.client.survival;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.Player;
import net.minecraft.level.Level;

public class GameMode
{
	public Minecraft minecraft;

	public GameMode(Minecraft minecraft)
	{
		this.minecraft = minecraft;
	}

	public void setLevel(Level level)
	{
	}

	public void openMenu()
	{
	}

	public void giveStartingItems(Player player)
	{
	}

	public void destroyBlock(int x, int y, int z)
	{
		minecraft.level.setTileNotify(x, y, z, 0);
	}

	/**
	 * Takes one of the tile from the player before it is placed; false when there is none.
	 */
	public boolean removeItem(int tileId)
	{
		return true;
	}

	public void breakIfInstant(int x, int y, int z)
	{
		destroyBlock(x, y, z);
	}

	public void continueDestroying(int x, int y, int z)
	{
	}

	public void resetMining()
	{
	}

	public void updateBreakProgress(float partialTicks)
	{
	}

	public float getReachDistance()
	{
		return 5.0F;
	}

	/**
	 * Called once a tick by the game loop.
	 */
	public void release()
	{
	}
}
