/*
 * Loads win-effect sequence 13 from GameConfig and computes its frame count; any failure is
 * printed and can leave the animation unset.
 */
package app.game2;

import com.braranix.salmankhan.GameConfig;
import com.braranix.util.RandomUtil;

import app.frame.AnimationSequence;

public final class GameLoader extends BaseScreen {
    private AnimationSequence animation;

    public GameLoader() {
        try {
            this.animation = GameConfig.winEffects.getSequence(13);
            this.animation.computeFrameCount();
            RandomUtil.range(4, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
