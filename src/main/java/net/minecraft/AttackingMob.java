/*
 * Gives a mob melee chase behaviour on top of wandering. Each time it picks a new direction, a
 * live mob drops a dead target and locks onto the world's player if the player is within 16
 * blocks. It then faces the target and strikes when the target is within 2 blocks and cooldown is
 * zero. The target persists in attackTarget between calls.
 */
package net.minecraft;

import util.MathHelper;

import net.minecraft.entity.Entity;
import net.minecraft.entity.WanderingMob;
import net.minecraft.game.physics.Vec3;

public class AttackingMob extends WanderingMob
{	
	public Entity attackTarget = null;
	public int damage = 6;

	@Override
	protected void pickNewDirection()
	{
		super.pickNewDirection();

		// While chasing, the mob strafes at full speed and wanders on only about 4% of picks.
		if (this.attackTarget != null)
		{
			this.moveStrafe = this.speed;
			this.wandering = this.random.nextFloat() < 0.04f;
		}

		if (this.mob.health > 0)
		{
			this.doAttack();
		}
	}

	protected void doAttack()
	{
		Entity player = this.mob.level.getPlayer();
		float searchDistance = 16f;

		if(attackTarget!= null)
		{
			if(this.attackTarget.dead)
			{
				attackTarget = null;
			}
		}

		if (player != null && this.attackTarget == null)
		{
			float dx = player.x - this.mob.x;
			float dy = player.y - this.mob.y;
			float dz = player.z - this.mob.z;
			if (dx * dx + dy * dy + dz * dz < searchDistance * searchDistance)
			{
				this.attackTarget = player;
			}
		}

		if (this.attackTarget != null)
		{
			float dx = this.attackTarget.x - this.mob.x;
			float dy = this.attackTarget.y - this.mob.y;
			float dz = this.attackTarget.z - this.mob.z;
			float distanceSq;

			// Occasionally give up on a target that has moved far away
			if ((distanceSq = dx * dx + dy * dy + dz * dz) > searchDistance * searchDistance * 2.0f * 2.0f)
			{
				// The limit is 16*16*2*2 = 1024, which is 32 blocks; beyond it, each call drops
				// the target with a 1 in 100 chance.
				if (this.random.nextInt(100) == 0)
				{
					this.attackTarget = null;
				}
			}

			if (this.attackTarget != null)
			{
				float horizontalDistance = MathHelper.sqrt(dx * dx + dz * dz);
				this.mob.yaw = (float) (Math.atan2(dz, dx) * 180.0D / 3.1415927410125732D) - 90.0f;
				this.mob.pitch = -(float) (Math.atan2(dy, horizontalDistance) * 180.0D / 3.1415927410125732D);

				// A strike needs a distance under 2 and zero cooldown, and attack can still refuse
				// when the line of sight is blocked.
				if (MathHelper.sqrt(distanceSq) < 2.0f && this.cooldown == 0)
				{
					this.attack(this.attackTarget);
				}
			}
		}
	}

	public boolean attack(Entity target)
	{
		// Check if mob has a clear line-of-sight to the target.
		if (mob.level.clip(new Vec3(mob.x, mob.y, mob.z), new Vec3(target.x, target.y, target.z)) != null)
		{
			return false;
		}
		else
		{
			mob.invulnerableTime = 5;
			this.cooldown = this.random.nextInt(20) + 10;
			// Averaging two floats skews toward the middle: with damage 6, draws 0.5 and 0.7 give
			// 0.6*6+1 = 4.6, truncated to 4, and results span 1 to 6.
			int damageAmount = (int) ((this.random.nextFloat() + this.random.nextFloat()) / 2.0f * (float) this.damage + 1.0f);
			target.damage(this.mob, damageAmount);
			this.idleTicks = 0;
			return true;
		}
	}
}
