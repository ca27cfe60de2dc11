/**
 * BulletL is a bullet variant with speed 2.5, size 2.0 and power 32, against Bullet's 2.0, 1.0 and
 * 16. Life, hp, points and the init sequence match Bullet. Render, Picture and image id are static
 * and are overwritten by each constructor call. Unlike Bullet, the one-argument draw forwards the
 * flash colour to drawRotImage.
 */
public final class BulletL extends Enemy {
	
	/**
	 * This shares the BULLET group id with Bullet, so getGid cannot tell the two classes apart.
	 */
	private static final int gid = BULLET;
	private static final double spd = 2.5;
	
	private static final int num = 96;
	
	private static final int life = 360;
	private static final int hp = -1;
	
	private static final double size = 2.0;
	
	private static final int power = 32;
	private static final int points = 0;

	static Picture pict; 
	static int pictId;
	
	static Render render;

	private int eid;
	
	private int cntr;
	
	BulletL(final Render r, final Picture p, final int id) {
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
	
	public final void draw(final int col) {
		// Passes the flash colour through, unlike Bullet.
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
		// The speed is fixed by the class, so callers pick only the direction: vecTh 90 with speed
		// 2.5.
		setVec(vecTh, spd);
		setScale(1.0);
		
	}
		
}
