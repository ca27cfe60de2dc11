/**
 * EnemyD is the heaviest enemy: worth 240 points, with hp 12, size 9.0 and power 16, plus a
 * turret. The constructors and init set turretTh to 90, and setTurret changes it. Both draw
 * overloads draw the hull at the heading from getVecTh and then the pictId + 1 turret image at
 * turretTh. The one-argument overload passes the flash colour to both images. init ignores vecTh,
 * points the enemy at 90 with speed 3.0, restores life 400 and hp 12, zeroes damage and clears the
 * counters.
 */
public final class EnemyD extends Enemy {

	private static final int gid = TYPE_D;

	private static final int num = 16;
	
	private static final int life = 400;
	private static final int hp = 12;
	
	private static final double size = 9.0;
	
	private static final int power = 16;
	private static final int points = 240;
	
	static Picture pict;
	static int pictId;
	
	static Render render;

	private int eid;
	
	private int cntr;
	
	private int score;
	private int scoreCntr;
	private int turretTh;
	private int dir;
	
	EnemyD() {
		
		super(0.0, 0.0, size);

		cntr = 0;
		turretTh = 90;
		
	}
	
	EnemyD(final double x, final double y) {
		
		super(x, y, size);
		
		super.setLife(life);
		super.setHp(hp);
		
		cntr = 0;
		turretTh = 90;
		
	}
	
	/**
	 * eid is stored directly here, and setEid can change it afterwards.
	 */
	EnemyD(final int eid, final double x, final double y, final int th, final Render r, final Picture p, final int id) {
		
		super(x, y, th, size);
		
		super.setLife(life);
		super.setHp(hp);
		
		render = r;
		pict = p;
		pictId = id;
		this.eid = eid;
		
		cntr = 0;
		turretTh = 90;
		
	}
	
	public static int getNum() {
		return num;
	}
	
	public final void setTurret(final int th) {
		turretTh = th;
	}

	public final void draw() {
		render.drawRotImage(pict, pictId, (int)getPosX(), (int)getPosY(), getVecTh(), 16);
		// The turret is drawn second at the same centre, so it is layered over the hull.
		render.drawRotImage(pict, pictId + 1, (int)getPosX(), (int)getPosY(), turretTh, 16);
	}
	
	public final void draw(final int col) {
		render.drawRotImage(pict, pictId, (int)getPosX(), (int)getPosY(), getVecTh(), 16, col);
		render.drawRotImage(pict, pictId + 1, (int)getPosX(), (int)getPosY(), turretTh, 16, col);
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
		// The heading and speed are fixed by the class; only the position comes from the
		// arguments.
		setVec(90, 3.0);
		
		setLife(life);
		setHp(hp);
		setDamage(0);
		

		setScale(1.0);
		
		cntr = 0;
		score = 0;
		scoreCntr = 0;
		// The turret returns to 90 so a reused enemy starts with the same aim as a newly
		// constructed one.
		turretTh = 90;
		
	}
	
}
