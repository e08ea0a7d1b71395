/*
 * Anything that lives in a level: a position (x, y, z), where it was at the start of the tick
 * (prevX, prevY, prevZ, set by Level.tickEntities), motion, facing, and a bounding box whose
 * bottom lies eyeHeight below y. move slides the box against the level's tile boxes, steps up
 * ledges no higher than stepHeight, and reports the fall distance on landing.
 */
package net.minecraft.entity;

import java.util.List;
import java.util.Random;

import net.minecraft.game.level.material.Material;
import net.minecraft.game.physics.AABB;
import net.minecraft.level.Level;
import util.MathHelper;

public abstract class Entity
{
	public Level level;
	public float x;
	public float y;
	public float z;
	public float prevX;
	public float prevY;
	public float prevZ;
	public float motionX;
	public float motionY;
	public float motionZ;
	public float yaw;
	public float pitch;
	public float prevYaw;
	public float prevPitch;
	public AABB boundingBox;
	public boolean onGround = false;
	public boolean collidedHorizontally = false;
	public boolean dead = false;
	public float width = 0.6F;
	public float height = 1.8F;
	public float eyeHeight = 0.0F;
	public float stepHeight = 0.0F;
	public float fallDistance = 0.0F;
	public int ticksExisted = 0;
	protected Random random = new Random();

	public Entity(Level level)
	{
		this.level = level;
		if (level != null)
		{
			setPosition(level.spawnX + 0.5F, level.spawnY, level.spawnZ + 0.5F);
		}
		else
		{
			setPosition(0.0F, 0.0F, 0.0F);
		}
	}

	/**
	 * Puts the entity's feet back at the level's spawn point, at rest and facing the spawn rotation.
	 */
	public void respawn()
	{
		setPosition(level.spawnX + 0.5F, level.spawnY + eyeHeight, level.spawnZ + 0.5F);
		motionX = motionY = motionZ = 0.0F;
		yaw = level.spawnRotation;
		pitch = 0.0F;
	}

	public void setSize(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	public void setPosition(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		float half = width / 2.0F;
		float bottom = y - eyeHeight;
		boundingBox = new AABB(x - half, bottom, z - half, x + half, bottom + height, z + half);
	}

	public void onUpdate()
	{
	}

	/**
	 * Moves by the amounts as far as the level's tiles allow, one axis at a time.
	 */
	public void move(float dx, float dy, float dz)
	{
		float wantX = dx;
		float wantY = dy;
		float wantZ = dz;
		AABB start = boundingBox;
		List cubes = level.getCubes(boundingBox.expand(dx, dy, dz));
		for (int index = 0; index < cubes.size(); index++)
		{
			dy = ((AABB)cubes.get(index)).clipYCollide(boundingBox, dy);
		}
		boundingBox = boundingBox.move(0.0F, dy, 0.0F);
		for (int index = 0; index < cubes.size(); index++)
		{
			dx = ((AABB)cubes.get(index)).clipXCollide(boundingBox, dx);
		}
		boundingBox = boundingBox.move(dx, 0.0F, 0.0F);
		for (int index = 0; index < cubes.size(); index++)
		{
			dz = ((AABB)cubes.get(index)).clipZCollide(boundingBox, dz);
		}
		boundingBox = boundingBox.move(0.0F, 0.0F, dz);
		collidedHorizontally = wantX != dx || wantZ != dz;
		boolean landed = wantY != dy && wantY < 0.0F;
		// A blocked walk on the ground climbs a ledge no higher than stepHeight.
		if (collidedHorizontally && (landed || onGround) && stepHeight > 0.0F)
		{
			AABB walked = boundingBox;
			boundingBox = start;
			if (canStepTo(wantX, stepHeight, wantZ))
			{
				boundingBox = start.move(wantX, stepHeight, wantZ);
				dx = wantX;
				dz = wantZ;
				collidedHorizontally = false;
			}
			else
			{
				boundingBox = walked;
			}
		}
		onGround = landed;
		if (wantX != dx)
		{
			motionX = 0.0F;
		}
		if (wantY != dy)
		{
			motionY = 0.0F;
		}
		if (wantZ != dz)
		{
			motionZ = 0.0F;
		}
		if (dy < 0.0F)
		{
			fallDistance -= dy;
		}
		if (onGround)
		{
			handleFallDamage(fallDistance);
			fallDistance = 0.0F;
		}
		x = (boundingBox.x0 + boundingBox.x1) / 2.0F;
		y = boundingBox.y0 + eyeHeight;
		z = (boundingBox.z0 + boundingBox.z1) / 2.0F;
	}

	/**
	 * Whether the box moved by the amounts would touch no tile and no liquid.
	 */
	public boolean canStepTo(float dx, float dy, float dz)
	{
		AABB moved = boundingBox.move(dx, dy, dz);
		return level.getCubes(moved).size() == 0 && !level.containsLiquid(moved);
	}

	/**
	 * Accelerates along the facing: forward moves toward yaw's heading and strafe to its side;
	 * the pair is scaled so that it adds at most speed.
	 */
	public void moveFlying(float strafe, float forward, float speed)
	{
		float length = MathHelper.sqrt(strafe * strafe + forward * forward);
		if (length < 0.01F)
		{
			return;
		}
		float scale = speed / Math.max(length, 1.0F);
		strafe *= scale;
		forward *= scale;
		float sin = MathHelper.sin(yaw * 3.1415927F / 180.0F);
		float cos = MathHelper.cos(yaw * 3.1415927F / 180.0F);
		motionX += strafe * cos - forward * sin;
		motionZ += forward * cos + strafe * sin;
	}

	/**
	 * Falls by gravity and moves, losing 2% of the motion to the air and 30% of the horizontal
	 * motion on the ground.
	 */
	protected void fallAndSlide(float gravity)
	{
		motionY -= gravity;
		move(motionX, motionY, motionZ);
		motionX *= 0.98F;
		motionY *= 0.98F;
		motionZ *= 0.98F;
		if (onGround)
		{
			motionX *= 0.7F;
			motionZ *= 0.7F;
		}
	}

	public void addVelocity(float dx, float dz)
	{
		motionX += dx;
		motionZ += dz;
	}

	public boolean isInWater()
	{
		return level.containsMaterial(boundingBox.grow(0.0F, -0.4F, 0.0F), Material.WATER);
	}

	public boolean isInLava()
	{
		return level.containsMaterial(boundingBox, Material.LAVA);
	}

	/**
	 * True when the top of the box is in water.
	 */
	public boolean isUnderWater()
	{
		return level.isWater((int)Math.floor(x), (int)Math.floor(boundingBox.y1 - 0.2F), (int)Math.floor(z));
	}

	public boolean canCollide()
	{
		return false;
	}

	public boolean isAlive()
	{
		return !dead;
	}

	/**
	 * Marks the entity for Level.tickEntities to take out of the level.
	 */
	public void onDeath()
	{
		dead = true;
	}

	public void damage(Entity source, int amount)
	{
	}

	public void spawnDrops(Entity source)
	{
	}

	protected void handleFallDamage(float distance)
	{
	}
}
