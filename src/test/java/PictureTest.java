import java.awt.image.BufferedImage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A sheet made here, loaded through an applet's code base, cut into cells and turned.
 */
public class PictureTest {

	@Test
	public void cutsCellsKeepsTransparencyAndTurnsClockwise() throws Exception {
		// Two 4 x 4 cells: red with a transparent corner; blue on the left, green on the right.
		final BufferedImage sheet = new BufferedImage(8, 4, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 8; x++) {
				sheet.setRGB(x, y, x < 4 ? 0xFFFF0000 : x < 6 ? 0xFF0000FF : 0xFF00FF00);
			}
		}
		// Alpha 0 at (0, 0), so pixel 0 of cell 0 reads 0.
		sheet.setRGB(0, 0, 0);
		// Two 4 x 4 cells side by side in one row.
		final Picture p = Host.picture(sheet, 4, 4, 2, 1);

		assertEquals(4, p.getWidth());
		assertEquals(0, p.getPixel(0)[0]);
		assertEquals(0xFF0000, p.getPixel(0)[5]);
		// Index 4 is (0, 1), in the blue part; index 7 is (3, 1), in the green part.
		assertEquals(0x0000FF, p.getPixel(1)[4]);
		assertEquals(0x00FF00, p.getPixel(1)[7]);

		// Frames are 6 x 6, the cell's diagonal; at 90 degrees the right half turns to the bottom.
		p.createRotImage(1);
		final int w = p.getRotWidth();
		assertEquals(6, w);
		// Frame 0 is unturned: frame (4, 3) samples cell (3, 2), which is green.
		assertEquals(0x00FF00, p.getRotPixel(1, 0)[3 * w + 4]);
		// Frame 18 is 90 degrees: frame (3, 4) samples cell (3, 1), so green is now below the
		// centre.
		assertEquals(0x00FF00, p.getRotPixel(1, 18)[4 * w + 3]);
		// Frame (3, 1) samples cell (0, 1), which is blue.
		assertEquals(0x0000FF, p.getRotPixel(1, 18)[1 * w + 3]);
		// The frame corner maps to x -1, outside the cell, so it stays 0.
		assertEquals(0, p.getRotPixel(1, 18)[0]);
	}

}
