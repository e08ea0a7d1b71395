/*
 * Populates a level with creatures and occasional item piles. trySpawn gates on chance and a
 * population cap. spawnMobs then random-walks from dark air cells to floors with headroom, 16
 * blocks clear of an entity or the spawn point. At each floor it adds an AttackingMob-driven
 * Creature or items drawn from spawnItems.
 */
package net.minecraft.level;

import net.minecraft.client.World;
import net.minecraft.entity.Creature;
import net.minecraft.entity.Entity;
import net.minecraft.game.entity.item.EntityItem;
import net.minecraft.entity.player.ItemStack;
import net.minecraft.AttackingMob;
import net.minecraft.game.level.material.Material;

public final class MobSpawner
{
	private static final int[] spawnItems =
	{
			0, 1, 2, 3, 4, 5, 16, 17, 18, 19, 20, 21, 32, 33, 34, 35, 36, 48, 49, 50, 51, 52
	};
	private Level world;

	public MobSpawner(Level level)
	{
		this.world = level;
	}

	public final void trySpawn()
	{
		// This scales with volume: 256 by 256 by 64 gives 4194304/65536 = 64, which is both the
		// percent chance per call and the batch size, and caps creatures at 64*20 = 1280.
		int maxMobs = this.world.width * this.world.depth * this.world.height / 64 / 64 / 16;

		if (this.world.random.nextInt(100) < maxMobs)
		{
			int nMobs = this.world.countInstances(Creature.class);

			if (nMobs < maxMobs * 20)
			{
				spawnMobs(maxMobs, this.world.player, null);
			}
		}
	}

	public final int spawnMobs(int count, Entity search, World client)
	{
		int spawnCount = 0;

		for (int attemptBase = 0; attemptBase < count; ++attemptBase)
		{
			int mobType = this.world.random.nextInt(5);

			int sx = this.world.random.nextInt(this.world.width);
			// Taking the minimum of two uniform floats biases the start height toward the bottom
			// of the level.
			int sy = (int) (Math.min(this.world.random.nextFloat(), this.world.random.nextFloat()) * (float) this.world.height);
			int sz = this.world.random.nextInt(this.world.depth);

			if (!this.world.isSolidTile(sx, sy, sz) && this.world.getMaterial(sx, sy, sz) == Material.AIR)
			{
				if (!this.world.isLit(sx, sy, sz) || this.world.random.nextInt(5) == 0)
				{
					// Each of 8 walks takes 3 steps, shifting x and z by -5..5 and raising y by
					// one, and every step that lands on a valid floor spawns, so one start cell
					// can yield up to 24 spawns.
					for (int attemptIndex = 0; attemptIndex < 8; ++attemptIndex)
					{
						int tx = sx;
						int ty = sy;
						int tz = sz;

						for (int step = 0; step < 3; ++step)
						{
							tx += this.world.random.nextInt(6) - this.world.random.nextInt(6);
							ty += 1;
							tz += this.world.random.nextInt(6) - this.world.random.nextInt(6);

							// The spot needs a solid block below and two non-solid cells at ty and
							// ty+1, all inside the level.
							if (tx >= 0 && tz >= 1 && ty >= 0 && ty < this.world.height - 2 && tx < this.world.width && tz < this.world.depth && this.world.isSolidTile(tx, ty - 1, tz) && !this.world.isSolidTile(tx, ty, tz) && !this.world.isSolidTile(tx, ty + 1, tz))
							{
								float rx = (float) tx + 0.5F;
								float ry = (float) ty + 1.0F;
								float rz = (float) tz + 0.5F;

								// Never spawn within 16 blocks of the player or the spawn point
								if (search != null)
								{
									float dsx = rx - search.x;
									float dsy = ry - search.y;
									float dsz = rz - search.z;

									if (dsx * dsx + dsy * dsy + dsz * dsz < 256.0F)
									{
										// This continue skips only the current step, and the walk
										// carries on from the rejected position.
										continue;
									}
								}
								else
								{
									float dx = rx - this.world.spawnX;
									float dy = ry - this.world.spawnY;
									float dz = rz - this.world.spawnZ;

									if (dx * dx + dy * dy + dz * dz < 256.0F)
									{
										continue;
									}
								}

								// Spawn items instead
								if (this.world.random.nextInt(10) == 0)
								{
									// One spot in ten gets 0 to 9 items instead of a creature, and
									// it counts as one spawn even when no items are drawn.
									int itemCount = this.world.random.nextInt(10);

									for (int itemIndex = 0; itemIndex < itemCount; ++itemIndex)
									{
										int itemId = spawnItems[this.world.random.nextInt(spawnItems.length)];

										EntityItem item = new EntityItem(this.world, rx + 0.5F, ry + 0.5F, rz + 0.5F, new ItemStack(itemId));
										this.world.addEntity(item);
									}

									++spawnCount;
								}
								else
								{
									Creature mob = new Creature(this.world);
									float yaw = this.world.random.nextFloat() * 360.0F;
									mob.x = rx;
									mob.prevX = rx;
									mob.y = ry;
									mob.prevY = ry;
									mob.z = rz;
									mob.prevZ = rz;
									mob.yaw = yaw;
									mob.pitch = 0.0F;
									mob.setPosition(rx, ry, rz);
									mob.listener = new AttackingMob();

									// The creature is added and counted only if its bounding box
									// is free at the spot.
									if (this.world.isFree(mob.boundingBox))
									{
										++spawnCount;
										this.world.addEntity(mob);
									}
								}
							}
						}
					}
				}
			}
		}

		return spawnCount;
	}
}
