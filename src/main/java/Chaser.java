/**
 * Chaser is a fast projectile, speed 3.0 with power 8, that draws a trail of its last six
 * positions. init sets position, heading and speed and fills the whole history with the start
 * point. Each plain draw shifts the history and records the current position before drawing, so
 * the history advances once per draw call rather than once per movement step. The flash draw shows
 * only the head and leaves the history untouched. Render state is static and shared by all
 * instances.
 */
public final class Chaser extends Enemy {

	private static final int gid = CHASER;
	private static final double spd = 3.0;
	
	private static final int num = 8;
	
	private static final int life = 360;
	private static final int hp = -1;
	
	private static final double size = 2.0;
	
	private static final int power = 8;
	private static final int points = 0;

	static Picture pict; 
	static int pictId;

	static Render render;

	static final int hNum = 6;
	private int [] posXH = new int [hNum];
	private int [] posYH = new int [hNum];	
	
	/**
	 * Each trail entry passes its al value as the last argument to drawImageCenter: 16 for the
	 * newest point, then 8, 8, 4, 4, 4.
	 */
	static int [] al = new int [hNum];
	
	static {
		al[0] = 16;
		al[1] = 8;
		al[2] = 8;
		al[3] = 4;
		al[4] = 4;
		al[5] = 4;
	}

	private int eid;
	
	private int cntr;
	
	Chaser(final Render r, final Picture p, final int id) {
		super(0.0, 0.0, size);
		render = r;
		pict = p;
		pictId = id;
	}
	
	public static int getNum() {
		return num;
	}
	
	public final void draw() {
		
		// shift the position history, then draw the trail
		for (int k = hNum - 1; k > 0; k--) {
			// For example, history [a,a,a,a,a,a] drawn at position b becomes [b,a,a,a,a,a], and
			// one more draw at c gives [c,b,a,a,a,a].
			posXH[k] = posXH[k - 1];
			posYH[k] = posYH[k - 1];
		}
		posXH[0] = (int)getPosX();
		posYH[0] = (int)getPosY();	
		
		for (int k = 0; k < hNum; k++) {
			render.drawImageCenter(pict, pictId, posXH[k], posYH[k], al[k]);
		}
		
	}

	/**
	 * The flash draw shows only the head and leaves the history unchanged.
	 */
	public final void draw(final int col) {
		render.drawImageCenter(pict, pictId, (int)getPosX(), (int)getPosY(), 16);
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

	public void init(final double x, final double y, final int vecTh) {

		setPos(x, y);
		setLife(life);
		setHp(hp);
		
		setVelTh(0);
		setVecTh(vecTh);
		setVec(vecTh, spd);
		setScale(1.0);
		
		// Filling every slot with the start point keeps old trail points from a previous use from
		// being drawn at the new spawn.
		for (int k = 0; k < hNum; k++) {
			posXH[k] = (int)x;
			posYH[k] = (int)y;
		}

	}
		
}
