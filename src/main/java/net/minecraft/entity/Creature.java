/*
 * A living entity with health, air, a hurt-resistance window and drops. onUpdate runs after
 * Entity's own update: it counts down timers, applies drowning and lava damage, lets the AI
 * listener act, then eases the body yaw toward the walking direction and keeps each previous angle
 * within 180 degrees of the current one. damage applies the resistance window and knockback, and
 * calls spawnDrops once health reaches zero.
 */
package net.minecraft.entity;

import net.minecraft.game.entity.item.EntityItem;
import net.minecraft.entity.player.ItemStack;
import net.minecraft.entity.player.Player;
import net.minecraft.level.Level;
import util.MathHelper;

public class Creature extends Entity {
    public float bodyYaw = 0f;
    public float prevBodyYaw = 0f;
	private float walkBlend = 0.0f;
	
	public float walkDistance;
	public float prevWalkDistance;
	private int maxAirSupply = 300;
	
	public int health;
	public int lastHealth;
	public int hurtTime = 0;
	
	public int airSupply = 300;
	public int attackTimer;
	public int hurtAnimTime;
	public float hurtDirection = 0f;
	
	public int hurtResistanceMax = 20;
	public int deadTime = 0;
	public int invulnerableTime = 0;
	
	public float prevSwing;
	public float swing;
	public AiTask listener = null;
	public Creature(Level level) {
		super(level);
		// these calls only advance the shared random generator
		Math.random();
		health = 20;
		Math.random();
		setPosition(x, y, z);
		Math.random();
		Math.random();
		stepHeight = 0.5f;
	}
	@Override
    public final boolean isAlive() {
		return !dead;
	}
	@Override
    public final boolean canCollide() {
		return !dead;
	}
	@Override
	public final void onUpdate() {
        super.onUpdate();
		prevSwing = swing;
		prevWalkDistance = walkDistance;

		if (invulnerableTime > 0) {
			--invulnerableTime;
		}
		if (attackTimer > 0) {
			--attackTimer;
		}
		if (hurtTime > 0) {
			--hurtTime;
		}
		// The 21st tick at zero health or below calls onDeath.
		if (health <= 0) {
			deadTime++;
			if (deadTime > 20) {
				onDeath();
			}
		}
		// Air lasts 300 ticks. After that the 2 damage per tick is mostly absorbed by the hurt
		// window, so health drops by 2 about every 10 ticks.
		if (isUnderWater()) {
			if (airSupply > 0) {
				airSupply--;
			} else {
				damage(null, 2);
			}
		} else {
			airSupply = maxAirSupply;
		}
		if (isInWater()) {
			fallDistance = 0.0f;
		}
		if (isInLava()) {
			damage(null, 10);
		}
		prevBodyYaw = bodyYaw;
		prevYaw = yaw;
		prevPitch = pitch;
		ticksExisted++;
		notifyListener();
		float dx = x - prevX;
        float dz = z - prevZ;
		float speed = MathHelper.sqrt(dx * dx + dz * dz);
        float bodyYawTarget = bodyYaw;
        float walkStep = 0f;
        float walkTarget = 0f;
        // Above 0.05 per tick of horizontal travel, the body target points along the motion,
        // turned from atan2 degrees by -90; walkBlend eases 30% toward 1 only while on the ground.
        if (speed > 0.05f) {
            walkTarget = 1f;
            walkStep = speed * 3f;
            bodyYawTarget = (float) Math.atan2(dz, dx) * 180f / 3.1415927f - 90f;
        }

        if (onGround == false) {
            walkTarget = 0f;
        }
        walkBlend += (walkTarget - walkBlend) * 0.3f;
        float bodyYawDelta;
        // The difference is wrapped into [-180, 180) so the body turns the short way, 10% per
        // tick.
        for (bodyYawDelta = bodyYawTarget - bodyYaw; bodyYawDelta < -180f; bodyYawDelta += 360f) {
        }
        for (; bodyYawDelta >= 180f; bodyYawDelta -= 360f) {
        }
        bodyYaw += bodyYawDelta * 0.1f;

        float headYawDelta;
        for (headYawDelta = yaw - bodyYaw; headYawDelta < -180f; headYawDelta += 360f) {
        }
        for (; headYawDelta >= 180f; headYawDelta -= 360f) {
        }

        // The head may lead the body by at most 75 degrees, with the body dragged along; a head
        // more than 90 degrees off means walking backward, so walkDistance then decreases.
        boolean facingForward = !(headYawDelta < -90f) && !(headYawDelta >= 90f);
        if (headYawDelta < -75f) {
            headYawDelta = -75f;
        }
        if (headYawDelta >= 75f) {
            headYawDelta = 75f;
        }
        bodyYaw = yaw - headYawDelta;

        bodyYaw += headYawDelta * 0.1f;
        if (!facingForward) {
            walkStep *= -1f;
        }
        // Previous angles are shifted by whole turns so interpolating from prev to current never
        // spins the long way round.
        while (yaw - prevYaw < -180f) {
            prevYaw -= 360f;
        }
        while (yaw - prevYaw >= 180f) {
            prevYaw += 360f;
        }
        while (bodyYaw - prevBodyYaw < -180f) {
            prevBodyYaw -= 360f;
        }
        while (bodyYaw - prevBodyYaw >= 180f) {
            prevBodyYaw += 360f;
        }
        while (pitch - prevPitch < -180f) {
            prevPitch -= 360f;
        }
        while (pitch - prevPitch >= 180f) {
            prevPitch += 360f;
        }
        walkDistance += walkStep;
	}
	public void notifyListener() {
		if (listener != null) {
			listener.update(level, this);
		}
	}
	@Override
	public void damage(Entity source, int amount){
        if (!this.level.spawnAllowed || health <= 0) {
            return;
        }
        // A hit sets hurtTime to 20. While it is still above 10, a later hit only counts beyond
        // the earlier one: from 20 health, a 4 hit leaves 16, then a 6 hit gives 20 - 6 = 14,
        // while a 3 hit changes nothing.
        if (hurtTime > hurtResistanceMax / 2.0f) {
            if (lastHealth - amount >= health) {
                return;
            }
            health = lastHealth - amount;
        } else {
            lastHealth = health;
            hurtTime = hurtResistanceMax;
            health -= amount;
            hurtAnimTime = 10;
            attackTimer = 10;
        }
        hurtDirection = 0f;
        if (source != null) {
            float dx = source.x - x;
            float dz = source.z - z;
            // Knockback halves the current motion, pushes 0.4 horizontally away from the source
            // and lifts by 0.4, capped at 0.4 upward.
            hurtDirection = (float) (Math.atan2(dz, dx) * 180.0 / 3.1415927410125732) - yaw;
            float dist = MathHelper.sqrt(dx * dx + dz * dz);
            float knockback = 0.4f;
            motionX /= 2.0f;
            motionY /= 2.0f;
            motionZ /= 2.0f;
            motionX -= dx / dist * knockback;
            motionY += 0.4f;
            motionZ -= dz / dist * knockback;
            if (motionY > 0.4f) {
                motionY = 0.4f;
            }
        } else {
            // Without a source the hurt direction is 0 or 180 at random.
            hurtDirection = (int) (Math.random() * 2.0) * 180;
        }
        if (health <= 0) {
            spawnDrops(source);
        }
    }
	/**
	 * Drops only when a Player is the source: 0 to 2 item 5 entities, plus a 1 in 5 chance of item
	 * 4; Player picks these up as score and healing.
	 */
	public void spawnDrops(Entity source) {
		if (source instanceof Player) {
			int dropCount = random.nextInt(3);
			for (int i = 0; i < dropCount; ++i) {
				EntityItem entityItem = new EntityItem(level, x, y, z, new ItemStack(5));
				level.addEntity(entityItem);
			}
			boolean chickenItemDrop = random.nextInt(5) == 0;
			if (chickenItemDrop) {
				EntityItem chickenItemEntity = new EntityItem(level, x, y, z, new ItemStack(4));
				level.addEntity(chickenItemEntity);
			}
		}
	}
	@Override
    protected final void handleFallDamage(float f) {
		int i;
        // A fall of 4.2 deals ceil(1.2) = 2 damage; falls of 3 or less deal none.
        if ((i = (int) Math.ceil(f - 3f)) > 0){
			damage(null, i);
		}
    }
}
