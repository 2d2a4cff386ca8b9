// GameProgress: counts the games lost in this session.
package com.braranix.salmankhan;

public final class GameProgress {
	public static int gameOverCount = 0;
}
