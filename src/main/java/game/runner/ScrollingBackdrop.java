/*
 * Holds the backdrop sprite and two LayerSegments and scrolls them right together. initSegments
 * builds the segments and sets ready. render then draws black rects, the segments' rects and every
 * EntityManager entity, and finally draws the clipped backdrop and segment sprites on top. update
 * drifts scrollX and advances each segment. When a reset is flagged, update drops the segments,
 * clears EntityManager and leaves cutscene mode, so initSegments must run again before the next
 * render or update.
 */
package game.runner;

import javax.microedition.lcdui.Graphics;

import app.asset.SpriteAnimation;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.RandomUtil;
import enemy.EntityManager;

public final class ScrollingBackdrop {
    private boolean needsReset = false;
    private boolean ready = false;
    private LayerSegment[] segments;
    private int scrollX;
    private int baseY;
    private int[][] rects = new int[5][4];
    private SpriteAnimation sprite = new SpriteAnimation(GameManager.getInstance().enemyLoader, 0);

    /**
     * Each segment gets kind 1 when RandomUtil.range(1, 100) draws an even number, else kind 0,
     * and spawns at startY with density 50.
     */
    public final void initSegments(int startY, int streetPercent, int skyPercent) {
        ready = false;
        needsReset = false;
        segments = null;
        segments = new LayerSegment[2];
        for (int i = 0; i < segments.length; i++) {
            int kind = RandomUtil.range(1, 100) % 2 == 0 ? 1 : 0;
            segments[i] = new LayerSegment(kind);
            segments[i].spawn(startY, 50);
        }
        baseY = startY;
        // Set last, so render never draws a half-built array.
        ready = true;
    }

    public final void render(Graphics graphics) {
        if (ready) {
            graphics.setColor(0);
            for (int i = 0; i < rects.length; i++) {
                graphics.fillRect(scrollX + rects[i][0], baseY + rects[i][1], rects[i][2], rects[i][3]);
            }
            for (int i = 0; i < segments.length; i++) {
                segments[i].drawRects(graphics);
            }
            EntityManager.getInstance().drawAll(graphics);
            graphics.setClip(0, baseY + sprite.getOffsetY(), GameConfig.screenWidthCurrent, sprite.getFrameWidth());
            sprite.paint(graphics, scrollX, baseY, 0, true);
            for (int i = 0; i < segments.length; i++) {
                segments[i].drawSegment(graphics);
            }
        }
    }

    public final void update() {
        scrollX += GameConfig.driftSpeed;
        for (int i = 0; i < segments.length; i++) {
            segments[i].advance();
            // needsReset is overwritten on each pass, so only the last segment's end position
            // decides the reset.
            if (segments[i].getEndX() > GameConfig.screenWidthCurrent) {
                needsReset = true;
            } else {
                needsReset = false;
            }
        }
        if (needsReset) {
            for (int i = 0; i < segments.length; i++) {
                segments[i] = null;
            }
            EntityManager.getInstance().clearEntries();
            GameManager.setCutsceneMode(false);
        }
    }
}
