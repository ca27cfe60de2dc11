/**
 * EnemyA is an enemy worth 40 points, with hp 2, size 6.0 and power 16. The no-argument
 * constructor leaves life and hp unset, and the (x, y) constructor sets both. The full constructor
 * also sets eid and the static render state that all EnemyA instances share. init resets a reused
 * instance: it sets position, heading, direction and speed, restores life and hp, zeroes damage
 * and clears the counter and score fields. score, scoreCntr and dir are per-instance values that
 * only callers interpret.
 */
public final class EnemyA extends Enemy {
	
	private static final int gid = TYPE_A;

	private static final int num = 16;
	
	private static final int life = 400;
	private static final int hp = 2;
	
	private static final double size = 6.0;
	
	private static final int power = 16;
	private static final int points = 40;

	static Picture pict;
	static int pictId;

	static Render render;
		
	private int eid;
	
	private int cntr;
	
	private int score;
	private int scoreCntr;
	private int dir;
	
	EnemyA() {
		super(0.0, 0.0, size);
		cntr = 0;
	}
	
	EnemyA(final double x, final double y) {
		
		super(x, y, size);
		
		super.setLife(life);
		super.setHp(hp);
		
		cntr = 0;
		
	}
	
	/**
	 * th is the starting heading, passed to Motion.
	 */
	EnemyA(final int eid, final double x, final double y, final int th, final Render r, final Picture p, final int id) {
		
		super(x, y, th, size);
		
		super.setLife(life);
		super.setHp(hp);
		
		render = r;
		pict = p;
		pictId = id;
		// this.eid is needed because the parameter eid shadows the field.
		this.eid = eid;
		
		cntr = 0;
		
	}
	
	public static int getNum() {
		return num;
	}
	
	public final void draw() {
		render.drawRotImage(pict, pictId, (int)getPosX(), (int)getPosY(), getVecTh(), 16);
	}
	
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
		
		// vecTh is not read. Each init sets the heading, the movement direction (speed 3.0) and
		// dir to 90.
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
		
	}
	
}
