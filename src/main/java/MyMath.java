/**
 * Static helpers for random numbers and whole-degree angles on the screen: 0 points right, 90
 * down, 270 up.
 */
public final class MyMath {

	public static int iRnd(final int n) {
		// Gives 0..n-1 for a positive n, because the cast truncates.
		return (int)(Math.random() * n);
	}

	public static double fRnd(final double d) {
		return Math.random() * d;
	}

	/**
	 * Folds any angle, negative included, into 0..359.
	 */
	public static int regDeg(final int d) {
		// Java's % keeps the sign, so -90 % 360 is -90. Adding 360 and folding again gives 270.
		return ((d % 360) + 360) % 360;
	}

	/**
	 * Turn from one heading to another; below 180 means turning by adding degrees.
	 */
	public static int getDir(final int from, final int to) {
		return regDeg(to - from);
	}

	/**
	 * Bearing in degrees from point 1 to point 2.
	 */
	public static int getBrg(final double x1, final double y1, final double x2, final double y2) {
		// y grows downward, so a point straight above gives atan2 of -90, which folds to 270.
		return regDeg((int)Math.round(Math.toDegrees(Math.atan2(y2 - y1, x2 - x1))));
	}

	public static double getDist(final double x1, final double y1, final double x2, final double y2) {
		return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}

	public static double abs(final double d) {
		return (d < 0.0) ? -d : d;
	}

	public static int iPow(final int base, final int exp) {
		int r = 1;
		// An exp of 0 or below never enters the loop and returns 1.
		for (int i = 0; i < exp; i++) {
			r *= base;
		}
		return r;
	}

}
