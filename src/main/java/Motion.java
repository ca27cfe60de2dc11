/**
 * Base of every moving object: position and hit size, heading and turn, velocity, life, hp, the
 * damage flash and scale. A new Motion is dead (life 0) until init or setLife; a negative life
 * never runs out.
 */
abstract class Motion {

	private double posX;
	private double posY;
	private final double size;

	/**
	 * Heading in whole degrees. move adds velTh with no folding, so the heading can leave 0..359;
	 * callers fold it with MyMath.regDeg.
	 */
	private int vecTh;
	private int velTh;

	private double vx;
	private double vy;

	private int life;
	private int hp;
	private int damage;

	private double scale = 1.0;

	Motion(final double x, final double y, final double s) {
		posX = x;
		posY = y;
		size = s;
	}

	Motion(final double x, final double y, final int th, final double s) {
		this(x, y, s);
		vecTh = th;
	}

	final void setPos(final double x, final double y) {
		posX = x;
		posY = y;
	}

	final void offsetPos(final double dx, final double dy) {
		posX += dx;
		posY += dy;
	}

	final double getPosX() {
		return posX;
	}

	final double getPosY() {
		return posY;
	}

	final double getSize() {
		return size;
	}

	final void setVecTh(final int th) {
		vecTh = th;
	}

	final int getVecTh() {
		return vecTh;
	}

	/**
	 * Degrees added to the heading by each move.
	 */
	final void setVelTh(final int th) {
		velTh = th;
	}

	final void rotTh(final int d) {
		vecTh += d;
	}

	/**
	 * Replaces the velocity rather than adding to it. For example, th 90 with spd 2 gives (0, 2),
	 * which is straight down on the screen.
	 */
	final void setVec(final int th, final double spd) {
		vx = spd * Math.cos(Math.toRadians(th));
		vy = spd * Math.sin(Math.toRadians(th));
	}

	final void setVel(final double x, final double y) {
		vx = x;
		vy = y;
	}

	final double getVX() {
		return vx;
	}

	final double getVY() {
		return vy;
	}

	/**
	 * Adds acc along th, then caps the speed at max.
	 */
	final void thrust(final int th, final double acc, final double max) {
		vx += acc * Math.cos(Math.toRadians(th));
		vy += acc * Math.sin(Math.toRadians(th));
		// Example: velocity (2, 0) plus 1 along 0 makes speed 3, which is over a max of 2.5. Both
		// parts shrink by 2.5 / 3, so the direction is kept.
		final double spd = Math.sqrt(vx * vx + vy * vy);
		if (spd > max) {
			vx = vx * max / spd;
			vy = vy * max / spd;
		}
	}

	/**
	 * The turn is applied after the step and does not rotate vx, vy.
	 */
	void move() {
		posX += vx;
		posY += vy;
		vecTh += velTh;
	}

	final void setLife(final int l) {
		life = l;
	}

	final int getLife() {
		return life;
	}

	/**
	 * Life 0 stays 0, and a negative life is never counted down.
	 */
	final void decLife() {
		if (life > 0) {
			life--;
		}
	}

	final void kill() {
		life = 0;
	}

	/**
	 * Only exactly 0 is dead.
	 */
	final boolean isDead() {
		return life == 0;
	}

	final boolean isAlive() {
		return life != 0;
	}

	final void setHp(final int h) {
		hp = h;
	}

	final int getHp() {
		return hp;
	}

	/**
	 * HP never drops below 0, and HP brought to 0 kills.
	 */
	final void mdfHp(final int d) {
		hp += d;
		if (hp <= 0) {
			hp = 0;
			kill();
		}
	}

	final void decHp() {
		mdfHp(-1);
	}

	final void setDamage(final int n) {
		damage = n;
	}

	final boolean isDamaged() {
		return damage > 0;
	}

	final void decDamage() {
		damage--;
	}

	final void setScale(final double s) {
		scale = s;
	}

	final double getScale() {
		return scale;
	}

	/**
	 * Points lying on an edge count as inside.
	 */
	final boolean isRangeOut(final double x0, final double y0, final double x1, final double y1) {
		return posX < x0 || posY < y0 || posX > x1 || posY > y1;
	}

}
