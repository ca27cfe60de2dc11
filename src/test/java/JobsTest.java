/*
 * Runs each job end to end on a started applet inside Host: the title, entering a sector, steering
 * and firing, enemy fire, scoring with chained blasts, losing lives, clearing sectors, pause, the
 * frame-wait keys and shutdown. The tests poll the running game with Host.waitFor and read its
 * private fields. Where a test changes state directly, it first pauses with Esc, so the game
 * thread is not moving the same objects, and then unpauses. zap and zapAll make hits by calling
 * zapEnemChk with a zapper placed on the enemy.
 */
import java.awt.event.KeyEvent;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * One test a job, through the applet started as its host starts it and driven by its own key and
 * mouse methods.
 */
public class JobsTest {

	private Host host;

	@After
	public void close() {
		host.close();
	}

	/**
	 * Returns true as soon as one member of the pool is alive; an empty pool gives false.
	 */
	private static boolean anyAlive(final Motion[] pool) {
		for (Motion m : pool) {
			if (m.isAlive()) {
				return true;
			}
		}
		return false;
	}

	private void zap(final Enemy enemy) throws Exception {
		final Zapper zapper = ((Zapper[])host.get("zapper"))[0];
		// Each pass puts the first zapper on the enemy with zero speed and runs the hit check. The
		// loop stops once the enemy is dead, or after 12 hits.
		for (int hits = 0; hits < 12 && enemy.isAlive(); hits++) {
			zapper.init(enemy.getPosX(), enemy.getPosY(), 0, 0, 0.0);
			host.call("zapEnemChk", zapper, enemy);
		}
	}

	/**
	 * Kills every enemy with zappers, as zapCorr does, and every shot in flight, in a paused game.
	 */
	private void zapAll() throws Exception {
		// Pausing keeps the game thread from moving enemies or shots while they are killed here.
		host.pause();
		for (int idx = 0; idx < host.i("enemyNum"); idx++) {
			zap(host.enemy(idx));
		}
		// Enemy shots are cleared as well, so none is left in flight when play resumes.
		for (String pool : new String[] {"bullet", "bulletL", "chaser"}) {
			for (Motion m : (Motion[])host.get(pool)) {
				m.kill();
			}
		}
		host.pause();
	}

	@Test
	public void startShowsTheTitle() throws Exception {
		host = new Host(true);
		// Waiting for titleCntr to pass 170 gives the title time to be drawn before the screen is
		// read.
		Host.waitFor(() -> host.i("titleCntr") > 170);
		host.stop();
		final int[] screen = host.screen();
		assertEquals(0xE0E060, screen[170 + 128 * 340]);	// title
		assertNotEquals(0x50A050, screen[245 + 138 * 340]);	// VER 1.10
		assertEquals(0xC0A060, screen[3 + 345 * 340]);	// JAVA line
	}

	@Test
	public void clickShowsSectorOneAndLoadsIt() throws Exception {
		host = new Host(true);
		host.click();
		// The click switches to the sector screen at once, on the test thread.
		assertEquals(Host.phNext, host.i("phase"));
		Host.waitFor(() -> host.i("filterCnt") > 21);
		host.stop();
		assertEquals(0x60A0E0, host.screen()[100 + 176 * 340]);	// SECTOR 01
		host.applet.start();
		Host.waitFor(() -> host.i("phase") == Host.phPlay);
		// play and this click both end on stage n - 1 for sector n, so sector one is stage 0.
		assertEquals(0, host.i("stage"));
		assertEquals(5, host.i("enemyNum"));
		assertEquals(8, host.i("wallNum"));
	}

	@Test
	public void arrowsMoveAndTurnTheShip() throws Exception {
		host = new Host(true);
		host.play(1);
		host.press(KeyEvent.VK_RIGHT);
		// Holding Right moves the ship along its row at y 264, and it ends heading 0.
		Host.waitFor(() -> host.own().getPosX() > 190.0);
		host.release(KeyEvent.VK_RIGHT);
		assertEquals(0, MyMath.regDeg(host.own().getVecTh()));
		assertEquals(264.0, host.own().getPosY(), 0.0);
	}

	@Test
	public void zappersFollowTheHeldTurretAndEndInSparks() throws Exception {
		host = new Host(true);
		host.play(1);
		// While X is held, the turret stays at 270 as Left turns the hull to 180. Z then fires
		// along the turret, so the zapper heads 270 and moves up, with vy below 0.
		host.press(KeyEvent.VK_X);
		host.press(KeyEvent.VK_LEFT);
		Host.waitFor(() -> MyMath.regDeg(host.own().getVecTh()) == 180);
		host.press(KeyEvent.VK_Z);
		final Zapper[] zapper = (Zapper[])host.get("zapper");
		Host.waitFor(() -> zapper[0].isAlive());
		assertEquals(270, host.own().getTurret());
		assertEquals(270, zapper[0].getVecTh());
		assertTrue(zapper[0].getVY() < 0.0);
		// The zapper ends at a wall or the field edge and leaves sparks.
		Host.waitFor(() -> anyAlive((Spark[])host.get("spark")));
	}

