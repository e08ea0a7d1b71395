/*
 * Told how far a long job, such as generating a level or spawning mobs, has come.
 */
package net.minecraft.client;

public interface World
{
	void setProgress(int progress);
}
