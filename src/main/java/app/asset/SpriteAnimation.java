/*
 * Plays one frame sequence out of a Level's per-sequence tables (frameIds, durations,
 * frameCounts). Each paint call draws the current frame, then counts one tick toward that frame's
 * duration. When the duration is reached, the frame advances, wraps or clamps, and the optional
 * GameScene listener is notified. Advancing is frozen while GameManager reports state 2 or 3.
 * reset switches to another sequence and drops the listener.
 */
package app.asset;

import app.game.GameScene;
import com.braranix.salmankhan.GameManager;
import javax.microedition.lcdui.Graphics;

public final class SpriteAnimation {

	private Level data;
	private int sequenceIndex;

	private int frameIndex;
	private int tickCount;

	private GameScene listener;
	private boolean finished = false;

	public SpriteAnimation(Level data, int sequenceIndex) {
		this.data = data;
		this.sequenceIndex = sequenceIndex;
	}

	/**
	 * Besides rewinding, this clears the listener and the finished flag, so a caller must call
	 * setListener again after each reset.
	 */
	public final void reset(int actionId) {
		listener = null;
		setFrameIndex(0);
		tickCount = 0;
		sequenceIndex = actionId;
		finished = false;
	}

	public final int getFrameWidth() {
		return data.getFrameWidth(data.frameIds[sequenceIndex][frameIndex]);
	}

	public final int getFrameHeight() {
		return data
				.getFrameHeight(data.frameIds[sequenceIndex][frameIndex]);
	}

	public final int getOffsetX() {
		return data.getOffsetX(data
				.frameIds[sequenceIndex][frameIndex]);
	}

	public final int getOffsetY() {
		return data.getOffsetY(data
				.frameIds[sequenceIndex][frameIndex]);
	}

	public final void setListener(GameScene listener) {
		this.listener = listener;
	}

	public final boolean isFinished() {
		return this.finished;
	}

	public final void restart() {
		setFrameIndex(0);
		finished = false;
	}

	public final int getFrame() {
		return data.frameIds[sequenceIndex][frameIndex];
	}

	public final int getFrameIndex() {
		return frameIndex;
	}

	public final void setFrameIndex(int frameIndex) {
		this.frameIndex = frameIndex;
	}

	/**
	 * Accepts frameIndex from 1 up to and including the frame count, so index 0 is reported as
	 * invalid here.
	 */
	public final boolean isValidFrame() {
		if (frameIndex >= 1 && frameIndex <= data.frameCounts[sequenceIndex])
			return true;
		return false;
	}

	public final void paint(final Graphics g, int x, int y, int flags,
			boolean repeat) {
		// An empty sequence draws nothing and never advances or notifies.
		if (data.frameCounts[sequenceIndex] == 0) {
			return;
		}

		// Paint current frame before update to the next
		if (data.durations[sequenceIndex][frameIndex] != 0) {
			data.drawAnimation(g, sequenceIndex, frameIndex, x, y, flags);
		}

		// The animation does not advance in game states 3 and 2
		if (GameManager.getCurrentState() == 3
				|| GameManager.getCurrentState() == 2) {
			return;
		}

		final byte duration = data.durations[sequenceIndex][frameIndex];
		// A frame stays for `duration` paint calls. With duration 3, the first two calls raise
		// tickCount to 1 and 2, and the third sees 2+1>=3 and advances. A duration of 0 or 1
		// advances on every call.
		if (tickCount + 1 >= duration) {
			tickCount = 0;
			frameIndex++;
			if (frameIndex >= data.frameCounts[sequenceIndex]) {
				if (repeat) {
					frameIndex = 0;
				} else {
					frameIndex = data.frameCounts[sequenceIndex] - 1;
					finished = true;
				}
			} else {
				// Without repeat, finished turns true as soon as the last frame becomes current,
				// before that frame has been drawn for its duration.
				if (frameIndex == data.frameCounts[sequenceIndex] - 1
						&& !repeat) {
					finished = true;
				}
			}

			// Fires on every frame change, including a wrap back to frame 0 and the clamp at the
			// end.
			if (listener != null) {
				listener.onAnimationFrame(this);
			}
		} else {
			tickCount++;
		}
	}

	public final int getId() {
		return sequenceIndex;
	}

	/**
	 * An out-of-range index prints a message and yields frame id 0 instead of throwing.
	 */
	public final int getFrame(int index) {
		int frameId = 0;
		try {
			frameId = data.frameIds[this.sequenceIndex][index];
		} catch (Exception ex) {
			System.out.println("index is gerate than totalFrame");
		}
		return frameId;
	}
}
