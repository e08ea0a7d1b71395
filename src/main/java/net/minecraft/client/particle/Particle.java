/*
 * A short-lived speck that falls and slides like any entity and is drawn as a square facing the
 * camera, cut from a 16 by 16 sprite sheet: layer 0 is the particle sheet, layer 1 the terrain.
 */
package net.minecraft.client.particle;

import net.minecraft.client.render.VertexBuffer;
import net.minecraft.entity.Entity;
import net.minecraft.level.Level;

public class Particle extends Entity
{
	protected int sprite = 0;
	protected int age = 0;
	protected int lifetime = 20;
	protected float gravity = 0.06F;
	protected float size = 0.1F;

	public Particle(Level level, float x, float y, float z)
	{
		super(level);
		setSize(0.2F, 0.2F);
		setPosition(x, y, z);
	}

	public int getLayer()
	{
		return 0;
	}

	@Override
	public void onUpdate()
	{
		prevX = x;
		prevY = y;
		prevZ = z;
		if (age++ >= lifetime)
		{
			dead = true;
		}
		fallAndSlide(gravity);
	}

	/**
	 * Adds the square, spanned by the camera's right axis (xa, 0, za) and its up axis
	 * (xa2, ya, za2).
	 */
	public void render(VertexBuffer buffer, float partialTicks, float xa, float ya, float za, float xa2, float za2)
	{
		float u0 = (sprite % 16) / 16.0F;
		float v0 = (sprite / 16) / 16.0F;
		float u1 = u0 + 1.0F / 16.0F;
		float v1 = v0 + 1.0F / 16.0F;
		float px = prevX + (x - prevX) * partialTicks;
		float py = prevY + (y - prevY) * partialTicks;
		float pz = prevZ + (z - prevZ) * partialTicks;
		float light = level.getBrightness((int)x, (int)y, (int)z);
		buffer.color(light, light, light);
		buffer.vertexUV(px - xa * size - xa2 * size, py - ya * size, pz - za * size - za2 * size, u0, v1);
		buffer.vertexUV(px - xa * size + xa2 * size, py + ya * size, pz - za * size + za2 * size, u0, v0);
		buffer.vertexUV(px + xa * size + xa2 * size, py + ya * size, pz + za * size + za2 * size, u1, v0);
		buffer.vertexUV(px + xa * size - xa2 * size, py - ya * size, pz + za * size - za2 * size, u1, v1);
	}
}
