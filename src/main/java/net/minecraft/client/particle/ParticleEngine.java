/*
 * Holds the live particles by the sheet they are drawn from and ticks them, dropping the ones
 * whose time is up.
 */
package net.minecraft.client.particle;

import java.util.ArrayList;

import net.minecraft.client.render.Textures;
import net.minecraft.level.Level;

public final class ParticleEngine
{
	public Textures textures;
	public ArrayList[] layers = {new ArrayList(), new ArrayList()};
	protected Level level;

	public ParticleEngine(Level level, Textures textures)
	{
		this.level = level;
		this.textures = textures;
	}

	public void add(Particle particle)
	{
		layers[particle.getLayer()].add(particle);
	}

	public void tick()
	{
		for (int layer = 0; layer < layers.length; layer++)
		{
			for (int index = 0; index < layers[layer].size(); index++)
			{
				Particle particle = (Particle)layers[layer].get(index);
				particle.onUpdate();
				if (particle.dead)
				{
					layers[layer].remove(index--);
				}
			}
		}
	}
}
