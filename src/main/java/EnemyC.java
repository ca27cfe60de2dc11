/**
 * EnemyC is an enemy worth 100 points, with hp 1, size 7.0 and power 16, drawn with a trail of six
 * earlier positions. The plain draw draws the body and the trail first, then shifts the history
 * and stores the current position. The trail therefore lags one draw behind the body. init sets
 * heading and speed to 90 and 3.0, restores life and hp, clears the counters and fills the history
 * with the start point. The flash draw skips the trail and history, and the render state is static
 * and shared by all instances.
 */
public final class EnemyC extends Enemy {

	private static final int gid = TYPE_C;

	private static final int num = 16;
	
	private static final int life = 400;
	private static final int hp = 1;
	
	private static final double size = 7.0;
	
	private static final int power = 16;
	private static final int points = 100;
	
	static Picture pict;
	static int pictId;
	
	static Render render;

	private int eid;
	
	private int cntr;
	
	private int score;
	private int scoreCntr;
	private int dir;
	
	/**
	 * The history arrays and al are sized from hNum when they are created, so changing hNum later
	 * does not resize them.
	 */
	static int hNum = 6;
	private int[] posXH = new int[hNum];
	private int[] posYH = new int[hNum];
	static final int[] al = new int[hNum];
	
	static {
		// Each trail point passes its al value as the last argument to drawImageCenter, from 6 for
		// the newest entry down to 1 for the oldest.
		al[0] = 6;
		al[1] = 5;
		al[2] = 4;
		al[3] = 3;
		al[4] = 2;
		al[5] = 1;
	}
	
	EnemyC() {
		
		super(0.0, 0.0, size);

		cntr = 0;
		
	}
	
	EnemyC(final double x, final double y) {
		
		super(x, y, size);
		
		super.setLife(life);
		super.setHp(hp);
		
		cntr = 0;
		
	}
	
	EnemyC(final int eid, final double x, final double y, final int th, final Render r, final Picture p, final int id) {
		
		super(x, y, th, size);
		
		super.setLife(life);
		super.setHp(hp);
		
		render = r;
		pict = p;
		pictId = id;
		this.eid = eid;
		
		cntr = 0;
		
	}
	
	public static int getNum() {
		return num;
	}

	public final void draw() {
		render.drawRotImage(pict, pictId, (int)getPosX(), (int)getPosY(), getVecTh(), 16);
		// draw the trail, then shift the position history
		for (int k = 0; k < hNum; k++) {
			// The trail uses the image after the body's, at pictId + 1.
			render.drawImageCenter(pict, pictId + 1, posXH[k], posYH[k], al[k]);
		}
		// For example, a history of [p,q,r,s,t,u] drawn at position n becomes [n,p,q,r,s,t], and u
		// is dropped.
		for (int k = hNum - 1; k > 0; k--) {
			posXH[k] = posXH[k - 1];
			posYH[k] = posYH[k - 1];
		}
		posXH[0] = (int)getPosX();
		posYH[0] = (int)getPosY();
	}
	
	/**
	 * The flash draw shows the body only, with no trail and no history update.
	 */
	public final void draw(final int col) {
		render.drawRotImage(pict, pictId, (int)getPosX(), (int)getPosY(), getVecTh(), 16, col);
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
	
	public final void setScore(final int s) {
		score = s;
	}
	
	public final int getScore() {
		return score;
	}
	
	public final int getScoreCntr() {
		return scoreCntr;
	}
	
	public final void incScoreCntr() {
		scoreCntr++;
	}
	
	public final void setScoreCntr(final int i) {
		scoreCntr = i;
	}
	
	public final void incCntr() {
		cntr++;
	}
	
	public final int getCntr() {
		return cntr;
	}
	
	public final void setTurret(final int i) {}
	
	public final void setDir(final int d) {
		dir = d;
	}
	
	public final int getDir() {
		return dir;
	}
	
	public final void init(final double x, final double y, final int vecTh) {

		setPos(x, y);
		
		setVecTh(90);
		setVelTh(0);
		setVec(90, 3.0);
		
		setLife(life);
		setHp(hp);
		setDamage(0);
		

		setScale(1.0);
		
		cntr = 0;
		score = 0;
		scoreCntr = 0;
		
		// Seeding every slot with the spawn point means the first draws show the trail stacked at
		// the start rather than at an earlier use's positions.
		for (int k = 0; k < hNum; k++) {
			posXH[k] = (int)x;
			posYH[k] = (int)y;
		}
		
	}
	
}
