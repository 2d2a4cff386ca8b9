package app.io;

public final class ScreenMetrics {
	
	/**
	 * Global gap for layouts.
	 */
	public static int	gap = 4;
	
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
	 * Boolean value denoting whether scaling is applied or not.
	 */
	public static boolean scaleEnabled = true;
	
	public static boolean clipEnabled = true;
}
