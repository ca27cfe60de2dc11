/**
 * The player's ship: a hull turned by its heading and a turret, the image after the hull, turned
 * by its own angle.
 */
public final class Own extends Motion {

	private static final double size = 6.0;

	private final Render render;
	private final Picture pict;
	private final int pictId;

	/**
	 * The turret angle is kept apart from the heading, and move never changes it.
	 */
	private int turretTh;

	Own(final double x, final double y, final Render r, final Picture p, final int id) {
		super(x, y, size);
		render = r;
		pict = p;
		pictId = id;
	}

	public final int getTurret() {
		return turretTh;
	}

	public final void setTurret(final int th) {
		turretTh = th;
	}

	public final void draw() {
		render.drawRotImage(pict, pictId, (int)getPosX(), (int)getPosY(), getVecTh(), 16);
		// Cell pictId + 1 of the same sheet is drawn after the hull, so it lies on top.
		render.drawRotImage(pict, pictId + 1, (int)getPosX(), (int)getPosY(), turretTh, 16);
	}

	/**
	 * Hull and turret in the flash colour col.
	 */
	public final void draw(final int col) {
		render.drawRotImage(pict, pictId, (int)getPosX(), (int)getPosY(), getVecTh(), 16, col);
		render.drawRotImage(pict, pictId + 1, (int)getPosX(), (int)getPosY(), turretTh, 16, col);
	}

}
