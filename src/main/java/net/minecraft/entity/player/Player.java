/*
 * The player creature, registered as level.player, with an inventory and a score. Its
 * notifyListener override runs each tick from Creature.onUpdate: it counts down slot animation
 * timers, runs the AI listener, eases the cape and swing values and collects nearby item entities
 * into the inventory, health or score. damage is cut by armor or ignored while blocking.
 * spawnDrops turns the body into a small sliding corpse rather than dropping items, and onDeath is
 * empty, so the death countdown in Creature does nothing here.
 */
package net.minecraft.entity.player;

import java.util.List;

import net.minecraft.entity.Creature;
import net.minecraft.entity.Entity;
import net.minecraft.game.entity.item.EntityItem;
import net.minecraft.level.Level;
import net.minecraft.game.level.feature.Feature;
import util.MathHelper;

public class Player extends Creature {

	public Inventory inventory = new Inventory();
	public float prevCapeRotation;
	public float capeRotation;
	private int score = 0;
	public int maxStackTimer = 20;

	public Player(Level level) {
		super(level);
		if (level != null) {
			level.player = this;
			level.removeEntity(this);
			level.addEntity(this);
		}
		eyeHeight = 1.62f;
		health = 20;
	}
	@Override
	public final void respawn() {
		eyeHeight = 1.62f;
		setSize(0.6f, 1.8f);
		super.respawn();
		if (level != null) {
			level.player = this;
		}
		health = 20;
		deadTime = 0;
	}
	@Override
	public void notifyListener() {
		Inventory inventory = this.inventory;
		for (int i = 0; i < inventory.slots.length; ++i) {
			if (inventory.slots[i] != null && inventory.slots[i].animationTimer > 0) {
				--inventory.slots[i].animationTimer;
			}
		}
		prevCapeRotation = capeRotation;
		super.notifyListener();
		// Cape speed is capped at 0.1 and is zero in the air or when dead; the tilt from vertical
		// motion applies only in the air. Both ease toward their targets, 40% and 80% per tick.
		float speed = MathHelper.sqrt(motionX * motionX + motionZ * motionZ);
		float tilt = (float) Math.atan(-motionY * 0.2f) * 15.0f;
		if (speed > 0.1f) {
			speed = 0.1f;
		}
		if (!onGround || health <= 0) {
			speed = 0.0f;
		}
		if (onGround || health <= 0) {
			tilt = 0.0f;
		}
		capeRotation += (speed - capeRotation) * 0.4f;
		swing += (tilt - swing) * 0.8f;
		// Items are only collected while alive; pickupDelay must be zero, and dropItem sets it to
		// 40.
		if (health > 0) {
			List entities = level.getEntities(this, boundingBox.expand(1f, 0f, 1f));
			if (entities != null) {
				for (int i = 0; i < entities.size(); i++) {
					final Entity entity = (Entity) entities.get(i);
					if (!(entity instanceof EntityItem)) {
						continue;
					}
					final EntityItem entityItem = (EntityItem) entity;
					if (entityItem.pickupDelay != 0) {
						continue;
					}
					final ItemStack item = entityItem.item;
					boolean inventoryChanged = false;
					// A tile item stacks onto a slot holding the same tile, else into an empty
					// slot, up to 99; with no room the item stays in the world.
					if (item.tileId > 0) {
						final int tileId = item.tileId;
						int slot = inventory.findSlot(tileId);
						if (slot < 0) {
							slot = inventory.findEmptySlot();
						}
						if (slot >= 0) {
							if (inventory.slots[slot] == null) {
								inventory.slots[slot] = new ItemStack(Feature.byId[tileId], 0);
							}
							if (inventory.slots[slot].count < 99) {
								inventory.slots[slot].count++;
								inventory.slots[slot].animationTimer = 5;
								inventoryChanged = true;
							}
						}
					} else if (item.itemId == 4) {
						// Heals 1 to 10, capped at 20 (15 + 8 gives 20), and sets hurtTime as a
						// hit would.
						health = Math.min(health + random.nextInt(10) + 1, 20);
						hurtTime = 20;
						inventoryChanged = true;
					} else if (item.itemId == 5) {
						score += 100;
						inventoryChanged = true;
					} else {
						// Other items need a whole empty slot of their own.
						int slot = inventory.findEmptySlot();
						if (slot >= 0) {
							inventory.slots[slot] = item;
							inventoryChanged = true;
						}
					}
					// Only consumed items are passed on; anything not taken stays on the ground.
					if (inventoryChanged) {
						level.removeEntity(entityItem);
					}
				}
			}
		}
	}
	public final int getScore() {
		return score;
	}
	@Override
	public final void spawnDrops(Entity entity) {
		setSize(0.2f, 0.2f);
		setPosition(x, y, z);
		motionY = 0.10f;
		if (entity != null) {
			motionX = -MathHelper.cos((hurtDirection + yaw) * 3.14159265f / 180.0f) * 0.1f;
			motionZ = -MathHelper.sin((hurtDirection + yaw) * 3.14159265f / 180.0f) * 0.1f;
		} else {
			motionX = motionZ = 0.0f;
		}
		eyeHeight = 0.1f;
	}
	@Override
	public final void onDeath() {
	}
	public final void dropItem(int slot) {
		Inventory inv = this.inventory;
		ItemStack itStack;
		// A single item moves out of its slot; a larger stack is decremented and a new ItemStack
		// is built from it. An empty slot drops nothing.
		if (inv.slots[slot] != null) {
			if (inv.slots[slot].count == 1) {
				itStack = inv.slots[slot];
				inv.slots[slot] = null;
			} else {
				inv.slots[slot].count--;
				itStack = new ItemStack(inv.slots[slot]);
			}
		} else {
			itStack = null;
		}
		if (itStack != null) {
			EntityItem entityItem = new EntityItem(level, x, y - 0.3f, z, itStack);
			entityItem.pickupDelay = 40;
			// The item is thrown 0.2 along the facing and 0.2 upward, plus up to 0.1 in a random
			// horizontal direction and up to ±0.1 vertically.
			entityItem.motionX = MathHelper.sin((yaw / 180f * 3.14159265f)) * 0.2f;
			entityItem.motionZ = -MathHelper.cos((yaw / 180f * 3.14159265f)) * 0.2f;
			entityItem.motionY = 0.20f;
			float angle = random.nextFloat() * 3.14159265f * 2f;
			float spread = random.nextFloat() * 0.1f;
			entityItem.motionX += Math.cos(angle) * spread;
			entityItem.motionY += (random.nextFloat() - random.nextFloat()) * 0.1f;
			entityItem.motionZ += Math.sin(angle) * spread;
			level.addEntity(entityItem);
		}
	}
    public int getAtk() {
        ItemStack itStack = inventory.getHeldItem();
        if (itStack != null) {
            int itId = itStack.itemId;
            // Item 20 gives 20 attack and item 52 gives 10; anything else, or an empty hand, gives
            // 4.
            if (itId == 20) {
                return 20;
            }
            if (itId == 52) {
                return 10;
            }
        }
        return 4;
    }
    public int getDef() {
        int def = 0;
        // Slots 60 to 63 hold armor; an item whose id modulo 16 is 0 to 3 adds that value plus 1,
        // so id 18 adds 3, up to 16 in all.
        for (int i = 60; i <= 63; ++i) {
            ItemStack itS = inventory.slots[i];
            if (itS != null && itS.itemId % 16 < 4) {
                def += itS.itemId % 16 + 1;
            }
        }
        return def;
    }
    public int getStrVsBlock() {
        ItemStack stack = inventory.getHeldItem();
        if (stack != null && stack.itemId == 52) {
            return 2;
        }
        return 1;
    }
    public boolean isBlocking() {
        ItemStack itS = inventory.getHeldItem();
        return itS != null && itS.itemId == 21;
    }
    @Override
    public void damage(Entity entity, int n) {
        // Holding item 21 blocks all damage. Otherwise integer division cuts the damage by def/20:
        // 10 damage with def 8 becomes 10 - 80/20 = 6.
        if (isBlocking()) {
            return;
        }
        int def = getDef();
        super.damage(entity, n - n * def / 20);
    }
}
