package app.game2;

import com.braranix.salmankhan.GameConfig;
import com.braranix.util.RandomUtil;

import java.util.Vector;

import app.frame.AnimationSequence;

public final class GameLoader extends BaseScreen {
    private AnimationSequence animation;

    public GameLoader() {
        new Vector();
        try {
            this.animation = GameConfig.winEffects.getSequence(13);
            this.animation.computeFrameCount();
            RandomUtil.range(4, 8);
        } catch (Exception v_e) {
            v_e.printStackTrace();
        }
    }
}
