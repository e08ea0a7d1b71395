/*
 * The six planes of the view volume as a x + b y + c z + d >= 0 inside, taken from the GL
 * matrices by FrustumFactory.
 */
package net.minecraft.client.render;

import net.minecraft.game.physics.AABB;

public final class Frustum
{
	public final float[][] planes = new float[6][4];

	public boolean isVisible(AABB box)
	{
		for (int index = 0; index < 6; index++)
		{
			float[] p = planes[index];
			float x = p[0] > 0.0F ? box.x1 : box.x0;
			float y = p[1] > 0.0F ? box.y1 : box.y0;
			float z = p[2] > 0.0F ? box.z1 : box.z0;
			if (p[0] * x + p[1] * y + p[2] * z + p[3] < 0.0F)
			{
				return false;
			}
		}
		return true;
	}
}
