/**
 * Blast is a pooled blast object that deals 1 power, scores 0 points and starts each use with life
 * 80 and hp -1. init writes life, hp, position, both angles, velocity and scale 1.0, then calls
 * thrust with th, acc and max, and stores the combo number last. Render, Picture and image id are
 * static, so each constructor call replaces the image that every Blast draws. All three draw
 * overloads ignore their arguments and draw the same scaled image. The score, turret and direction
 * methods do nothing or return 0.
 */
public final class Blast extends Enemy {

	private static final int gid = BLAST;

	private static final int num = 64;

	private static final int life = 80;
	private static final int hp = -1;

	private static final double size = 7.0;

	private static final int power = 1;
	private static final int points = 0;

	static Picture pict;
	static int pictId;

	static Render render;

	private int eid;

	private int cntr;

	private int comboNum;

	Blast(final Render r, final Picture p, final int id) {
		super(0.0, 0.0, size);
		render = r;
		pict = p;
		pictId = id;
	}

	public static int getNum() {
		return num;
	}

	public final void draw() {
		// The int casts truncate toward zero, so a position of 12.9 draws at 12 and -0.5 draws at
		// 0.
		render.drawScaledImage(pict, pictId, (int)getPosX(), (int)getPosY(), getScale(), 8);
	}

	public final void draw(final int i) {
		render.drawScaledImage(pict, pictId, (int)getPosX(), (int)getPosY(), getScale(), 8);
	}

	public final void draw(final int i, final int l) {
		render.drawScaledImage(pict, pictId, (int)getPosX(), (int)getPosY(), getScale(), 8);
	}

	public final int getGid() {
		return gid;
	}

	public final void setEid(final int i) {
		eid = i;
	}

	public final int getEid() {
		return eid;
	}

	public final int getPts() {
		return points;
	}

	public final int getPow() {
		return power;
	}

	public final void setScore(final int i) {}

	public final int getScore() {
		return 0;
	}

	public final int getScoreCntr() {
		return 0;
	}

	public final void incScoreCntr() {}

	public final void setScoreCntr(final int i) {}

	public final void incCntr() {
		cntr++;
	}

	public final int getCntr() {
		return cntr;
	}

	public final void setTurret(final int i) {}

	public final void setDir(final int i) {}

	public final int getDir() {
		return 0;
	}

	public void init(final double x, final double y, final int vecTh, final int velTh, final double vx, final double vy, final int th, final double acc, final double max, final int cNum) {

		setLife(life);
		setHp(hp);

		setPos(x, y);

		setVelTh(velTh);
		setVecTh(vecTh);

		setVel(vx, vy);
		setScale(1.0);

		thrust(th, acc, max);

		// In this class comboNum is only stored and returned; setComboNum can change it after
		// init.
		comboNum = cNum;

	}

	public final void setComboNum(final int c) {
		comboNum = c;
	}

	public final int getComboNum() {
		return comboNum;
	}

}
