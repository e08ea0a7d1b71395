/*
 * The game menu: the level stands still behind a dark veil until the player presses Escape or
 * Enter to return to the game, or Q to quit.
 */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;

public final class MenuScreen
{
	public void keyPressed(Minecraft minecraft, int key)
	{
		if (key == Keyboard.KEY_ESCAPE || key == Keyboard.KEY_RETURN)
		{
			minecraft.setScreen(null);
		}
		else if (key == Keyboard.KEY_Q)
		{
			minecraft.running = false;
		}
	}

	public void render(Minecraft minecraft)
	{
		minecraft.renderer.setupOverlayProjection();
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		GL11.glDisable(GL11.GL_FOG);
		GL11.glDisable(GL11.GL_DEPTH_TEST);
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		GL11.glColor4f(0.0F, 0.0F, 0.0F, 0.6F);
		GL11.glRectf(0.0F, 0.0F, 10000.0F, 10000.0F);
		GL11.glDisable(GL11.GL_BLEND);
		GL11.glEnable(GL11.GL_DEPTH_TEST);
		GL11.glEnable(GL11.GL_TEXTURE_2D);
	}
}
