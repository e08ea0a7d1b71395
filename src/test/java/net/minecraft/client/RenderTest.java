/*
 * Opens a real display and drives frames of the game renderer over a newly started level. One test
 * looks down at the ground, reads the frame back and passes mining progress to the renderer; the
 * other places mobs ahead and checks which one the frame aims at and what a hit does to it.
 */
package net.minecraft.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;

import net.minecraft.client.render.GameRenderer;
import net.minecraft.client.render.RenderContext;
import net.minecraft.entity.Creature;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;
import org.lwjgl.opengl.GL11;

class RenderTest
{
	/**
	 * One display serves every test, because GL calls such as glGetError and glReadPixels need its
	 * context.
	 */
	@BeforeAll
	static void openWindow() throws Exception
	{
		Display.setDisplayMode(new DisplayMode(854, 480));
		Display.create();
	}

	@AfterAll
	static void closeWindow()
	{
		Display.destroy();
	}

	@Test
	void aFrameDrawsTheLevelAndAimsAtTheBlockInViewWhoseBreakProgressItShows() throws Exception
	{
		Minecraft minecraft = new Minecraft(new String[] {"fog=0"});
		minecraft.startLevel();
		minecraft.renderContext = new RenderContext(minecraft, minecraft.level, minecraft.textures);
		minecraft.renderer = new GameRenderer(minecraft);
		minecraft.turn(0.0F, -90.0F);
		// The first frame builds the chunks that setDirty marked; the second draws them.
		minecraft.renderer.renderWorld(0.0F);
		minecraft.renderer.renderWorld(0.0F);
		// glGetError returns and clears a recorded error flag, so NO_ERROR means neither frame
		// left one set.
		assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());
		assertNotNull(minecraft.hitResult, "the ground below the player is in reach");
		// Face 1 is the top in HitResult's numbering, so the aimed ray meets the ground from
		// above.
		assertEquals(1, minecraft.hitResult.face);
		// RGBA as unsigned bytes takes four bytes a pixel, so each int read below is exactly one
		// pixel.
		ByteBuffer pixels = BufferUtils.createByteBuffer(minecraft.width * minecraft.height * 4);
		GL11.glReadPixels(0, 0, minecraft.width, minecraft.height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
		int first = pixels.getInt(0);
		boolean drawn = false;
		for (int index = 0; index < pixels.capacity(); index += 4)
		{
			drawn |= pixels.getInt(index) != first;
		}
		assertTrue(drawn, "more than the clear colour");
		for (int call = 0; call < 7; call++)
		{
			minecraft.gameMode.continueDestroying(minecraft.hitResult.x, minecraft.hitResult.y, minecraft.hitResult.z);
		}
		// The renderer must now hold a progress above zero, and a frame drawn with it set must
		// still raise no GL error.
		minecraft.gameMode.updateBreakProgress(0.5F);
		assertTrue(minecraft.renderer.breakProgress > 0.0F);
		minecraft.renderer.renderWorld(0.0F);
		assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());
	}

	@Test
	void inSurvivalAFrameAimsAtTheMobInReachWhichTheLeftButtonHitsByTheHeldItemsAttack()
	{
		Minecraft minecraft = new Minecraft(new String[0]);
		minecraft.startLevel();
		minecraft.renderContext = new RenderContext(minecraft, minecraft.level, minecraft.textures);
		minecraft.renderer = new GameRenderer(minecraft);
		minecraft.player.setPosition(64.5F, 60.0F, 64.5F);
		minecraft.player.prevX = 64.5F;
		minecraft.player.prevY = 60.0F;
		minecraft.player.prevZ = 64.5F;
		// Yaw 0 and pitch 0 look toward -Z, over the ground.
		minecraft.turn(-minecraft.player.yaw, minecraft.player.pitch);
		Creature far = new Creature(minecraft.level);
		// This mob stands 7 units toward -Z from the player at z 64.5, and the near one stands 3
		// units away, so reach lies between the two.
		far.setPosition(64.5F, 59.5F, 57.5F);
		minecraft.level.addEntity(far);
		minecraft.renderer.renderWorld(0.0F);
		assertNull(minecraft.hitResult, "a mob beyond reach is not aimed at");
		Creature near = new Creature(minecraft.level);
		near.setPosition(64.5F, 59.5F, 61.5F);
		minecraft.level.addEntity(near);
		minecraft.renderer.renderWorld(0.0F);
		assertSame(near, minecraft.hitResult.entity);
		minecraft.hitResult.entity.damage(minecraft.player, minecraft.player.getAtk());
		assertEquals(16, near.health);
		// The player is at the larger z, so away from it means negative motionZ.
		assertTrue(near.motionZ < 0.0F, "knocked back away from the player");
	}
}
