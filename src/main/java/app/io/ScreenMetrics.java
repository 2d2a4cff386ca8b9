package app.io;

/**
 * Global mutable settings read through static fields. The current and design screen sizes both
 * start at 360 by 640.
 */
public final class ScreenMetrics {
	
	/**
	 * Version of the menu file being read.
	 */
	public static int	version = 4;
	
	/**
	 * Current width of the Screen.
	 */
	public static int screenWidth = 360;
	
	/**
	 * Current Height of the Screen.
	 */
	public static int screenHeight = 640;
	
	/**
	 * Width of the base design screen.
	 */
	public static int designWidth = 360;
	
	/**
	 * Height of the base design screen.
	 */
	public static int designHeight = 640;
	
	/**
	 * Current x offset.
	 */
	public static int offsetX = 0;
	
	/**
	 * Current y offset.
	 */
	public static int offsetY = 0;
	
	/**
	 * Whether the menus are used by touch rather than by keys.
	 */
	public static boolean touchMode = true;
	
	/**
	 * A global switch held next to the other screen settings.
	 */
	public static boolean effectsEnabled = true;
}
