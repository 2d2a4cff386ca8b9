/*
 * Holds the parallax background: five ScrollLayers built from GameConfig images, positions and
 * speeds, kept in a seven-slot array whose last two slots stay empty. update scrolls every layer
 * once per call. paint draws the layers in index order, so later ones draw over earlier ones,
 * shifted up by the camera's vertical position. The static methods prepare and unload the shared
 * GameConfig images apart from any instance.
 */
package app.scroll;

import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;

import javax.microedition.lcdui.Graphics;

public final class LayerStack {

	private int phaseA;
	private int phaseB;
	private ScrollLayer[] layers;
	private ScrollLayer current;

	public LayerStack() {
		this.layers = new ScrollLayer[6 + 1];
	}

	public final void initLayers() {
		this.layers[0] = new ScrollLayer(0, GameConfig.imageLayer0.getImage(), 0,
				GameConfig.layer0Speed);
		this.layers[1] = new ScrollLayer(1, GameConfig.imageLayer1.getImage(),
				GameConfig.layer1Y, GameConfig.layer1Speed);
		this.layers[2] = new ScrollLayer(2, GameConfig.imageLayer2.getImage(),
				GameConfig.layer2Y, GameConfig.layer2Speed);
		this.layers[3] = new ScrollLayer(3, GameConfig.imageLayer3.getImage(),
				GameConfig.layer3Y, GameConfig.layer3Speed);
		this.layers[4] = new ScrollLayer(4, GameConfig.imageLayer4.getImage(),
				GameConfig.layer4Y, GameConfig.laneScrollSpeed);
		this.phaseA = 0;
	}

	public static void unloadLayers() {
		GameConfig.imageLayer0.unload();
		GameConfig.imageLayer1.unload();
		GameConfig.imageLayer2.unload();
		GameConfig.imageLayer3.unload();
		GameConfig.imageLayer4.unload();
	}

	public static void loadLayers() {

		GameConfig.imageLayer0.prepareScaled();
		GameConfig.imageLayer1.prepareScaled();
		GameConfig.imageLayer2.prepareScaled();
		GameConfig.imageLayer3.prepareScaled();
		GameConfig.imageLayer4.prepareScaled();
	}

	public final void paint(Graphics g, int cameraY) {
		for (int i = 0; i < this.layers.length; i++) {
			this.current = this.layers[i];
			// initLayers never fills slot 5, so on the hard level in cutscene mode the backdrop is
			// drawn after all five layers.
			if (GameManager.hardLevel && i == 5
					&& GameManager.isCutsceneMode()) {
				GameManager.getInstance().backdrop.render(g);
			}
			if (this.current != null)
				this.current.paint(g, cameraY);
		}
	}

	public final void update() {
		// On the hard level, two counters fall by layer 3's speed on each call. Whichever reaches
		// zero or below takes the other's current value.
		if (GameManager.hardLevel) {
			this.phaseA -= GameConfig.layer3Speed;
			this.phaseB -= GameConfig.layer3Speed;
			if (this.phaseA <= 0)
				this.phaseA = this.phaseB;
			if (this.phaseB <= 0)
				this.phaseB = this.phaseA;
		}
		for (int i = 0; i < this.layers.length; i++) {
			this.current = this.layers[i];
			if (this.current != null)
				this.current.scroll();
		}
	}

}
