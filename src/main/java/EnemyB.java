/**
 * EnemyB is an enemy worth 60 points, with hp 8, size 7.0 and power 16, and a turret drawn
 * separately from its hull. turretTh starts at 90 in every constructor and in init, and setTurret
 * changes it. Both draws draw the hull rotated to getVecTh and then the turret image at pictId + 1
 * rotated to turretTh, so the Picture must hold the turret image next to the hull image. init
 * ignores vecTh and points the enemy at 90 with speed 3.0, with full life and hp and cleared
 * counters.
 */
public final class EnemyB extends Enemy {

	private static final int gid = TYPE_B;

	private static final int num = 16;
	
	private static final int life = 400;
	private static final int hp = 8;
	
	private static final double size = 7.0;
	
	private static final int power = 16;
	private static final int points = 60;
	
	static Picture pict;
	static int pictId;
	
	static Render render;

	private int eid;
	
	private int cntr;
	
	private int score;
	private int scoreCntr;
	private int turretTh;
	private int dir;
	
	EnemyB() {
		super(0.0, 0.0, size);
		cntr = 0;
		turretTh = 90;
	}
	
	EnemyB(final double x, final double y) {
		
		super(x, y, size);
		
		super.setLife(life);
		super.setHp(hp);

		cntr = 0;
		turretTh = 90;
		
	}
	
	EnemyB(final int eid, final double x, final double y, final int th, final Render r, final Picture p, final int id) {
		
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
		// The turret is drawn after the hull, so it appears on top at the same centre.
		render.drawRotImage(pict, pictId + 1, (int)getPosX(), (int)getPosY(), turretTh, 16);
	}
	
	/**
	 * Both the hull and turret are drawn in the flash colour.
	 */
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
		
		// The hull heading is fixed at 90 regardless of the vecTh argument.
		setVecTh(90);
		setVelTh(0);
		setVec(90, 3.0);
		
		setDir(90);
		
		setLife(life);
		setHp(hp);
		setDamage(0);
		

		setScale(1.0);
		
		cntr = 0;
		score = 0;
		scoreCntr = 0;
		// The turret angle is reset so a reused enemy does not keep the aim from its previous use.
		turretTh = 90;
		
	}
	
}
