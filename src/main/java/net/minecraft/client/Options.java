/*
 * The player's view settings, read by GameRenderer. Minecraft sets them from the start arguments.
 */
package net.minecraft.client;

public final class Options
{
	public boolean anaglyph = false;
	public boolean thirdPerson = false;
	/**
	 * 0 is the farthest fog and 3 the nearest.
	 */
	public int viewDistance = 0;
}
