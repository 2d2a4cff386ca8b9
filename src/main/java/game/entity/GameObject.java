/*
 * Abstract base for game objects that paint, update and report a depth through Depthable; its
 * package-visible fields hold movement endpoints, current position, animation sequences and layer,
 * which SpriteManager and subclasses in this package read directly. The constructor captures the
 * GameScene singleton.
 */
package game.entity;

import com.braranix.util.AnimationData;

import app.frame.AnimationSequence;

import app.combat.Depthable;

import app.game.GameScene;

import javax.microedition.lcdui.Graphics;

public abstract class GameObject implements Depthable{
    boolean   active = false;
    Object   owner;
	  boolean   followsLane = false;
    int       stepSize;
    int       scale = 100;
	  int       layer = 0;
    int       damage;
    int       angle;
    boolean   aimed;
  	GameScene scene;
		int targetLane;       
		boolean paused = false;
    boolean dead = false;
    AnimationData mover;
    AnimationSequence spawnSequence;
    AnimationSequence mainSequence;
    AnimationSequence aimSequence;
    AnimationSequence trailSequence;
    int startX;
    int startY;
    int targetX;
    int targetY;
		int startDepth;
		int targetDepth;
		int currentX;     
		int currentY;
    int tier = 0;
    int depth;

    public abstract void paint(Graphics g);
    public abstract void update();
    
    public GameObject(){
    	scene = GameScene.getInstance();
    }
    
    public abstract int getDepth();
}
