/*
 * Runs survival-style block interaction. Each continueDestroying call on the same block adds the
 * player's strength to a progress count. When the count exceeds the block's hardness, the block is
 * destroyed and a five-call cooldown starts. updateBreakProgress turns the progress and hardness
 * into a fraction for the renderer. setLevel builds a MobSpawner and runs spawn passes.
 */
package net.minecraft.client.survival;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.MenuScreen;
import net.minecraft.entity.player.Inventory;
import net.minecraft.entity.player.ItemStack;
import net.minecraft.entity.player.Player;
import net.minecraft.level.Level;
import net.minecraft.level.MobSpawner;
import net.minecraft.game.level.feature.Feature;

public final class SurvivalController extends GameMode {

	private int mineX;
	private int mineY;
	private int mineZ;
	private int mineProgress;
	private int blockHardness;
	private int cooldown;
	private MobSpawner mobSpawner;

	public SurvivalController(Minecraft minecraft) {
		super(minecraft);
		this.mineX = -1;
		this.mineY = -1;
		this.mineZ = -1;
		this.mineProgress = 0;
		this.blockHardness = 0;
		this.cooldown = 0;
	}

	@Override
	public final void openMenu() {
		this.minecraft.setScreen(new MenuScreen());
	}

	@Override
	public final void giveStartingItems(Player player) {
		// Slots 8 and 7 are overwritten with 99-item stacks, whatever they held before.
		player.inventory.slots[8] = new ItemStack(Feature.brick, 99);
		player.inventory.slots[7] = new ItemStack(Feature.wood, 99);
	}

	@Override
	public final void destroyBlock(int x, int y, int z) {
		int tileId = this.minecraft.level.getTile(x, y, z);
		// The tile's own destroy hook runs before the superclass handling.
		Feature.byId[tileId].onDestroyed(this.minecraft.level, x, y, z);
		super.destroyBlock(x, y, z);
	}

	@Override
	public final boolean removeItem(int blockId) {
		Inventory inventory = this.minecraft.player.inventory;
		int slot = inventory.findSlot(blockId);
		// A negative index means no stack holds this ID, so nothing is consumed.
		if(slot < 0) return false;

		// The count is decremented first, so a stack of 1 drops to 0 and the slot is emptied.
		if(--inventory.slots[slot].count <= 0) {
			 inventory.slots[slot] = null;
		 }

		return true;
	}

	@Override
	public final void breakIfInstant(int x, int y, int z) {
		int tileID = this.minecraft.level.getTile(x, y, z);
		// ID 0 is skipped; a zero-hardness tile breaks at once without building up progress.
		if(tileID > 0 && Feature.byId[tileID].getHardness() == 0) {
			this.destroyBlock(x, y, z);
		}
	}

	@Override
	public final void resetMining() {
		this.mineProgress = 0;
		this.cooldown = 0;
	}

	@Override
	public final void continueDestroying(int x, int y, int z) {
		if(this.cooldown > 0) {
			--this.cooldown;
		} else {
			// Progress builds up only while the same coordinates stay targeted across calls.
			if(x == this.mineX && y == this.mineY && z == this.mineZ) {
				int tileId = this.minecraft.level.getTile(x, y, z);
				if(tileId != 0) {
					this.blockHardness = Feature.byId[tileId].getHardness();
					this.mineProgress += this.minecraft.player.getStrVsBlock();
					// The test is strictly greater: with hardness 10 and strength 3, the fourth
					// call reaches 12 and destroys the block.
					if(this.mineProgress > this.blockHardness) {
						this.destroyBlock(x, y, z);
						this.mineProgress = 0;
						// short pause before the next block can be mined
						this.cooldown = 5;
					}
				}
			} else {
				// a different block was targeted, so mining starts over
				this.mineProgress = 0;
				this.mineX = x;
				this.mineY = y;
				this.mineZ = z;
			}

		}
	}

	@Override
	public final void updateBreakProgress(float partialTicks) {
		if(this.mineProgress <= 0) {
			this.minecraft.renderer.breakProgress = 0.0F;
		} else {
			// With progress 6, partial tick 0.5 and hardness 10, this gives (6 + 0.5 - 1) / 10 =
			// 0.55.
			this.minecraft.renderer.breakProgress = ((float)this.mineProgress + partialTicks - 1.0F) / (float)this.blockHardness;
		}

	}

	@Override
	public final float getReachDistance() {
		return 4.0F;
	}

	@Override
	public final void setLevel(Level level) {
		super.setLevel(level);
		this.mobSpawner = new MobSpawner(level);
		// number of spawn passes scales with the level's volume
		int passes = level.width * level.depth * level.height / 64 / 64 / 8;

		// Dimensions 256, 256 and 64 give 128 passes, and each pass also passes 128 as its first
		// argument.
		for(int pass = 0; pass < passes; ++pass) {
			this.mobSpawner.spawnMobs(passes, level.player, null);
		}

	}

	@Override
	public final void release() {
		// mobSpawner is only created in setLevel, so that must run first.
		this.mobSpawner.trySpawn();
	}
}