	@Test
	public void enemiesMoveAndFire() throws Exception {
		host = new Host(true);
		host.play(4);
		// In sector 4, enemy 11 is a type A that moves and enemy 0 is a type D that stays put. The
		// bullet, smoke and chaser pools each gain a live member.
		final Enemy a = host.enemy(11);
		final Enemy d = host.enemy(0);
		final double aX = a.getPosX();
		final double aY = a.getPosY();
		final double dX = d.getPosX();
		Host.waitFor(() -> anyAlive((Bullet[])host.get("bullet")));
		Host.waitFor(() -> anyAlive((Smoke[])host.get("smoke")));
		Host.waitFor(() -> anyAlive((Chaser[])host.get("chaser")));
		Host.waitFor(() -> MyMath.getDist(aX, aY, a.getPosX(), a.getPosY()) > 10.0);
		assertEquals(Enemy.TYPE_A, a.getGid());
		assertEquals(Enemy.TYPE_D, d.getGid());
		assertEquals(dX, d.getPosX(), 0.0);
	}

	/**
	 * A zapper kill scores 40; its blast kills a neighbour for 40 * 2, the most one kill scored.
	 */
	@Test
	public void killsScoreAndBlastsChain() throws Exception {
		host = new Host(true);
		host.play(1);
		host.pause();
		// Enemy 1 is moved onto enemy 0, so the blast from enemy 0's death reaches it.
		host.enemy(1).setPos(host.enemy(0).getPosX(), host.enemy(0).getPosY());
		// The kill happens on the test thread while paused, so its 40 points and its one blast
		// show at once; unpausing lets the blast kill enemy 1.
		zap(host.enemy(0));
		assertEquals(40, host.i("score"));
		assertEquals(1, host.i("blastNum"));
		host.pause();
		Host.waitFor(() -> host.enemy(1).isDead());
		assertEquals(40 + 40 * 2, host.i("score"));
		assertEquals(2, host.enemy(1).getScore());
		assertEquals(80, host.i("maxPts"));
		assertEquals(2, host.i("maxCombo"));
	}

	@Test
	public void hitsCostLivesUntilGameOver() throws Exception {
		host = new Host(true);
		host.play(1);
		host.pause();
		host.own().setHp(100);
		host.pause();
		// hp rising past 100 shows that the ship regains hp during play.
		Host.waitFor(() -> host.own().getHp() > 100);
		for (int lives = 2; lives >= 0; lives--) {
			final int left = lives;
			host.pause();
			// With hp 10, a bullet started at the ship's own position with heading 90 hits it and
			// costs a life.
			host.own().setHp(10);
			final Bullet bullet = ((Bullet[])host.get("bullet"))[0];
			bullet.init(host.own().getPosX(), host.own().getPosY(), 90);
			host.pause();
			Host.waitFor(() -> host.i("ownNum") == left);
			assertTrue(bullet.isDead());
			// While lives remain, sector one restarts at stage 0 with hp back at 127.
			if (lives > 0) {
				Host.waitFor(() -> host.i("phase") == Host.phNext);
				Host.waitFor(() -> host.i("phase") == Host.phPlay);
				assertEquals(0, host.i("stage"));
				assertEquals(127, host.own().getHp());
			}
		}
		Host.waitFor(() -> host.i("phase") == Host.phGameover);
		// After the last life, Space on the game-over screen returns to the title.
		host.key(KeyEvent.VK_SPACE);
		assertEquals(Host.phTitle, host.i("phase"));
	}

	@Test
	public void clearingLoadsTheNextSectorThenAllClear() throws Exception {
		host = new Host(true);
		host.play(3);
		zapAll();
		Host.waitFor(() -> host.i("phase") == Host.phNext);
		Host.waitFor(() -> host.i("phase") == Host.phPlay);
		assertEquals(3, host.i("stage"));
		final int score = host.i("score");
		zapAll();
		Host.waitFor(() -> host.i("phase") == Host.phGameclear && host.i("gameclearCnt") > 300);
		assertEquals(100000, host.i("timeBonus"));
		assertEquals(100000, host.i("ownBonus"));
		// Sector 4 holds four A, three B, three C and three D; then both bonuses of 100000.
		assertEquals(score + 4 * 40 + 3 * 60 + 3 * 100 + 3 * 240 + 200000, host.i("score"));
		// A click on the all-clear screen goes back to the title.
		host.click();
		assertEquals(Host.phTitle, host.i("phase"));
	}

	@Test
	public void escTogglesPause() throws Exception {
		host = new Host(true);
		host.play(1);
		host.pause();
		// While paused, sysTick keeps counting but sysTmr stands still; after unpausing, sysTmr
		// moves again.
		final int tmr = host.i("sysTmr");
		final int tick = host.i("sysTick");
		Host.waitFor(() -> host.i("sysTick") > tick + 5);
		assertEquals(tmr, host.i("sysTmr"));
		host.pause();
		Host.waitFor(() -> host.i("sysTmr") > tmr);
	}

	@Test
	public void qAndWChangeTheFrameWaitWithinItsRange() throws Exception {
		host = new Host(true);
		// Five Q presses and 25 W presses leave sleepTime at 10 and 30, the ends of its range.
		for (int n = 0; n < 5; n++) {
			host.key(KeyEvent.VK_Q);
		}
		assertEquals(10, host.i("sleepTime"));
		for (int n = 0; n < 25; n++) {
			host.key(KeyEvent.VK_W);
		}
		assertEquals(30, host.i("sleepTime"));
		assertEquals(24, host.i("sleepChgCntr"));
	}

	@Test
	public void stopEndsTheThreadAndDestroyRemovesListeners() throws Exception {
		host = new Host(true);
		final Thread thread = (Thread)host.get("cycThread");
		host.applet.stop();
		thread.join(1000);
		assertTrue(!thread.isAlive());
		// destroy removes the applet's key and mouse listeners from itself.
		host.applet.destroy();
		assertEquals(0, host.applet.getKeyListeners().length);
		assertEquals(0, host.applet.getMouseListeners().length);
	}

}
