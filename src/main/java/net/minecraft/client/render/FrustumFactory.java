/*
 * Builds the Frustum of the current GL projection and modelview matrices.
 */
package net.minecraft.client.render;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class FrustumFactory
{
	private static final FloatBuffer buffer = BufferUtils.createFloatBuffer(16);

	public static Frustum getFrustum()
	{
		float[] projection = read(GL11.GL_PROJECTION_MATRIX);
		float[] modelView = read(GL11.GL_MODELVIEW_MATRIX);
		// clip = projection * modelView, both column-major
		float[] clip = new float[16];
		for (int column = 0; column < 4; column++)
		{
			for (int row = 0; row < 4; row++)
			{
				float sum = 0.0F;
				for (int k = 0; k < 4; k++)
				{
					sum += projection[k * 4 + row] * modelView[column * 4 + k];
				}
				clip[column * 4 + row] = sum;
			}
		}
		Frustum frustum = new Frustum();
		// Each plane is the last row of clip plus or minus one of the first three rows.
		for (int index = 0; index < 6; index++)
		{
			int row = index / 2;
			float sign = index % 2 == 0 ? 1.0F : -1.0F;
			for (int column = 0; column < 4; column++)
			{
				frustum.planes[index][column] = clip[column * 4 + 3] + sign * clip[column * 4 + row];
			}
		}
		return frustum;
	}

	private static float[] read(int matrix)
	{
		buffer.clear();
		GL11.glGetFloat(matrix, buffer);
		float[] values = new float[16];
		buffer.get(values);
		return values;
	}
}
