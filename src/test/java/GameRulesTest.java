/*
 * Tests map loading, wall collisions, direction keys, the blast life cycle and blended drawing by
 * calling the applet's private fields and methods through Host reflection. Each test gets a fresh
 * Host from @Before, and @After stops and destroys it. start is never called, so every call runs
 * on the test thread. The blend test also loads its own sheet through Host.picture and reads the
 * Render framebuffer directly.
 */
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the applet that the jobs rest on, called one at a time on an applet that is initialised
 * but not started.
 */
public class GameRulesTest {

	private Host host;

	@Before
	public void open() throws Exception {
		host = new Host(false);
	}

	@After
	public void close() {
		host.close();
	}

	@Test
	public void eachSectorLoadsWallsAndEnemiesWhereTheMapPutsThem() throws Exception {
		// Map characters A to D are enemy kinds whose gid is their index plus one, so A is gid 1
		// and D is gid 4.
		final String kinds = "ABCD";
		for (int id = 0; id < Map.getMapNum(); id++) {
			host.call("mapRead", id);
			final boolean[][] wallMap = (boolean[][])host.get("wallMap");
			final Wall[] wall = (Wall[])host.get("wall");
			int enemies = 0;
			int walls = 0;
			int newest = 0;
			for (int y = 0; y < Map.getMapSizeY(id); y++) {
				for (int x = 0; x < Map.getMapSizeX(); x++) {
					final char c = Map.getMap(id, x, y);
					if (c == '#') {
						// A map cell at column x, row y sits at (20 + 10x, 34 + 20y); for x 3, y 5
						// that is (50, 134). Walls are counted in the map's row order, so
						// wall[walls] must be the next '#' found.
						assertEquals(20 + 10 * x, wall[walls].getPosX(), 0.0);
						assertEquals(34 + 20 * y, wall[walls++].getPosY(), 0.0);
						// A wall marks its own wallMap column and the one to its right, so each
						// block covers two columns.
						assertTrue(wallMap[x][y] && wallMap[x + 1][y]);
					} else if (kinds.indexOf(c) >= 0) {
						final Enemy e = host.enemy(enemies++);
						assertEquals(kinds.indexOf(c) + 1, e.getGid());
						newest = Math.max(newest, e.getGid());
						assertEquals(20 + 10 * x, e.getPosX(), 0.0);
						assertEquals(34 + 20 * y, e.getPosY(), 0.0);
						assertTrue(e.isAlive());
					}
				}
			}
			// enemyNum and enemyCnt both start at the number of enemies placed.
			assertEquals(enemies, host.i("enemyNum"));
			assertEquals(enemies, host.i("enemyCnt"));
			assertEquals(walls, host.i("wallNum"));
			assertEquals("one new kind in each sector", id + 1, newest);
		}
	}

	@Test
	public void wallsAndTheFieldEdgeStopMovement() throws Exception {
		host.call("mapRead", 0);
		// The third argument is a size; 6.0 is the ship's. In sector 0, (170, 264) is open, while
		// x 325, x 15 and y 339 are stopped near the field edge.
		assertFalse((Boolean)host.call("wallCorr", 170.0, 264.0, 6.0));
		assertTrue((Boolean)host.call("wallCorr", 325.0, 264.0, 6.0));
		assertTrue((Boolean)host.call("wallCorr", 15.0, 264.0, 6.0));
		assertTrue((Boolean)host.call("wallCorr", 170.0, 339.0, 6.0));
		// (100, 94) is inside a wall even at size 0. (100, 80) touches it at size 6, while (100,
		// 74), six pixels further up, does not.
		assertTrue((Boolean)host.call("wallCorr", 100.0, 94.0, 0.0));
		assertTrue((Boolean)host.call("wallCorr", 100.0, 80.0, 6.0));
		assertFalse((Boolean)host.call("wallCorr", 100.0, 74.0, 6.0));
	}

	@Test
	public void theLastDirectionKeyWinsAndReleaseRestoresTheOther() throws Exception {
		// keyOpr is the applet's own array, so it shows each press without being fetched again.
		final boolean[] keyOpr = (boolean[])host.get("keyOpr");
		host.press(KeyEvent.VK_UP);
		// M drives the direction opposite Up. Pressing it while Up is held sets index 3 and clears
		// index 2. Releasing it sets index 2 again, because Up is still down.
		host.press('M');
		assertFalse(keyOpr[2]);
		assertTrue(keyOpr[3]);
		host.release('M');
		assertTrue(keyOpr[2]);
		host.release(KeyEvent.VK_UP);
		// The keypad steers too; keypad 4 sets index 0.
		host.press(KeyEvent.VK_NUMPAD4);
		assertTrue(keyOpr[0]);
	}

	@Test
	public void blastsGrowShrinkAndEndAfter80Frames() throws Exception {
		// The blast at (100, 100) goes into slot 0 of the blast pool.
		host.call("blastMake", 100.0, 100.0, 0.0, 0.0, 1, 0);
		final Blast blast = ((Blast[])host.get("blast"))[0];
		double largest = 0.0;
		// After 79 calls of blastMove the blast is alive, and its scale has risen above 2 and
		// fallen below 0.5. The 80th call kills it and brings blastNum back to 0.
		for (int frame = 0; frame < 79; frame++) {
			// The cast to Object passes the array as one argument, so varargs does not spread it.
			host.call("blastMove", (Object)host.get("blast"));
			largest = Math.max(largest, blast.getScale());
		}
		assertTrue(blast.isAlive());
		assertTrue(largest > 2.0 && blast.getScale() < 0.5);
		host.call("blastMove", (Object)host.get("blast"));
		assertTrue(blast.isDead());
		assertEquals(0, host.i("blastNum"));
	}

	@Test
	public void partialStrengthBlendsKeepEachChannelApart() throws Exception {
		// White has the low bits of every channel set; over black it must come out grey.
		final BufferedImage white = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		// -1 is 0xFFFFFFFF, opaque white, so every pixel of the 2 x 2 cell loads as 0xFFFFFF.
		white.setRGB(0, 0, 2, 2, new int[] {-1, -1, -1, -1}, 0, 2);
		final Picture p = Host.picture(white, 2, 2, 1, 1);
		final Render render = (Render)host.get("render");
		final int[] screen = host.screen();
		final int[] alpha = {Render.DRAW_HALF, Render.DRAW_75, Render.DRAW_25};
		// At half, 75 and 25 percent strength, 0xFF over 0 must give 0x7F, 0xC0 and 0x3F in every
		// channel.
		final int[] grey = {0x7F7F7F, 0xC0C0C0, 0x3F3F3F};
		for (int k = 0; k < alpha.length; k++) {
			// Clearing to 0 before each strength keeps every blend over black.
			render.clear(0);
			render.drawLineX(0, 2, 0, 0xFFFFFF, alpha[k]);
			render.drawLineY(0, 1, 3, 0xFFFFFF, alpha[k]);
			render.drawImage(p, 0, 10, 0, alpha[k]);
			render.drawScaledImage(p, 0, 21, 1, 1.0, alpha[k]);
			// Each index is x + y * 340 inside one of the four shapes drawn: 1 is on the
			// horizontal line, 680, which is (0, 2), is on the vertical line, 10 is in the image
			// and 20 is in the scaled image.
			for (int pixel : new int[] {1, 2 * 340, 10, 20}) {
				assertEquals(grey[k], screen[pixel]);
			}
		}
	}

}
