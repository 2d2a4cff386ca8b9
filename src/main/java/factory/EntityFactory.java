/*
 * Maps numeric type codes to new scene objects in two stages. LevelManager.loadLevel calls
 * createPrimary for each entity code it reads, and whenever the result is null it stores an
 * EmptyShape carrying that code as its index. When upgradeEntity meets an EmptyShape in a lane
 * item or group child, it passes the stored index to createSecondary. On a non-null result it
 * swaps the placeholder out after copying its enabled flag, serial, type and name. A code unknown
 * to createSecondary leaves the EmptyShape in place.
 */
package factory;

import app.ui.BarItem;
import app.ui.ConfigItem;
import app.ui.ActorItem;
import app.ui.ExplosionItem;

import app.ui2.Circle;
import app.ui2.Element;
import app.ui2.Group;
import app.ui2.ImageElement;
import app.ui2.Line;
import app.ui2.Rect;
import app.ui2.Shape;

import game.runner.BlackRectSprite;
import game.runner.ImageSpriteA;
import game.runner.ImageSpriteB;
import game.runner.ImageSpriteC;
import game.runner.ImageSpriteD;
import game.runner.ImageSpriteE;
import game.runner.ImageSpriteF;
import game.runner.ImageSpriteG;
import game.runner.ImageSpriteH;
import game.runner.ImageSpriteI;
import game.runner.StaticSpriteFour;
import game.runner.StaticSpriteOne;
import game.runner.StaticSpriteThree;
import game.runner.StaticSpriteTwo;
import game.runner.Thrower;

import enemy.ActionSprite;
import enemy.BikeScreen;
import enemy.ChaserEnemy;
import enemy.EventHandler;
import enemy.HiderEnemy;
import enemy.HiderEntity;
import enemy.LevelController;
import enemy.RaceScreen;

import game.CountdownIntList;

/**
 * Has only static methods, and each call builds a fresh object, so no instance is shared between
 * callers.
 */
public final class EntityFactory {

    /**
     * Returns the basic element for an entity code, or null for any code it does not handle; the
     * caller treats null as a request for a placeholder. Codes 0, 1, 2, 4 and 5 give Line, Circle,
     * ImageElement, Group and Rect, and code 63 gives ImageSpriteI. Every other value, including 3
     * and negatives, gives null.
     */
    public static Element createPrimary(int type) {
        switch (type) {
            case 0:
                return new Line();
            case 1:
                return new Circle();
            case 2:
                return new ImageElement();
            // Code 3 has no case, so it falls to the default branch below and yields null.
            case 4:
                return new Group();
            case 5:
                return new Rect();
            // Unmatched codes are switched on a second time, and this inner switch recognises only
            // 63; for example, 64 passes both switches and returns null.
            default:
                switch (type) {
                    // Code 63 is built here directly at load time, whereas code 31 reaches the
                    // same ImageSpriteI class only through a placeholder and createSecondary.
                    case 63:
                        return new ImageSpriteI();
                    default:
                        // Returning null rather than throwing lets loadLevel put an EmptyShape in
                        // place and go on to load that entity's data from the stream.
                        return null;
                }
        }
    }

    /**
     * Returns the object for a placeholder's stored code, or null when the code is unknown, in
     * which case upgradeEntity keeps the EmptyShape. Every created object is cast to Shape, so
     * each class named here has to be a Shape at run time or the cast throws ClassCastException.
     * For example, an EmptyShape with index 39 is replaced on upgrade by a new ImageSpriteA that
     * takes over the placeholder's serial, type, name and enabled flag.
     */
    public static Shape createSecondary(int type) {
        // Gives the conditional chain a null branch of type Object. Codes 64 and 49 select it
        // explicitly, which yields the same null as an unlisted code.
        Object none = null;
        // Conditions are checked left to right and the first equal code wins; all 34 listed codes
        // differ, so their order changes only how many comparisons run, for example 62 matches
        // after 33 misses. Code 30 gives BarItem, 31 to 39 give ImageSpriteI down to ImageSpriteA,
        // and 40 gives StaticSpriteFour. Codes 41 to 45 all give ConfigItem, while 46, 47, 57, 58
        // and 48 give StaticSpriteThree, StaticSpriteTwo, StaticSpriteOne, BlackRectSprite and
        // Thrower. Codes 12, 13, 14, 17, 20, 56, 59 and 60 give the enemy package types, 21 gives
        // CountdownIntList, 55 gives ExplosionItem and 62 gives ActorItem.
        return (Shape) (type == 30 ? new BarItem()
                : (type == 31 ? new ImageSpriteI()
                        : (type == 32 ? new ImageSpriteH()
                                : (type == 33 ? new ImageSpriteG()
                                        : (type == 34 ? new ImageSpriteF()
                                                : (type == 35 ? new ImageSpriteE()
                                                        : (type == 36 ? new ImageSpriteD()
                                                                : (type == 37 ? new ImageSpriteC()
                                                                        : (type == 38 ? new ImageSpriteB()
                                                                                : (type == 39 ? new ImageSpriteA()
                                                                                        : (type == 40
                                                                                                ? new StaticSpriteFour()
                                                                                                : (type == 46
                                                                                                        ? new StaticSpriteThree()
                                                                                                        : (type == 47
                                                                                                                ? new StaticSpriteTwo()
                                                                                                                : (type == 57
                                                                                                                        ? new StaticSpriteOne()
                                                                                                                        : (type == 58
                                                                                                                                ? new BlackRectSprite()
                                                                                                                                : (type == 48
                                                                                                                                        ? new Thrower()
                                                                                                                                        : (type == 64
                                                                                                                                                ? none
                                                                                                                                                : (type == 49
                                                                                                                                                        ? none
                                                                                                                                                        : (type == 12
                                                                                                                                                                ? new ActionSprite()
                                                                                                                                                                : (type == 13
                                                                                                                                                                        ? new EventHandler()
                                                                                                                                                                        : (type == 14
                                                                                                                                                                                ? new ChaserEnemy()
                                                                                                                                                                                : (type == 17
                                                                                                                                                                                        ? new LevelController()
                                                                                                                                                                                        : (type == 20
                                                                                                                                                                                                ? new HiderEntity()
                                                                                                                                                                                                : (type == 56
                                                                                                                                                                                                        ? new HiderEnemy()
                                                                                                                                                                                                        : (type == 59
                                                                                                                                                                                                                ? new RaceScreen()
                                                                                                                                                                                                                : (type == 60
                                                                                                                                                                                                                        ? new BikeScreen()
                                                                                                                                                                                                                        : (type == 21
                                                                                                                                                                                                                                ? new CountdownIntList()
                                                                                                                                                                                                                                : (type == 41
                                                                                                                                                                                                                                        ? new ConfigItem()
                                                                                                                                                                                                                                        : (type == 42
                                                                                                                                                                                                                                                ? new ConfigItem()
                                                                                                                                                                                                                                                : (type == 43
                                                                                                                                                                                                                                                        ? new ConfigItem()
                                                                                                                                                                                                                                                        : (type == 44
                                                                                                                                                                                                                                                                ? new ConfigItem()
                                                                                                                                                                                                                                                                : (type == 45
                                                                                                                                                                                                                                                                        ? new ConfigItem()
                                                                                                                                                                                                                                                                        : (type == 55
                                                                                                                                                                                                                                                                                ? new ExplosionItem()
                                                                                                                                                                                                                                                                                : (type == 62
                                                                                                                                                                                                                                                                                        ? new ActorItem()
                                                                                                                                                                                                                                                                                        : none))))))))))))))))))))))))))))))))));
    }
}
