/*
 * An AI task that moves a creature by random drift, turning and hops, then pushes it apart from
 * nearby colliding entities; Creature.notifyListener calls update once per tick. update may first
 * despawn a creature that has idled long far from the player, then stores the creature in mob
 * before pickNewDirection, which turns mob. Movement inputs fade each tick and feed moveFlying and
 * move, with drag that depends on water, lava or open air.
 */
package net.minecraft.entity;

import java.util.List;
import java.util.Random;

import net.minecraft.level.Level;
import util.MathHelper;

public class WanderingMob extends AiTask  {
	protected Creature mob;
	public float moveForward;
	public float moveStrafe;
	public boolean wandering = false;
	protected int cooldown = 0;
	protected float speed = 0.7f;
	protected Random random = new Random();
	private float turnRate;
	protected int idleTicks = 0;
	
	@Override
	public final void update(Level level, Creature creature) {
		idleTicks++;
		// After 600 idle ticks each tick has a 1 in 800 chance of a distance check: within 32
		// units of the player (32 squared is 1024) the counter resets, otherwise the creature is
		// removed through onDeath.
		if (idleTicks > 600 && random.nextInt(800) == 0) {
			Entity player = level.getPlayer();
			if (player != null) {
				float dx = player.x - creature.x;
				float dy = player.y - creature.y;
				float dz = player.z - creature.z;
				if (dx * dx + dy * dy + dz * dz < 1024f) {idleTicks = 0;}
				else {creature.onDeath();}
			}
		}
		// Must be set before pickNewDirection, which reads mob; on the first tick it would
		// otherwise still be null.
		mob = creature;
		if (cooldown > 0) cooldown--;
		if (creature.health <= 0) {
			wandering = false;
			moveForward = 0f;
			moveStrafe = 0f;
			turnRate = 0f;
		} else {
			pickNewDirection();
		}
		boolean water = creature.isInWater();
		boolean lava = creature.isInLava();
	    // A wandering creature rises by 0.04 per tick while in water or lava, and on the ground
	    // jumps with 0.42.
	    if (wandering) {
	        if (water) {
	        	creature.motionY += 0.04f;
	        } else if (lava) {
	        	creature.motionY += 0.04f;
	        } else if (creature.onGround) {
	        	mob.motionY = 0.42f;
	        }
	    }
	    // Forward and strafe lose 2% per tick and the turn rate 10%, so a direction fades unless
	    // pickNewDirection rolls a new one.
	    moveForward *= 0.98f;
	    moveStrafe *= 0.98f;
	    turnRate *= 0.9f;
		{
			if (creature.isInWater()) {
				float startY = creature.y;
				creature.moveFlying(moveForward, moveStrafe, 0.02f);
				creature.move(creature.motionX, creature.motionY, creature.motionZ);
				creature.motionX *= 0.8f;
				creature.motionY *= 0.8f;
				creature.motionZ *= 0.8f;
				creature.motionY -= 0.02;
				// When blocked sideways, this tests the current motion raised 0.6, less the height
				// already gained this tick; if that fits, the 0.3 upward push lets it climb out.
				if (creature.collidedHorizontally && creature.canStepTo(creature.motionX, creature.motionY + 0.6f - creature.y + startY, creature.motionZ)) {
					creature.motionY = 0.3f;
				}
			} else if (creature.isInLava()) {
				float startY = creature.y;
				creature.moveFlying(moveForward, moveStrafe, 0.02f);
				creature.move(creature.motionX, creature.motionY, creature.motionZ);
				creature.motionX *= 0.5f;
				creature.motionY *= 0.5f;
				creature.motionZ *= 0.5f;
				creature.motionY -= 0.02;
				if (creature.collidedHorizontally && creature.canStepTo(creature.motionX, creature.motionY + 0.6f - creature.y + startY, creature.motionZ)) {
					creature.motionY = 0.3f;
				}
			} else {
				// On land, grounded acceleration is 0.1 and airborne 0.02; grounded horizontal
				// speed is kept at 0.91 × 0.6 = 0.546 per tick.
				creature.moveFlying(moveForward, moveStrafe, creature.onGround ? 0.1f : 0.02f);
				creature.move(creature.motionX, creature.motionY, creature.motionZ);
				creature.motionX *= 0.91f;
				creature.motionY *= 0.98f;
				creature.motionZ *= 0.91f;
				creature.motionY -= 0.08;
				if (creature.onGround) {
					float friction = 0.6f;
					creature.motionX *= friction;
					creature.motionZ *= friction;
				}
			}
		}
		List entities = level.getEntities(creature, creature.boundingBox.expand(0.2f, 0f, 0.2f));
		if (entities != null && entities.size() > 0) {
			for (int i = 0; i < entities.size(); ++i) {
				Entity other = (Entity) entities.get(i);
				if (!other.canCollide()) continue;
				float x = creature.x - other.x;
				float z = creature.z - other.z;
				float dist = x * x + z * z;
				// Pairs closer than 0.1 horizontally are skipped to avoid dividing by nearly zero.
				// At distance 0.5 each is pushed 0.05 / 0.5 = 0.1 away from the other.
				if (dist >= 0.010000f) {
					dist = MathHelper.sqrt(dist);
					x /= dist;
					z /= dist;
					// second division makes the push fall off with the square of the distance
					x /= dist;
					z /= dist;
					x *= 0.05f;
					z *= 0.05f;
					other.addVelocity(-x, -z);
					creature.addVelocity(x, z);
				}
			}
		}
	}
	/**
	 * Each tick: 7% chance of new inputs, forward in [-0.35, 0.35) and strafe in [0, 0.7) at speed
	 * 0.7; a 1% wander roll, raised to 80% in water or lava so the mob mostly swims up; and a 4%
	 * chance of a turn rate in [-30, 30) degrees per tick.
	 */
	protected void pickNewDirection() {
		if (random.nextFloat() < 0.07f) {
			moveForward = ( random.nextFloat() - 0.5f) * speed;
			moveStrafe = random.nextFloat() * speed;
		}
		wandering = random.nextFloat() < 0.01f;
		if (random.nextFloat() < 0.04f) {
			turnRate = (random.nextFloat() - 0.5f) * 60f;
		}
		mob.yaw += turnRate;
		mob.pitch = 0f;
		boolean inWater = mob.isInWater();
		boolean inLava = mob.isInLava();
		if (inWater || inLava) {
			wandering = random.nextFloat() < 0.8f;
		}
	}
}
