package com.braranix.util;
// One SoundManager track: the resource "/" + name, optionally held in memory, its loop flag and priority.

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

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

	final void setFlag(boolean flag) {
		this.looping = flag;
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
		InputStream in = this.manager.getClass().getResourceAsStream("/" + this.name);
		if (in == null)
			return;
		try {
			if (this.inMemory) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int n;
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
				this.data = out.toByteArray();
			}
			this.ready = true;
		} catch (Exception e) {
		} finally {
			try {
				in.close();
			} catch (Exception ignored) {
			}
		}
	}
}
