package com.braranix.util;
// Device set-up: holds the game canvas and the cache of images loaded by bare name ("/" + name + ".png").

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class DeviceSetup {
	private static DeviceSetup instance;

	private static Canvas canvas;

	private Hashtable images = new Hashtable();

	public static DeviceSetup getInstance() {
		if (instance == null)
			instance = new DeviceSetup();
		return instance;
	}

	public static void setup() {
		getInstance();
	}

	public static void setup(Canvas gameCanvas) {
		attach(gameCanvas);
	}

	public static void init() {
		getInstance().images.clear();
	}

	public static void attach(Canvas gameCanvas) {
		canvas = gameCanvas;
	}

	public final Image getImage(String name) {
		return (Image) this.images.get(name);
	}

	// A null image drops the cached one
	public final void setImage(String name, Image image) {
		if (image == null)
			this.images.remove(name);
		else
			this.images.put(name, image);
	}

	// Cached image of this name, loaded unscaled on first use
	public final Image loadImage(String name) {
		Image image = getImage(name);
		if (image == null) {
			image = loadImage(name, -1, -1);
			setImage(name, image);
		}
		return image;
	}

	// Loads "/" + name + ".png"; width or height -1 keeps the image's own (or the aspect ratio)
	public static Image loadImage(String name, int width, int height) {
		Image image;
		try {
			image = Image.createImage("/" + name + ".png");
		} catch (Exception e) {
			return null;
		}
		if (width == -1 && height == -1)
			return image;
		int w = image.getWidth();
		int h = image.getHeight();
		if (width == -1)
			width = w * height / h;
		if (height == -1)
			height = h * width / w;
		int[] src = new int[w * h];
		image.getRGB(src, 0, w, 0, 0, w, h);
		int[] dst = new int[width * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				dst[y * width + x] = src[(y * h / height) * w + x * w / width];
		return Image.createRGBImage(dst, width, height, true);
	}
}
