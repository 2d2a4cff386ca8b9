/*
 * Walks a point along a straight segment. start records the endpoints, takes the integer path
 * length and resets progress. step adds distance, capped at that length. getX and getY interpolate
 * by travelled over length. Subclasses share the protected fields.
 */
package com.braranix.util;
// Linear mover: walks a point along a straight path, a given distance per step.

public class Mover {
	protected int startX;

	protected int startY;

	protected int endX;

	protected int endY;

	// Path length and distance walked so far
	protected int length;

	protected int travelled;

	public final void start(int fromX, int fromY, int toX, int toY) {
		this.startX = fromX;
		this.startY = fromY;
		this.endX = toX;
		this.endY = toY;
		int dx = toX - fromX;
		int dy = toY - fromY;
		this.length = IntegerMath.sqrt(dx * dx + dy * dy);
		this.travelled = 0;
	}

	public void step(int distance) {
		this.travelled += distance;
		if (this.travelled > this.length)
			this.travelled = this.length;
	}

	public final int getX() {
		if (this.length == 0)
			return this.endX;
		// Integer interpolation: start x 0, end x 30, length 50 and travelled 25 give 15. A zero
		// length returns the end point instead of dividing by zero.
		return this.startX + (this.endX - this.startX) * this.travelled / this.length;
	}

	public final int getY() {
		if (this.length == 0)
			return this.endY;
		return this.startY + (this.endY - this.startY) * this.travelled / this.length;
	}

	public final boolean isDone() {
		return (this.travelled >= this.length);
	}

	public final int getEndX() {
		return this.endX;
	}

	public final int getEndY() {
		return this.endY;
	}
}
