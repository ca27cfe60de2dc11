/**
 * Enemy is the abstract base for the objects in the enemy set. It extends Motion with abstract
 * methods for drawing, group and entity ids, points, power, a counter, score fields, turret angle
 * and direction. Its two constructors forward to Motion with or without a starting heading. The
 * group constants are returned by subclasses through getGid.
 */
abstract class Enemy extends Motion {
	
	public final static int TYPE_A = 1;
	public final static int TYPE_B = 2;
	public final static int TYPE_C = 3;
	public final static int TYPE_D = 4;
	
	public final static int WALL = 5;
	public final static int BULLET = 6;
	public final static int BLAST = 7;
	public final static int CHASER = 8;
	
	Enemy(final double x, final double y, final double s) {
		super(x, y, s);
	}
	
	Enemy(final double x, final double y, final int th, final double s) {
		super(x, y, th, s);
	}
	
	abstract void draw();
	abstract void draw(final int col);
	
	abstract int getGid();
	abstract void setEid(final int eid);
	abstract int getEid();
		
	abstract int getPts();
	abstract int getPow();
	
	abstract void incCntr();
	abstract int getCntr();
	
	abstract int getScore();
	abstract void setScore(final int s);
	abstract int getScoreCntr();
	abstract void incScoreCntr();
	abstract void setScoreCntr(final int i);
	abstract void setTurret(final int th);
	abstract void setDir(final int th);
	abstract int getDir();
	
}
