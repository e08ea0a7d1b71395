package net.minecraft.client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class StartTest
{
	@Test
	void startLevelGeneratesALevelAndBreakingABlockRemovesIt()
	{
		Minecraft minecraft = new Minecraft(new String[0]);
		minecraft.startLevel();
		assertNotNull(minecraft.player);
		int x = 64, z = 64, y = minecraft.level.height - 1;
		while (y > 0 && minecraft.level.getTile(x, y, z) == 0)
		{
			y--;
		}
		assertNotEquals(0, minecraft.level.getTile(x, y, z), "the level has ground");
		minecraft.level.setTile(x, y, z, 0);
		assertEquals(0, minecraft.level.getTile(x, y, z));
	}
}
