/*
 * A tile type and the table of all of them. Each tile registers itself in byId under its id and
 * fills the static lightBlock, lightEmission and shouldTick tables that Level reads by id. The
 * hooks are called by Level and the game mode as tiles are placed, removed, ticked, mined and
 * blown up; the defaults describe a plain solid cube that drops itself.
 */
package net.minecraft.game.level.feature;

import java.util.Random;

import net.minecraft.entity.player.ItemStack;
import net.minecraft.game.entity.item.EntityItem;
import net.minecraft.game.level.material.Material;
import net.minecraft.game.physics.AABB;
import net.minecraft.game.physics.HitResult;
import net.minecraft.game.physics.Vec3;
import net.minecraft.level.Level;

public class Feature
{
	public static final Feature[] byId = new Feature[256];
	/**
	 * How much light a tile takes away: 0 lets it through, above 100 stops it.
	 */
	public static final int[] lightBlock = new int[256];
	public static final int[] lightEmission = new int[256];
	/**
	 * Tiles that Level.tickTiles ticks when its random pick lands on them.
	 */
	public static final boolean[] shouldTick = new boolean[256];

	public static final Feature STONE = new Feature(1, 1, 10);
	public static final Feature grass = new Feature(0, 2, 6);
	public static final Feature dirt = new Feature(2, 3, 5);
	public static final Feature wood = new Feature(4, 4, 8);
	public static final Feature log = new Feature(20, 5, 8);
	public static final Feature leaves = new Feature(22, 6, 0);
	public static final Feature boundaryTile = new BlockFeature(17, 7);
	public static final Feature FLOWING_WATER = new LiquidFeature(14, 8, Material.WATER);
	public static final Feature WATER = new LiquidFeature(14, 9, Material.WATER);
	public static final Feature FLOWING_LAVA = new LiquidFeature(30, 10, Material.LAVA);
	public static final Feature LAVA = new LiquidFeature(30, 11, Material.LAVA);
	public static final Feature brick = new Feature(7, 51, 12);
	/**
	 * Stands in where a tile is needed but the id holds none.
	 */
	public static final Feature DEFAULT = STONE;

	public final int id;
	public final int sprite;
	private final int hardness;
	public float particleYOffset = 0.0F;

	protected Feature(int sprite, int id)
	{
		this(sprite, id, 1000);
	}

	protected Feature(int sprite, int id, int hardness)
	{
		this.sprite = sprite;
		this.id = id;
		this.hardness = hardness;
		byId[id] = this;
		lightBlock[id] = 255;
	}

	public boolean isSolid()
	{
		return true;
	}

	public boolean isOpaque()
	{
		return true;
	}

	public Material getMaterial()
	{
		return Material.NOT_LIQUID;
	}

	public int getHardness()
	{
		return hardness;
	}

	public int getTickDelay()
	{
		return 0;
	}

	public void tick(Level level, int x, int y, int z, Random random)
	{
	}

	public void onPlaced(Level level, int x, int y, int z)
	{
	}

	public void onRemoved(Level level, int x, int y, int z)
	{
	}

	public void onNeighborChanged(Level level, int x, int y, int z, int tile)
	{
	}

	/**
	 * Called when a player mines the tile, before it is cleared: the tile drops itself.
	 */
	public void onDestroyed(Level level, int x, int y, int z)
	{
		spawnDrops(level, x, y, z, 1.0F);
	}

	public void onExploded(Level level, int x, int y, int z)
	{
	}

	public boolean isExplodable()
	{
		return true;
	}

	/**
	 * Drops one item of this tile at the tile's centre, with the given chance.
	 */
	public void spawnDrops(Level level, int x, int y, int z, float chance)
	{
		if (level.random.nextFloat() <= chance)
		{
			level.addEntity(new EntityItem(level, x + 0.5F, y + 0.5F, z + 0.5F, new ItemStack(this, 1)));
		}
	}

	public AABB getBoundingBox(int x, int y, int z)
	{
		return new AABB(x, y, z, x + 1, y + 1, z + 1);
	}

	public AABB getCollisionBox(int x, int y, int z)
	{
		return getBoundingBox(x, y, z);
	}

	public HitResult clip(int x, int y, int z, Vec3 from, Vec3 to)
	{
		HitResult hit = getBoundingBox(x, y, z).clip(from, to);
		if (hit != null)
		{
			hit.x = x;
			hit.y = y;
			hit.z = z;
		}
		return hit;
	}

	/**
	 * Puts this tile into the level, telling the neighbours.
	 */
	public void place(Level level, int x, int y, int z)
	{
		level.setTileNotify(x, y, z, id);
	}

	public void place(Level level, int x, int y, int z, int meta)
	{
		place(level, x, y, z);
	}
}
