/*
 * Float versions of the trigonometry and square root that the game code calls, so callers need
 * no casts from double.
 */
package util;

public final class MathHelper
{
	public static float sin(float angle)
	{
		return (float)Math.sin(angle);
	}

	public static float cos(float angle)
	{
		return (float)Math.cos(angle);
	}

	public static float sqrt(float value)
	{
		return (float)Math.sqrt(value);
	}
}
