import java.awt.event.KeyEvent;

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
						assertEquals(20 + 10 * x, wall[walls].getPosX(), 0.0);
						assertEquals(34 + 20 * y, wall[walls++].getPosY(), 0.0);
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
			assertEquals(enemies, host.i("enemyNum"));
			assertEquals(enemies, host.i("enemyCnt"));
			assertEquals(walls, host.i("wallNum"));
			assertEquals("one new kind in each sector", id + 1, newest);
		}
	}

	@Test
	public void wallsAndTheFieldEdgeStopMovement() throws Exception {
		host.call("mapRead", 0);
		assertFalse((Boolean)host.call("wallCorr", 170.0, 264.0, 6.0));
		assertTrue((Boolean)host.call("wallCorr", 325.0, 264.0, 6.0));
		assertTrue((Boolean)host.call("wallCorr", 15.0, 264.0, 6.0));
		assertTrue((Boolean)host.call("wallCorr", 170.0, 339.0, 6.0));
		assertTrue((Boolean)host.call("wallCorr", 100.0, 94.0, 0.0));
		assertTrue((Boolean)host.call("wallCorr", 100.0, 80.0, 6.0));
		assertFalse((Boolean)host.call("wallCorr", 100.0, 74.0, 6.0));
	}

	@Test
	public void theLastDirectionKeyWinsAndReleaseRestoresTheOther() throws Exception {
		final boolean[] keyOpr = (boolean[])host.get("keyOpr");
		host.press(KeyEvent.VK_UP);
		host.press('M');
		assertFalse(keyOpr[2]);
		assertTrue(keyOpr[3]);
		host.release('M');
		assertTrue(keyOpr[2]);
		host.release(KeyEvent.VK_UP);
		host.press(KeyEvent.VK_NUMPAD4);
		assertTrue(keyOpr[0]);
	}

	@Test
	public void blastsGrowShrinkAndEndAfter80Frames() throws Exception {
		host.call("blastMake", 100.0, 100.0, 0.0, 0.0, 1, 0);
		final Blast blast = ((Blast[])host.get("blast"))[0];
		double largest = 0.0;
		for (int frame = 0; frame < 79; frame++) {
			host.call("blastMove", (Object)host.get("blast"));
			largest = Math.max(largest, blast.getScale());
		}
		assertTrue(blast.isAlive());
		assertTrue(largest > 2.0 && blast.getScale() < 0.5);
		host.call("blastMove", (Object)host.get("blast"));
		assertTrue(blast.isDead());
		assertEquals(0, host.i("blastNum"));
	}

}
