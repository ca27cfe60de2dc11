/**
 * A wall block placed by the map; collisions with walls go through wallMap, so the other Enemy
 * members are the no-ops of Bullet.
 */
public final class Wall extends Enemy {

	private static final int gid = WALL;

	private static final double size = 10.0;

	private static final int power = 0;
	private static final int points = 0;

	/**
	 * These are static and every constructor overwrites them, so the last wall built sets the
	 * picture and render for all walls.
	 */
	static Picture pict;
	static int pictId;

	static Render render;

	private int eid;

	/**
	 * Counts up through incCntr, and nothing here resets it.
	 */
	private int cntr;

	Wall(final double x, final double y, final Render r, final Picture p, final int id) {
		super(x, y, size);
		render = r;
		pict = p;
		pictId = id;
	}

	/**
	 * The cell is drawn centred on the wall's position.
	 */
	public final void draw() {
		render.drawImageCenter(pict, pictId, (int)getPosX(), (int)getPosY());
	}

	/**
	 * col is ignored, so walls never show the flash colour.
	 */
	public final void draw(final int col) {
		render.drawImageCenter(pict, pictId, (int)getPosX(), (int)getPosY());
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

	/**
	 * The score members keep nothing: setters do nothing and getters return 0.
	 */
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

}
