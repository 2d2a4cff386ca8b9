package com.braranix.util;
// One SoundManager track: the resource "/" + name, optionally held in memory, its loop flag and priority.

import app.asset.Level;

final class SoundEntry {
	String name;

	int priority;

	private final SoundManager manager;

	private final boolean inMemory;

	private boolean looping;

	private boolean ready;

	private byte[] data;

	SoundEntry(SoundManager manager, String name, boolean inMemory) {
		this.manager = manager;
		this.name = name;
		this.inMemory = inMemory;
	}

	final void setLooping(boolean looping) {
		this.looping = looping;
	}

	static boolean isLooping(SoundEntry entry) {
		return entry.looping;
	}

	final boolean isInMemory() {
		return this.inMemory;
	}

	final boolean isReady() {
		return this.ready;
	}

	final byte[] getData() {
		return this.data;
	}

	// Checks the resource is there and, for an in-memory track, reads it
	final void load() {
		try {
			// A missing resource throws here and the exception is swallowed, so ready stays false.
			if (this.inMemory)
				this.data = Level.openResource("/" + this.name);
			else
				this.manager.getClass().getResourceAsStream("/" + this.name).close();
			// Reached only when the step above did not throw.
			this.ready = true;
		} catch (Exception e) {
		}
	}
}
