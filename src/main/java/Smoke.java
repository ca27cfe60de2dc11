/**
 * Smoke puff: a Spark with no picture, drawn as a small square that fades as its life runs down.
 */
public final class Smoke extends Spark {

	Smoke(final Render r) {
		super(r, null, 0);
	}

	public final void draw(final int col) {
		// The life left, 12 down to 1 from Spark.init, is passed to fillRect with the colour.
		render.fillRect((int)getPosX() - 1, (int)getPosY() - 1, 3, 3, col, getLife());
	}

}
