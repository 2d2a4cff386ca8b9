package com.braranix.util;
// Key and text tests used by the in-game key handling.

public final class KeyUtil {
	// Left or right soft key
	public static boolean isMenuKey(int keyCode) {
		return (keyCode == -6 || keyCode == -7);
	}

	public static boolean textEquals(String a, String b) {
		return RandomUtil.same(a, b);
	}
}
