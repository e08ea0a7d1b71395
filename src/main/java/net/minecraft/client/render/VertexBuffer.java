/*
 * Collects quads between begin and end and draws them with GL. color applies to the vertices
 * that follow it; after beginTexture the vertices keep only their texture coordinates, so the
 * current GL color tints the whole batch.
 */
package net.minecraft.client.render;

import org.lwjgl.opengl.GL11;

public final class VertexBuffer
{
	public static final VertexBuffer INSTANCE = new VertexBuffer();

	private float[] data = new float[9 * 4096];
	private int count;
	private boolean colored;
	private boolean keepColor;
	private float red;
	private float green;
	private float blue;

	public void begin()
	{
		count = 0;
		colored = false;
		keepColor = true;
	}

	public void beginTexture()
	{
		keepColor = false;
	}

	public void color(float red, float green, float blue)
	{
		if (keepColor)
		{
			colored = true;
			this.red = red;
			this.green = green;
			this.blue = blue;
		}
	}

	public void vertex(float x, float y, float z)
	{
		vertexUV(x, y, z, Float.NaN, 0.0F);
	}

	public void vertexUV(float x, float y, float z, float u, float v)
	{
		if (count * 9 == data.length)
		{
			data = java.util.Arrays.copyOf(data, data.length * 2);
		}
		int at = count++ * 9;
		data[at] = x;
		data[at + 1] = y;
		data[at + 2] = z;
		data[at + 3] = u;
		data[at + 4] = v;
		data[at + 5] = colored ? 1.0F : 0.0F;
		data[at + 6] = red;
		data[at + 7] = green;
		data[at + 8] = blue;
	}

	public void end()
	{
		GL11.glBegin(GL11.GL_QUADS);
		for (int at = 0; at < count * 9; at += 9)
		{
			if (data[at + 5] != 0.0F)
			{
				GL11.glColor3f(data[at + 6], data[at + 7], data[at + 8]);
			}
			if (!Float.isNaN(data[at + 3]))
			{
				GL11.glTexCoord2f(data[at + 3], data[at + 4]);
			}
			GL11.glVertex3f(data[at], data[at + 1], data[at + 2]);
		}
		GL11.glEnd();
		count = 0;
	}
}
