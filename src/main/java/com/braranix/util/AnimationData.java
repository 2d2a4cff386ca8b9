package com.braranix.util;
// Mover whose path also changes depth; the depth difference lengthens the path.
// A shot flies on past its target (isDone from there on) until something stops it.

public final class AnimationData extends Mover {
	public final void start(int fromX, int fromY, int fromDepth, int toX,
			int toY, int toDepth) {
		start(fromX, fromY, toX, toY);
		int dx = toX - fromX;
		int dy = toY - fromY;
		int dz = toDepth - fromDepth;
		this.length = IntegerMath.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public final void step(int distance) {
		this.travelled += distance;
	}
}
