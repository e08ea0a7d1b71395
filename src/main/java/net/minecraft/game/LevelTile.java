/*
 * Pairs each layout name with a fixed array of block IDs.
 */
package net.minecraft.game;

public enum LevelTile {

	WALL(new int[]{51, 51, 51, 51}),
	GARDEN(new int[]{2}),
	ROOM(new int[]{3, 0, 0, 3});

	public final int[] blocks;

	LevelTile(int... blocks) {
		this.blocks = blocks;
	}

}
