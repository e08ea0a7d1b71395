/*
 * The start and the game loop. main opens the window, generates a level, puts the player in it
 * with the survival game mode, and then runs 20 fixed ticks a second (entities, tiles,
 * particles, spawning, rain) and draws a frame as often as it can. The mouse turns the view; W,
 * A, S, D walk, Space jumps, 1 to 9 choose the slot, Q drops the held item, the left button
 * hits the mob in reach or mines the block in view and the right button places the held tile
 * against it; Escape opens the menu, and R brings a dead player back at the spawn point.
 *
 * Start arguments: rain, anaglyph, thirdperson, and fog=0 to fog=3 (0 the farthest).
 */
package net.minecraft.client;

import net.minecraft.client.gui.MenuScreen;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.render.GameRenderer;
import net.minecraft.client.render.RenderContext;
import net.minecraft.client.render.Textures;
import net.minecraft.client.survival.GameMode;
import net.minecraft.client.survival.SurvivalController;
import net.minecraft.entity.WanderingMob;
import net.minecraft.entity.player.ItemStack;
import net.minecraft.entity.player.Player;
import net.minecraft.game.level.feature.Feature;
import net.minecraft.game.level.generator.TerrainGenerator;
import net.minecraft.game.physics.HitResult;
import net.minecraft.level.Level;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

public final class Minecraft implements World
{
	public Level level;
	public Player player;
	public GameRenderer renderer;
	public RenderContext renderContext;
	public GameMode gameMode;
	public HitResult hitResult;
	public ParticleEngine particleEngine;
	public Options options = new Options();
	public Textures textures = new Textures();
	public int width = 854;
	public int height = 480;
	public boolean raining = false;
	public boolean running = true;
	public MenuScreen screen;
	/**
	 * Whether the left button is held on a block; each tick then mines it further.
	 */
	private boolean mining = false;

	public Minecraft(String[] args)
	{
		for (String arg : args)
		{
			raining |= arg.equals("rain");
			options.anaglyph |= arg.equals("anaglyph");
			options.thirdPerson |= arg.equals("thirdperson");
			if (arg.startsWith("fog="))
			{
				options.viewDistance = Integer.parseInt(arg.substring(4));
			}
		}
	}

	public static void main(String[] args) throws LWJGLException
	{
		new Minecraft(args).run();
	}

	public void setProgress(int progress)
	{
		Display.setTitle("Generating level " + progress + "%");
	}

	/**
	 * Generates a level and sets the player and the game mode up in it.
	 */
	public void startLevel()
	{
		level = new Level();
		// The sea that generate pours below half the depth; load's spawn search keeps above it.
		level.seaLevel = 32;
		level.load(128, 64, 128, new TerrainGenerator(this).generate(128, 128, 64));
		player = new Player(level);
		player.listener = new PlayerInput();
		gameMode = new SurvivalController(this);
		gameMode.setLevel(level);
		gameMode.giveStartingItems(player);
		particleEngine = new ParticleEngine(level, textures);
	}

	public void setScreen(MenuScreen screen)
	{
		this.screen = screen;
		Mouse.setGrabbed(screen == null);
	}

	private void run() throws LWJGLException
	{
		Display.setDisplayMode(new DisplayMode(width, height));
		Display.create();
		Keyboard.create();
		Mouse.create();
		startLevel();
		renderContext = new RenderContext(this, level, textures);
		renderer = new GameRenderer(this);
		setScreen(null);
		Display.setTitle("Game");
		long lastTick = System.nanoTime();
		while (running && !Display.isCloseRequested())
		{
			while (System.nanoTime() - lastTick >= 50000000L)
			{
				lastTick += 50000000L;
				if (screen == null)
				{
					tick();
				}
			}
			float partialTicks = (System.nanoTime() - lastTick) / 50000000.0F;
			input(partialTicks);
			renderer.renderWorld(partialTicks);
			if (screen != null)
			{
				screen.render(this);
			}
			Display.update();
		}
		Display.destroy();
		System.exit(0);
	}

	/**
	 * One fixed step of the game.
	 */
	public void tick()
	{
		level.tickEntities();
		level.tickTiles();
		particleEngine.tick();
		gameMode.release();
		if (raining)
		{
			renderer.spawnParticles();
		}
		if (mining && hitResult != null)
		{
			gameMode.continueDestroying(hitResult.x, hitResult.y, hitResult.z);
		}
		renderContext.tickCount++;
		renderer.itemRenderer.tick();
		// The fog darkens and brightens slowly with the light where the player stands.
		renderer.prevSmoothing = renderer.smoothing;
		renderer.smoothing += (level.getBrightness((int)player.x, (int)player.y, (int)player.z) - renderer.smoothing) * 0.1F;
	}

