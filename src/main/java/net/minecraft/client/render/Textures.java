/*
 * Loads the images on the class path into GL textures, once each, and hands out their ids.
 */
package net.minecraft.client.render;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Loads a named image from the class path into a GL texture the first time it is asked for, and
 * caches the texture id by name so later calls skip both the file read and the upload.
 */
public final class Textures
{
	private final HashMap ids = new HashMap();

	public int load(String name)
	{
		Integer known = (Integer)ids.get(name);
		if (known != null)
		{
			return known.intValue();
		}
		BufferedImage image;
		// A missing resource gives a null stream, which ImageIO.read rejects with
		// IllegalArgumentException, so both failures end as the same RuntimeException.
		try (InputStream in = Textures.class.getResourceAsStream(name))
		{
			image = ImageIO.read(in);
		}
		catch (IOException | IllegalArgumentException e)
		{
			throw new RuntimeException("Missing texture " + name, e);
		}
		int width = image.getWidth();
		int height = image.getHeight();
		int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
		ByteBuffer pixels = BufferUtils.createByteBuffer(width * height * 4);
		for (int index = 0; index < argb.length; index++)
		{
			int pixel = argb[index];
			// Reorders each ARGB int into R, G, B, A bytes for GL_RGBA; for example, 0x80FF0000
			// becomes FF, 00, 00, 80.
			pixels.put((byte)(pixel >> 16)).put((byte)(pixel >> 8)).put((byte)pixel).put((byte)(pixel >>> 24));
		}
		pixels.flip();
		int id = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
		// Only level 0 is uploaded, so the minifying filter must avoid mipmaps or the texture
		// would be incomplete.
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
		ids.put(name, Integer.valueOf(id));
		return id;
	}
}
