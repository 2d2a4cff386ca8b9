/*
 * An arena enemy that update advances each tick and paint draws. While alive it counts to a random
 * delay, then plays its attack animation, launching one Pursuer when that animation reaches frame
 * index 2, and returns to idle. takeDamage either plays the hit animation or kills it. A kill
 * starts a coin flight that paint moves and scores on arrival. The creature removes itself from
 * arenaEnemies only after the hit animation ends and the coin has landed, so removal also depends
 * on paint being called.
 */
package enemy;

import javax.microedition.lcdui.Graphics;

import app.asset.Level;
import app.asset.SpriteAnimation;
import app.game.TargetCursor;
import com.braranix.salmankhan.GameConfig;
import com.braranix.salmankhan.GameManager;
import com.braranix.util.Mover;
import com.braranix.util.RandomUtil;
import game.entity.Pursuer;
import game.entity.SpriteManager;

// Creature: an enemy standing at a fixed spot of the boss arena (GameManager.arenaEnemies); shoots at the player until killed.
public final class Creature
{
	/**
	 * This is the ground position. getX and getY add the current frame's bounding-box offset to
	 * it.
	 */
	private int x, y;
	private Level frames;
	private SpriteAnimation idleAnim, attackAnim, hitAnim;
	private int health;
	private int attackDelay;
	private int power;
	private int attackTimer = 0;
	private boolean attacking = false;
	private boolean fired = false;
	private boolean hurt = false;
	private boolean alive = true;
	private boolean shielded = false;
	/**
	 * With an interval of 1, every shot from a shielded creature is aimed.
	 */
	private int shotInterval = 1;
	private int shotCount = 0;
	private boolean selected = false;
	private boolean coinFlying = false;
	private Mover coin = new Mover();

	public final void setup(boolean boss, int id, int posX, int posY, int lane, Level level, int idle, int attack, int hit, int strength, int shotPower, int mode)
	{
		x = posX;
		y = posY;
		frames = level;
		idleAnim = new SpriteAnimation(frames, idle);
		attackAnim = new SpriteAnimation(frames, attack);
		hitAnim = new SpriteAnimation(frames, hit);
		health = strength;
		power = shotPower;
		attackDelay = RandomUtil.range(10, 20);
		attackTimer = 0;
		alive = true;
	}

	/**
	 * Death or a hit takes precedence over attacking.
	 */
	private SpriteAnimation current()
	{
		if (!alive || hurt)
			return hitAnim;
		if (attacking)
			return attackAnim;
		return idleAnim;
	}

	public final void update()
	{
		if (!alive)
		{
			// Both the hit animation and the coin flight must be finished before removal.
			if (hitAnim.isFinished() && !coinFlying)
			{
				GameManager.getInstance().arenaEnemies.removeElement(this);
				// specialReady is true only while other arena enemies remain.
				GameManager.specialReady = !GameManager.getInstance().arenaEnemies.isEmpty();
			}
			return;
		}
		if (hurt)
		{
			// While hurt, the attack timer is paused until the hit animation ends.
			if (hitAnim.isFinished())
			{
				hurt = false;
				hitAnim.restart();
			}
			return;
		}
		if (!attacking)
		{
			attackTimer++;
			if (attackTimer >= attackDelay)
			{
				attacking = true;
				fired = false;
				attackAnim.restart();
			}
			return;
		}
		// fired limits each attack to one shot, even if frame index 2 lasts several ticks.
		if (!fired && attackAnim.getFrameIndex() == 2)
		{
			fired = true;
			shoot();
		}
		if (attackAnim.isFinished())
		{
			attacking = false;
			attackTimer = 0;
			// A fresh random delay is drawn for every cycle.
			attackDelay = RandomUtil.range(10, 20);
		}
	}

	private void shoot()
	{
		// every shotInterval-th shot of a shielded creature is aimed at the player
		shotCount++;
		int shootX = getX();
		// The shot starts at the left edge of the current frame's box, at half its height.
		int shootY = getY() + (getHeight() >> 1);
		int destX = RandomUtil.range(GameConfig.shotTargetMinX, GameConfig.shotTargetMaxX);
		int destY = GameConfig.playerStandY;
		Pursuer pursuer = new Pursuer();
		// The aimed flag is set when shielded and shotCount is a multiple of shotInterval. With
		// interval 3, shots 3, 6 and 9 are aimed.
		pursuer.setup(power, shootX, shootY, GameManager.getInstance().computeRange(shootY), destX, destY,
				GameManager.getInstance().computeRange(GameConfig.screenHeightCurrent), GameConfig.enemyShotSpeed, 1,
				GameManager.getInstance().findSegment(destY), shielded && shotCount % shotInterval == 0, this, 3);
		SpriteManager.getInstance().add(pursuer);
	}

	public final void paint(Graphics g)
	{
		if (alive || !hitAnim.isFinished())
		{
			// A dead creature is still drawn until its hit animation finishes.
			current().paint(g, x, y, 0, current() == idleAnim);
		}
		if (coinFlying)
		{
			g.drawImage(GameConfig.imageCoin.getImage(), coin.getX(), coin.getY(), 0);
			// The coin advances once per paint, so its speed is measured per painted frame.
			coin.step(GameConfig.coinSpeed);
			if (coin.isDone())
			{
				GameManager.addScore(1);
				coinFlying = false;
			}
		}
	}

	public final void takeDamage(int damage)
	{
		// Health at or below zero kills. For example, health 3 with damage 3 gives 0 and the
		// creature dies.
		health -= damage;
		if (health > 0)
		{
			hurt = true;
			hitAnim.restart();
			return;
		}
		alive = false;
		hitAnim.restart();
		GameManager.loadProgress++;
		coinFlying = true;
		// The coin flies from the creature's hit-frame position toward x equal to the HUD image's
		// width, at y 2.
		coin.start(getX(), getY(), GameConfig.imageHud.getImage().getWidth(), 2);
		setDying(false);
	}

	public final boolean isAlive()
	{
		return alive;
	}

	public final int getX()
	{
		return x + frames.getOffsetX(current().getFrame());
	}

	public final int getY()
	{
		return y + frames.getOffsetY(current().getFrame());
	}

	public final int getWidth()
	{
		return frames.getFrameWidth(current().getFrame());
	}

	public final int getHeight()
	{
		return frames.getFrameHeight(current().getFrame());
	}

	public final int getGroundY()
	{
		return y;
	}

	public final boolean isShielded()
	{
		return shielded;
	}

	public final void shield(boolean value)
	{
		shielded = value;
	}

	public final void setShotInterval(int interval)
	{
		shotInterval = interval;
	}

	public final void setDying(boolean value)
	{
		// marked by the target cursor
		selected = value;
		// Clearing the mark turns the TargetCursor off. Setting it leaves the cursor alone.
		if (!selected)
		{
			TargetCursor.setActive(false);
		}
	}
}
