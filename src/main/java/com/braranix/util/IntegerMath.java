package com.braranix.util;

import java.util.Random;

public final class IntegerMath {
	static {
		new Random();
	}

	// Integer square root, computed digit by digit in base 4
	public static int sqrt(int n) {
		int root = 0;
		// Starts at 4^14 and moves down one base-4 digit per pass.
		for (int position = 268435456; position != 0; position >>= 2) {
			int test = root + position;
			root >>= 1;
			if (test <= n) {
				n -= test;
				root += position;
			}
		}
		return root;
	}
}
