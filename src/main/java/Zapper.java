/**
 * The player's shot, reused by init; it ends at a wall, the field edge or an enemy.
 */
public final class Zapper extends Motion {

	private static final int num = 32;

	/**
	 * Each init gives the shot 360 frames.
	 */
	private static final int life = 360;
	private static final int hp = -1;

	private static final double size = 2.0;

	/**
	 * Shared by all zappers, so each constructor replaces them.
	 */
	static Picture pict;
	static int pictId;

	static Render render;

	/**
	 * init leaves this unchanged, so a reused zapper keeps its last lock.
	 */
	private int lockId;

	Zapper(final Render r, final Picture p, final int id) {
		super(0.0, 0.0, size);
		render = r;
		pict = p;
		pictId = id;
	}

	public static int getNum() {
		return num;
	}

	public final void draw() {
		render.drawRotImage(pict, pictId, (int)getPosX(), (int)getPosY(), getVecTh(), 16);
	}

	public final void setLockId(final int i) {
		lockId = i;
	}

	public final int getLockId() {
		return lockId;
	}

	/**
	 * Heading vecTh; the shot travels along th at spd.
	 */
	public void init(final double x, final double y, final int vecTh, final int th, final double spd) {

		setPos(x, y);
		setLife(life);
		setHp(hp);

		// velTh 0 keeps the drawn angle fixed. Travel comes from th, not from vecTh.
		setVelTh(0);
		setVecTh(vecTh);
		setVec(th, spd);
		setScale(1.0);

	}

}