	private void input(float partialTicks)
	{
		while (Keyboard.next())
		{
			if (!Keyboard.getEventKeyState())
			{
				continue;
			}
			int key = Keyboard.getEventKey();
			if (screen != null)
			{
				screen.keyPressed(this, key);
			}
			else if (key == Keyboard.KEY_ESCAPE)
			{
				gameMode.openMenu();
			}
			else if (key >= Keyboard.KEY_1 && key <= Keyboard.KEY_9)
			{
				player.inventory.selected = key - Keyboard.KEY_1;
			}
			else if (key == Keyboard.KEY_Q)
			{
				player.dropItem(player.inventory.selected);
			}
			else if (key == Keyboard.KEY_R && player.health <= 0)
			{
				player.respawn();
			}
		}
		if (screen != null)
		{
			while (Mouse.next())
			{
			}
			return;
		}
		turn(Mouse.getDX() * 0.15F, Mouse.getDY() * 0.15F);
		while (Mouse.next())
		{
			if (Mouse.getEventButtonState() && Mouse.getEventButton() == 0 && hitResult != null && hitResult.entity == null)
			{
				gameMode.breakIfInstant(hitResult.x, hitResult.y, hitResult.z);
			}
			else if (Mouse.getEventButtonState() && Mouse.getEventButton() == 0 && hitResult != null)
			{
				hitResult.entity.damage(player, player.getAtk());
			}
			else if (Mouse.getEventButtonState() && Mouse.getEventButton() == 1 && hitResult != null && hitResult.entity == null)
			{
				place(hitResult);
			}
			else if (!Mouse.getEventButtonState() && Mouse.getEventButton() == 0)
			{
				gameMode.resetMining();
			}
		}
		mining = Mouse.isButtonDown(0) && hitResult != null && hitResult.entity == null;
		if (mining)
		{
			renderer.itemRenderer.bobbing = true;
			gameMode.updateBreakProgress(partialTicks);
		}
		else
		{
			renderer.breakProgress = 0.0F;
		}
	}

	/**
	 * Turns the view by the mouse at once, without waiting for the next tick.
	 */
	public void turn(float yaw, float pitch)
	{
		player.yaw += yaw;
		player.pitch = Math.max(-90.0F, Math.min(90.0F, player.pitch - pitch));
		player.prevYaw = player.yaw;
		player.prevPitch = player.pitch;
	}

	/**
	 * Puts the held tile into the empty space in front of the hit face, when it does not overlap
	 * an entity and the player has one to give.
	 */
	public void place(HitResult hit)
	{
		ItemStack held = player.inventory.getHeldItem();
		int x = hit.x + (hit.face == 4 ? -1 : hit.face == 5 ? 1 : 0);
		int y = hit.y + (hit.face == 0 ? -1 : hit.face == 1 ? 1 : 0);
		int z = hit.z + (hit.face == 2 ? -1 : hit.face == 3 ? 1 : 0);
		if (held == null || held.tileId <= 0 || level.getTile(x, y, z) != 0
				|| !level.isFree(Feature.byId[held.tileId].getBoundingBox(x, y, z)))
		{
			return;
		}
		if (gameMode.removeItem(held.tileId))
		{
			Feature.byId[held.tileId].place(level, x, y, z);
		}
	}

	/**
	 * Walks the player by the keys held, through the same movement rules as the mobs.
	 */
	public static final class PlayerInput extends WanderingMob
	{
		@Override
		protected void pickNewDirection()
		{
			// moveForward is passed as moveFlying's strafe and moveStrafe as its forward, where
			// a negative forward heads where the player looks.
			moveForward = (Keyboard.isKeyDown(Keyboard.KEY_D) ? 1.0F : 0.0F) - (Keyboard.isKeyDown(Keyboard.KEY_A) ? 1.0F : 0.0F);
			moveStrafe = (Keyboard.isKeyDown(Keyboard.KEY_S) ? 1.0F : 0.0F) - (Keyboard.isKeyDown(Keyboard.KEY_W) ? 1.0F : 0.0F);
			wandering = Keyboard.isKeyDown(Keyboard.KEY_SPACE);
		}
	}
}
