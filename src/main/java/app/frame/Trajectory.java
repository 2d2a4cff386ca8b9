// Projectile path (speed in pixels per tick, angle in degrees, gravity in 1/100 pixel per tick squared); sin/cos in degrees, 14-bit fixed point.
package app.frame;

public final class Trajectory {
    private int posX;
    private int posY;
    private int speedX;
    private int speedY;
    private int gravity;
    private boolean active = true;

    /**
     * Scaled by 16384, so sin(90) gives 16384 and sin(0) gives 0; the cast truncates toward zero.
     */
    public static int sin(int degrees) {
        return (int) (Math.sin(Math.toRadians(degrees)) * 16384);
    }

    public static int cos(int degrees) {
        return (int) (Math.cos(Math.toRadians(degrees)) * 16384);
    }

    public final void launch(int x, int y, int speed, int angle) {
        this.posX = x << 14;
        this.posY = y << 14;
        this.speedX = speed * cos(angle);
        // Negated because screen y grows downward: angle 90 with speed 2 gives speedY -32768, two
        // pixels up per tick.
        this.speedY = -speed * sin(angle);
    }

    public final void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void update() {
        if (!this.active) {
            return;
        }
        // Gravity is added before moving and converted from hundredths to fixed point, so gravity
        // 50 adds 8192, half a pixel per tick, each tick.
        this.speedY += (this.gravity << 14) / 100;
        this.posX += this.speedX;
        this.posY += this.speedY;
    }

    public final boolean isFalling() {
        return this.speedY > 0;
    }

    public final int getY() {
        // The arithmetic shift drops the fraction, rounding toward negative infinity.
        return this.posY >> 14;
    }
}
