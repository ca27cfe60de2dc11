import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.PixelGrabber;
import java.util.ArrayList;

/**
 * An image sheet from the applet's code base, cut into numbered cells of 0xRRGGBB pixels, row by
 * row; a transparent pixel is 0. Fonts are sheets whose cell number is the character code.
 */
public final class Picture {

	/**
	 * Frames built by createRotImage, turned by 0, 5, ... 355 degrees.
	 */
	static final int rotNum = 72;

	/**
	 * Must be set by init before any create.
	 */
	private static Applet applet;
	private static final ArrayList<Picture> pictures = new ArrayList<Picture>();

	private final int width;
	private final int height;
	private final int rotWidth;
	private final int rotHeight;
	private final int[][] pixel;
	private final int[][][] rotPixel;

	static void init(final Applet a) {
		applet = a;
	}

	/**
	 * Loads file, waits for it, grabs its pixels and cuts them into nx * ny cells of w * h; returns
	 * the id for get.
	 */
	static int create(final String file, final int w, final int h, final int nx, final int ny) {
		final Image img = applet.getImage(applet.getCodeBase(), file);
		final MediaTracker tracker = new MediaTracker(applet);
		tracker.addImage(img, 0);
		final int[] sheet = new int[w * nx * h * ny];
		try {
			tracker.waitForID(0);
			new PixelGrabber(img, 0, 0, w * nx, h * ny, sheet, 0, w * nx).grabPixels();
		} catch (InterruptedException e) {
			// If interrupted, the flag is set again and any pixels not grabbed stay 0, which reads
			// as transparent.
			Thread.currentThread().interrupt();
		}
		pictures.add(new Picture(sheet, w, h, nx, ny));
		// Ids follow the order of create calls, starting at 0.
		return pictures.size() - 1;
	}

	static Picture get(final int id) {
		return pictures.get(id);
	}

	private Picture(final int[] sheet, final int w, final int h, final int nx, final int ny) {
		width = w;
		height = h;
		// The frame is square with the cell's diagonal rounded up, so every turn fits. For
		// example, 4 x 4 gives ceil(5.66) = 6.
		rotWidth = rotHeight = (int)Math.ceil(Math.sqrt(w * w + h * h));
		pixel = new int[nx * ny][w * h];
		// A row stays null until createRotImage runs for that cell, so getRotPixel on any other
		// cell throws.
		rotPixel = new int[nx * ny][][];
		for (int cno = 0; cno < nx * ny; cno++) {
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Cell cno lies in sheet row cno / nx and column cno % nx. With nx 2, cell 1
					// starts w pixels to the right.
					final int p = sheet[((cno / nx) * h + y) * w * nx + (cno % nx) * w + x];
					// Only alpha 0 counts as transparent; any other alpha becomes opaque. Opaque
					// black also comes out as 0.
					pixel[cno][y * w + x] = ((p >>> 24) == 0) ? 0 : (p & 0xFFFFFF);
				}
			}
		}
	}

	/**
	 * Turns cell cno about its centre, clockwise on the screen, into rotNum frames.
	 */
	void createRotImage(final int cno) {
		rotPixel[cno] = new int[rotNum][rotWidth * rotHeight];
		for (int k = 0; k < rotNum; k++) {
			final double c = Math.cos(Math.toRadians(k * 5));
			final double s = Math.sin(Math.toRadians(k * 5));
			for (int y = 0; y < rotHeight; y++) {
				for (int x = 0; x < rotWidth; x++) {
					// Each frame pixel samples the cell back through the inverse turn, so no frame
					// pixel is left as a hole.
					final double dx = x + 0.5 - rotWidth / 2.0;
					final double dy = y + 0.5 - rotHeight / 2.0;
					final int sx = (int)Math.floor(dx * c + dy * s + width / 2.0);
					final int sy = (int)Math.floor(-dx * s + dy * c + height / 2.0);
					// Frame pixels that fall outside the cell stay 0, which is transparent.
					if (sx >= 0 && sy >= 0 && sx < width && sy < height) {
						rotPixel[cno][k][y * rotWidth + x] = pixel[cno][sy * width + sx];
					}
				}
			}
		}
	}

	int[] getPixel(final int cno) {
		return pixel[cno];
	}

	int[] getRotPixel(final int cno, final int k) {
		return rotPixel[cno][k];
	}

	int getWidth() {
		return width;
	}

	int getHeight() {
		return height;
	}

	int getRotWidth() {
		return rotWidth;
	}

	int getRotHeight() {
		return rotHeight;
	}

}
