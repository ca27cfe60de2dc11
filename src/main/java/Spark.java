/**
 * Short-lived spark, reused by init, drawn turned by its spinning heading in the colour given.
 * The picture is kept per instance, because Smoke extends Spark with none.
 */
public class Spark extends Motion {

	private static final int num = 64;

	/**
	 * init resets every reused spark to 12 frames.
	 */
	private static final int life = 12;
	private static final int hp = -1;

	private static final double size = 1.0;

	final Render render;
	private final Picture pict;
	private final int pictId;

	Spark(final Render r, final Picture p, final int id) {
		super(0.0, 0.0, size);
		render = r;
		pict = p;
		pictId = id;
	}

	public static int getNum() {
		return num;
	}

	public void draw(final int col) {
		render.drawRotImage(pict, pictId, (int)getPosX(), (int)getPosY(), getVecTh(), 16, col);
	}

	/**
	 * Same order as the first nine arguments of Blast.init.
	 */
	public final void init(final double x, final double y, final int vecTh, final int velTh, final double vx, final double vy, final int th, final double acc, final double max) {

		// Life and hp are set first, so a reused spark comes alive again.
		setLife(life);
		setHp(hp);

		setPos(x, y);

		setVelTh(velTh);
		setVecTh(vecTh);

		setVel(vx, vy);
		// Scale goes back to 1.0 on every reuse.
		setScale(1.0);

		// Thrust comes after setVel, so acc adds to the given velocity and max caps the sum.
		thrust(th, acc, max);

	}

}
