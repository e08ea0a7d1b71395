/*
 * Draws the level. The tiles are cut into 16 by 16 by 16 chunks, each compiled into two GL
 * display lists: pass 0 holds the solid tiles and pass 1 the liquids. The level tells this
 * listener which boxes changed (setDirty) or that it was replaced (refresh); rebuildDirty then
 * compiles the marked chunks again. Entities are drawn as lit boxes.
 */
package net.minecraft.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.Player;
import net.minecraft.game.entity.item.EntityItem;
import net.minecraft.game.level.feature.Feature;
import net.minecraft.game.level.material.Material;
import net.minecraft.game.physics.AABB;
import net.minecraft.game.physics.Vec3;
import net.minecraft.level.Level;

import org.lwjgl.opengl.GL11;

public final class RenderContext
{
	public Level level;
	public Minecraft minecraft;
	public Textures textures;
	public int tickCount = 0;
	public BlockRenderer blockRenderer;
	private Frustum frustum;
	private Player player;
	private int chunksX;
	private int chunksY;
	private int chunksZ;
	private int lists = -1;
	private boolean[] dirty;

	public RenderContext(Minecraft minecraft, Level level, Textures textures)
	{
		this.minecraft = minecraft;
		this.level = level;
		this.textures = textures;
		level.addListener(this);
		refresh();
	}

	/**
	 * Sizes the chunks to the level and marks them all for rebuilding.
	 */
	public void refresh()
	{
		if (lists >= 0)
		{
			GL11.glDeleteLists(lists, dirty.length * 2);
		}
		blockRenderer = new BlockRenderer(VertexBuffer.INSTANCE, level);
		chunksX = (level.width + 15) / 16;
		chunksY = (level.height + 15) / 16;
		chunksZ = (level.depth + 15) / 16;
		dirty = new boolean[chunksX * chunksY * chunksZ];
		lists = GL11.glGenLists(dirty.length * 2);
		setDirty(0, 0, 0, level.width, level.height, level.depth);
	}

	public void setDirty(int x0, int y0, int z0, int x1, int y1, int z1)
	{
		for (int cx = Math.max(0, x0 / 16); cx <= Math.min(chunksX - 1, x1 / 16); cx++)
		{
			for (int cy = Math.max(0, y0 / 16); cy <= Math.min(chunksY - 1, y1 / 16); cy++)
			{
				for (int cz = Math.max(0, z0 / 16); cz <= Math.min(chunksZ - 1, z1 / 16); cz++)
				{
					dirty[(cy * chunksZ + cz) * chunksX + cx] = true;
				}
			}
		}
	}

	public void setFrustum(Frustum frustum)
	{
		this.frustum = frustum;
	}

	public void setPlayer(Player player)
	{
		this.player = player;
	}

	/**
	 * Draws the visible chunks of one pass and returns how many chunks wait to be rebuilt.
	 */
	public int renderBlocks(Player player, int pass)
	{
		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, textures.load("/terrain.png"));
		int waiting = 0;
		for (int index = 0; index < dirty.length; index++)
		{
			if (dirty[index])
			{
				waiting++;
			}
			int cx = index % chunksX;
			int cz = index / chunksX % chunksZ;
			int cy = index / chunksX / chunksZ;
			AABB box = new AABB(cx * 16, cy * 16, cz * 16, cx * 16 + 16, cy * 16 + 16, cz * 16 + 16);
			if (frustum == null || frustum.isVisible(box))
			{
				GL11.glCallList(lists + index * 2 + pass);
			}
		}
		return waiting;
	}

	public void rebuildDirty()
	{
		VertexBuffer buffer = VertexBuffer.INSTANCE;
		for (int index = 0; index < dirty.length; index++)
		{
			if (!dirty[index])
			{
				continue;
			}
			dirty[index] = false;
			int x0 = index % chunksX * 16;
			int z0 = index / chunksX % chunksZ * 16;
			int y0 = index / chunksX / chunksZ * 16;
			for (int pass = 0; pass < 2; pass++)
			{
				GL11.glNewList(lists + index * 2 + pass, GL11.GL_COMPILE);
				buffer.begin();
				for (int x = x0; x < Math.min(x0 + 16, level.width); x++)
				{
					for (int y = y0; y < Math.min(y0 + 16, level.height); y++)
					{
						for (int z = z0; z < Math.min(z0 + 16, level.depth); z++)
						{
							int tile = level.getTile(x, y, z);
							if (tile > 0 && (Feature.byId[tile].getMaterial() == Material.NOT_LIQUID) == (pass == 0))
							{
								blockRenderer.renderBlock(Feature.byId[tile], x, y, z);
							}
						}
					}
				}
				buffer.end();
				GL11.glEndList();
			}
		}
	}

	/**
	 * Draws every entity in view but the camera player, at its position between the last two
	 * ticks: items as small cubes of their tile, creatures as boxes of their size.
	 */
	public void renderEntities(Vec3 cameraPos, Frustum frustum, float partialTicks)
	{
		for (int index = 0; index < level.entityManager.entities.size(); index++)
		{
			Entity entity = (Entity)level.entityManager.entities.get(index);
			if ((entity == player && !minecraft.options.thirdPerson) || !frustum.isVisible(entity.boundingBox))
			{
				continue;
			}
			AABB box = entity.boundingBox;
			float back = 1.0F - partialTicks;
			GL11.glPushMatrix();
			GL11.glTranslatef((box.x0 + box.x1) / 2.0F - (entity.x - entity.prevX) * back,
					(box.y0 + box.y1) / 2.0F - (entity.y - entity.prevY) * back,
					(box.z0 + box.z1) / 2.0F - (entity.z - entity.prevZ) * back);
			GL11.glRotatef(-entity.yaw, 0.0F, 1.0F, 0.0F);
			GL11.glScalef(box.x1 - box.x0, box.y1 - box.y0, box.z1 - box.z0);
			Feature tile = Feature.DEFAULT;
			if (entity instanceof EntityItem && ((EntityItem)entity).item.tileId > 0)
			{
				tile = Feature.byId[((EntityItem)entity).item.tileId];
			}
			else
			{
				GL11.glDisable(GL11.GL_TEXTURE_2D);
			}
			blockRenderer.renderInHand(tile);
			GL11.glEnable(GL11.GL_TEXTURE_2D);
			GL11.glPopMatrix();
		}
	}
}
