/*
 * Keeps one named image in the shared DeviceSetup image store and loads it there on demand.
 * prepareScaled must run before getImage, which throws while the entry is empty; unload clears the
 * entry so that a later prepareScaled loads it again.
 */
package com.braranix.util;

import javax.microedition.lcdui.Image;

public final class ImageAsset {
	private String name;

	/**
	 * Chooses which pair of size arguments prepareScaled passes to loadImage; a value outside 0 to
	 * 3 loads nothing, so getImage keeps throwing.
	 */
	private byte scaleMode;

	public ImageAsset(String name, byte scaleMode) {
		this.name = name;
		this.scaleMode = scaleMode;
	}

	public final void unload() {
		DeviceSetup.getInstance().setImage(this.name, null);
	}

	// True while no image is cached under this name yet
	public final boolean isUnloaded() {
		return (DeviceSetup.getInstance().getImage(this.name) == null);
	}

	public final Image getImage() {
		if (DeviceSetup.getInstance().getImage(this.name) == null) {
			throw new RuntimeException("Exception: Please load the image: "
					+ this.name);
		}
		return DeviceSetup.getInstance().getImage(this.name);
	}

	public final void prepareScaled() {
		// An image that is already cached is kept, so repeated calls cost nothing.
		if (!(isUnloaded())) {
			return;
		}
		switch (this.scaleMode) {
		case 0:
			DeviceSetup.getInstance().setImage(
					this.name,
					DeviceSetup.loadImage(this.name, -1, -1));
			break;
		case 1:
			DeviceSetup.getInstance().setImage(
					this.name,
					DeviceSetup.loadImage(this.name, 128,
							-1));
			break;
		case 2:
			DeviceSetup.getInstance().setImage(
					this.name,
					DeviceSetup.loadImage(this.name, -1,
							128));
			break;
		case 3:
			DeviceSetup.getInstance().setImage(
					this.name,
					DeviceSetup.loadImage(this.name, 128,
							128));
		}
	}
}
