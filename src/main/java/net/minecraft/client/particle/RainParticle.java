/*
 * A rain splash: a drop that hops up from the ground where it lands and soon vanishes.
 */
package net.minecraft.client.particle;

import net.minecraft.level.Level;

public final class RainParticle extends Particle
{
	public RainParticle(Level level, float x, float y, float z)
	{
		super(level, x, y, z);
		motionX *= 0.3F;
		motionZ *= 0.3F;
		motionY = (float)Math.random() * 0.2F + 0.1F;
		sprite = 19 + random.nextInt(4);
		lifetime = (int)(8.0 / (Math.random() * 0.8 + 0.2));
		size = 0.05F;
	}
}
