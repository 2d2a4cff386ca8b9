/*
 * Keeps values in fixed point with 14 fractional bits. Each advance call runs 20 iterations: accum
 * grows by the step while ticks is negative and the ramp is running, and otherwise the ramp stops
 * for good and accum shrinks. Once stopped, getLimitedValue is clamped to threshold, and reaching
 * it makes getValue return cap.
 */
package com.braranix.util;

public final class Ramp {
	private int baseHigh;

	private int baseLow;

	private int cap;

	private int threshold;

	private int offset;

	private int highState;

	private int lowState;

	private int accum;

	private int tempA;

	private int tempB;

	private int step;

	private int countdown;

	private int phase;

	private int counter;

	private int lastOutput;

	private boolean running;

	/**
	 * Starts at zero and only grows, so the first advance iteration already stops the ramp.
	 */
	private int ticks;

	public Ramp() {
		this.baseHigh = 400;
		this.baseLow = 200;
		this.cap = 200;
		this.threshold = 200;
		this.offset = 0;
		this.highState = this.baseHigh;
		this.lowState = this.baseLow;
		this.accum = 0;
		this.tempA = 0;
		this.tempB = 0;
		this.step = 0;
		this.countdown = 0;
		this.phase = 0;
		this.counter = 0;
		this.running = true;
	}

	public final int getValue() {
		if (reachedLimit())
			return this.cap;
		return this.baseHigh + (this.highState >> 14);
	}

	public final int getLimitedValue() {
		// Example: a fresh ramp after advance(1) has accum -20, and -20 >> 14 is -1, so computed
		// is 200 + 0 + 1 = 201, which the stopped ramp clamps to 200.
		int computed = this.baseLow + (this.lowState >> 14) - (this.accum >> 14);
		return ((this.running) || (computed < this.threshold)) ? computed
				: this.threshold;
	}

	public final boolean isStopped() {
		return !(this.running);
	}

	public final void advance(int step) {
		this.step = step;
		for (int i = 2; i < 6; ++i) {
			for (int j = 0; j < 5; ++j) {
				this.highState = this.highState;
				this.lowState = this.lowState;
				this.lastOutput = getValue();

				if ((this.ticks < 0) && (this.running)) {
					this.accum += this.step;
					this.step = this.step;
				} else {
					this.running = false;
					this.accum -= this.step;
					this.step = this.step;
				}
				--this.countdown;
				++this.ticks;
			}
		}
	}

	public final boolean reachedLimit() {
		return ((!(this.running)) && (getLimitedValue() >= this.threshold));
	}
}
