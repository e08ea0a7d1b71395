/*
 * Switches the light that shades entities and the held item: one light from above, with the
 * GL color standing in for each surface's material.
 */
package net.minecraft.client;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

public final class Lighting
{
	private static final FloatBuffer buffer = BufferUtils.createFloatBuffer(4);

	public static void enable()
	{
		GL11.glEnable(GL11.GL_LIGHTING);
		GL11.glEnable(GL11.GL_LIGHT0);
		GL11.glEnable(GL11.GL_COLOR_MATERIAL);
		GL11.glColorMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT_AND_DIFFUSE);
		GL11.glLight(GL11.GL_LIGHT0, GL11.GL_POSITION, values(0.2F, 1.0F, -0.7F, 0.0F));
		GL11.glLight(GL11.GL_LIGHT0, GL11.GL_DIFFUSE, values(0.6F, 0.6F, 0.6F, 1.0F));
		GL11.glLightModel(GL11.GL_LIGHT_MODEL_AMBIENT, values(0.4F, 0.4F, 0.4F, 1.0F));
	}

	public static void disable()
	{
		GL11.glDisable(GL11.GL_LIGHTING);
		GL11.glDisable(GL11.GL_LIGHT0);
		GL11.glDisable(GL11.GL_COLOR_MATERIAL);
	}

	private static FloatBuffer values(float a, float b, float c, float d)
	{
		buffer.clear();
		buffer.put(a).put(b).put(c).put(d).flip();
		return buffer;
	}
}
