/*
 * The kind of matter a tile is made of: AIR for the empty tile, NOT_LIQUID for every solid tile,
 * and the two liquids. Level and the entity checks compare these by identity.
 */
package net.minecraft.game.level.material;

public final class Material
{
	public static final Material AIR = new Material();
	public static final Material NOT_LIQUID = new Material();
	public static final Material WATER = new Material();
	public static final Material LAVA = new Material();
}
