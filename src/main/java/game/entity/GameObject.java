package game.entity;

import com.braranix.util.AnimationData;

import app.frame.AnimationSequence;

import app.combat.Depthable;

import app.game.GameScene;

import javax.microedition.lcdui.Graphics;

public abstract class GameObject implements Depthable{
    boolean   active = false;
    Object   owner;
	  boolean   visible = false;
    int       frame;
    int       alpha = 100;
	  int       layer = 0;
    int       width;
    int       height;
    boolean   flipped;
  	GameScene config;
		int state;       
		boolean paused = false;
    boolean dead = false;
    AnimationData timer;
    AnimationSequence spawnSequence;
    AnimationSequence mainSequence;
    AnimationSequence flipSequence;
    AnimationSequence trailSequence;
    int startX;
    int startY;
    int targetX;
    int targetY;
		int speed;
		int duration;
		int currentX;     
		int currentY;
    int tier = 0;
    int depth;

    public abstract void paint(Graphics g);
    public abstract void update();
    
    public GameObject(){
    	config = GameScene.getInstance();
    }
    
    public abstract int getDepth();
}
