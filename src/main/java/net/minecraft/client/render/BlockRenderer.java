/*
 * Puts a tile's cube into a VertexBuffer: each face that borders a tile which does not hide it
 * (or every face when forceAll is set), shaded by the light in front of the face and textured
 * with the tile's sprite from the 16 by 16 terrain sheet, or with sprite overrideColor when that
 * is 0 or more.
 */
package net.minecraft.client.render;

import net.minecraft.game.level.feature.Feature;
import net.minecraft.level.Level;

public final class BlockRenderer
{
	private static final float[] FACE_SHADE = {0.5F, 1.0F, 0.8F, 0.8F, 0.6F, 0.6F};
	private static final int[][] FACE_OFFSET = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};

	private final VertexBuffer buffer;
	private final Level level;
	public boolean forceAll = false;
	public int overrideColor = -1;

	public BlockRenderer(VertexBuffer buffer, Level level)
	{
		this.buffer = buffer;
		this.level = level;
	}

	public void renderBlock(Feature tile, int x, int y, int z)
	{
		for (int face = 0; face < 6; face++)
		{
			int nx = x + FACE_OFFSET[face][0];
			int ny = y + FACE_OFFSET[face][1];
			int nz = z + FACE_OFFSET[face][2];
			int neighbour = level.getTile(nx, ny, nz);
			if (forceAll || !hides(neighbour, tile))
			{
				float light = level.getBrightness(nx, ny, nz) * FACE_SHADE[face];
				buffer.color(light, light, light);
				face(tile, x, y, z, face);
			}
		}
	}

	/**
	 * The whole cube at the origin, for the player's hand.
	 */
	public void renderInHand(Feature tile)
	{
		buffer.begin();
		for (int face = 0; face < 6; face++)
		{
			buffer.color(FACE_SHADE[face], FACE_SHADE[face], FACE_SHADE[face]);
			face(tile, -0.5F, -0.5F, -0.5F, face);
		}
		buffer.end();
	}

	private static boolean hides(int neighbour, Feature tile)
	{
		return neighbour == tile.id || (neighbour > 0 && Feature.byId[neighbour].isOpaque());
	}

	private void face(Feature tile, float x, float y, float z, int face)
	{
		int sprite = overrideColor >= 0 ? overrideColor : tile.sprite;
		float u0 = (sprite % 16) / 16.0F;
		float v0 = (sprite / 16) / 16.0F;
		float u1 = u0 + 1.0F / 16.0F;
		float v1 = v0 + 1.0F / 16.0F;
		float x1 = x + 1.0F;
		float y1 = y + 1.0F;
		float z1 = z + 1.0F;
		switch (face)
		{
		case 0:
			buffer.vertexUV(x, y, z1, u0, v1);
			buffer.vertexUV(x, y, z, u0, v0);
			buffer.vertexUV(x1, y, z, u1, v0);
			buffer.vertexUV(x1, y, z1, u1, v1);
			break;
		case 1:
			buffer.vertexUV(x1, y1, z1, u1, v1);
			buffer.vertexUV(x1, y1, z, u1, v0);
			buffer.vertexUV(x, y1, z, u0, v0);
			buffer.vertexUV(x, y1, z1, u0, v1);
			break;
		case 2:
			buffer.vertexUV(x, y1, z, u1, v0);
			buffer.vertexUV(x1, y1, z, u0, v0);
			buffer.vertexUV(x1, y, z, u0, v1);
			buffer.vertexUV(x, y, z, u1, v1);
			break;
		case 3:
			buffer.vertexUV(x, y1, z1, u0, v0);
			buffer.vertexUV(x, y, z1, u0, v1);
			buffer.vertexUV(x1, y, z1, u1, v1);
			buffer.vertexUV(x1, y1, z1, u1, v0);
			break;
		case 4:
			buffer.vertexUV(x, y1, z1, u1, v0);
			buffer.vertexUV(x, y1, z, u0, v0);
			buffer.vertexUV(x, y, z, u0, v1);
			buffer.vertexUV(x, y, z1, u1, v1);
			break;
		default:
			buffer.vertexUV(x1, y, z1, u0, v1);
			buffer.vertexUV(x1, y, z, u1, v1);
			buffer.vertexUV(x1, y1, z, u1, v0);
			buffer.vertexUV(x1, y1, z1, u0, v0);
			break;
		}
	}
}
