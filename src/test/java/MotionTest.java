/*
 * Checks Motion and MyMath on a bare Motion of size 2, with no game running: angle folding and
 * bearings, one move step, the speed cap in thrust, the life countdown, hp at zero and the range
 * rectangle.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The angle, motion, life and hp rules that every moving object rests on.
 */
public class MotionTest {

	private static Motion body() {
		// The empty body lets the abstract class be instantiated.
		return new Motion(0.0, 0.0, 2.0) {};
	}

	@Test
	public void turnsTowardAHeadingThroughZero() {
		assertEquals(20, MyMath.getDir(350, 10));
		// From 10 to 350 is 340, the long way round by adding. regDeg(-90) is ((-90 % 360) + 360)
		// % 360 = 270.
		assertEquals(340, MyMath.getDir(10, 350));
		assertEquals(270, MyMath.getDir(-90, 180));
		assertEquals(270, MyMath.regDeg(-90));
		assertEquals(5, MyMath.regDeg(725));
		// Screen y grows downward, so a point straight above has bearing 270.
		assertEquals(270, MyMath.getBrg(10.0, 10.0, 10.0, 0.0));
		assertEquals(180, MyMath.getBrg(10.0, 10.0, 0.0, 10.0));
		assertEquals(45, MyMath.getBrg(0.0, 0.0, 5.0, 5.0));
		assertEquals(8, MyMath.iPow(2, 3));
	}

	@Test
	public void moveAddsVelocityAndTurn() {
		final Motion m = body();
		m.setVec(90, 2.0);
		m.setVelTh(-10);
		m.move();
		assertEquals(0.0, m.getPosX(), 1e-9);
		assertEquals(2.0, m.getPosY(), 1e-9);
		assertEquals(-10, m.getVecTh());
	}

	@Test
	public void thrustCapsTheSpeed() {
		final Motion m = body();
		m.setVel(1.0, 0.0);
		// vx 1 plus 1 is 2, under the cap; the next thrust gives 3, which is cut to 2.5.
		m.thrust(0, 1.0, 2.5);
		assertEquals(2.0, m.getVX(), 1e-9);
		m.thrust(0, 1.0, 2.5);
		assertEquals(2.5, m.getVX(), 1e-9);
		// The cap rescales the whole vector, so speed stays 2.5 while the heading turns downward.
		m.thrust(90, 2.0, 2.5);
		assertEquals(2.5, Math.hypot(m.getVX(), m.getVY()), 1e-9);
		assertTrue(m.getVY() > 0.0);
	}

	@Test
	public void lifeRunsOutUnlessNegative() {
		final Motion m = body();
		assertTrue(m.isDead());
		m.setLife(2);
		m.decLife();
		assertTrue(m.isAlive());
		m.decLife();
		m.decLife();
		assertEquals(0, m.getLife());
		m.setLife(-1);
		// decLife leaves a negative life unchanged, so 1000 calls keep the body alive.
		for (int i = 0; i < 1000; i++) {
			m.decLife();
		}
		assertTrue(m.isAlive());
	}

	@Test
	public void hpStopsAtZeroAndKills() {
		final Motion m = body();
		m.setLife(-1);
		m.setHp(2);
		m.decHp();
		assertTrue(m.isAlive());
		// Taking 16 from hp 1 would give -15; hp stops at 0 instead and the body dies.
		m.mdfHp(-16);
		assertEquals(0, m.getHp());
		assertTrue(m.isDead());
	}

	@Test
	public void rangeOutIsOutsideTheRectangle() {
		final Motion m = body();
		// The bounds are inclusive: y 364 on the edge is in range, and half a pixel past it is
		// out.
		m.setPos(170.0, 364.0);
		assertFalse(m.isRangeOut(0.0, 0.0, 340.0, 364.0));
		m.offsetPos(0.0, 0.5);
		assertTrue(m.isRangeOut(0.0, 0.0, 340.0, 364.0));
		m.setPos(-0.5, 10.0);
		assertTrue(m.isRangeOut(0.0, 0.0, 340.0, 364.0));
	}

}
