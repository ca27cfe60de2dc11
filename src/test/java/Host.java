import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.fail;

/**
 * Test-only host: puts the applet in a frame, hands it a stub and context whose code base is the
 * built folder (getImage from the Toolkit, getAudioClip from Applet.newAudioClip), and reads its
 * private state.
 */
final class Host {

	/**
	 * Values of the applet's phase field, as the tests read them.
	 */
	static final int phTitle = 1;
	static final int phPlay = 2;
	static final int phGameover = 3;
	static final int phGameclear = 4;
	static final int phNext = 5;

	final GunBlade110 applet = new GunBlade110();
	private final Frame frame = new Frame();

	/**
	 * init(), then start() and the wait for the title when start is true.
	 */
	Host(final boolean start) throws Exception {
		// The width of 340 matches the stride used by screen().
		applet.setSize(340, 364);
		frame.add(applet);
		frame.pack();
		frame.setVisible(true);
		applet.setStub(stub(new File("target").toURI().toURL()));
		// The stub is set before init, so getCodeBase and getImage answer through it.
		applet.init();
		if (start) {
			applet.start();
			waitFor(() -> i("phase") == phTitle);
		}
	}

	static AppletStub stub(final URL codeBase) {
		final AppletContext context = (AppletContext)Proxy.newProxyInstance(Host.class.getClassLoader(),
				new Class<?>[] {AppletContext.class}, (p, m, a) -> {
			// Images come from the Toolkit, audio from newAudioClip, and every other context call
			// returns null.
			if (m.getName().equals("getImage")) {
				return Toolkit.getDefaultToolkit().getImage((URL)a[0]);
			}
			return m.getName().equals("getAudioClip") ? Applet.newAudioClip((URL)a[0]) : null;
		});
		return (AppletStub)Proxy.newProxyInstance(Host.class.getClassLoader(),
				new Class<?>[] {AppletStub.class}, (p, m, a) -> {
			switch (m.getName()) {
				case "getCodeBase":
				case "getDocumentBase":
					return codeBase;
				case "getAppletContext":
					return context;
				// The applet always sees itself as active.
				case "isActive":
					return Boolean.TRUE;
				default:
					return null;
			}
		});
	}

	/**
	 * Writes sheet as a PNG in a folder of its own and loads it through an applet whose code base
	 * is that folder, as Picture.create does for the game's sheets.
	 */
	static Picture picture(final BufferedImage sheet, final int w, final int h, final int nx, final int ny)
			throws Exception {
		// A fresh folder for every call, so no two sheets ever share a file.
		final File dir = Files.createTempDirectory("sheet").toFile();
		ImageIO.write(sheet, "png", new File(dir, "sheet.png"));
		final Applet applet = new Applet();
		applet.setStub(stub(dir.toURI().toURL()));
		// This replaces Picture's static applet for every later create, including the game's.
		Picture.init(applet);
		return Picture.get(Picture.create("sheet.png", w, h, nx, ny));
	}

	Object get(final String name) {
		try {
			final Field f = GunBlade110.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(applet);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	int i(final String name) {
		return (Integer)get(name);
	}

	void set(final String name, final Object value) throws Exception {
		final Field f = GunBlade110.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(applet, value);
	}

	Object call(final String name, final Object... args) throws Exception {
		for (Method m : GunBlade110.class.getDeclaredMethods()) {
			// Matching is by name and argument count only, so the first overload with that count
			// wins. invoke unboxes primitive arguments.
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(applet, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	Enemy enemy(final int idx) {
		return ((Enemy[])get("enemies"))[idx];
	}

	Own own() {
		return (Own)get("own");
	}

	/**
	 * The Render framebuffer, 0xRRGGBB, x + y * 340.
	 */
	int[] screen() throws Exception {
		// Field.get hands back the array itself, not a copy.
		final Field f = Render.class.getDeclaredField("scrnBuff");
		f.setAccessible(true);
		return (int[])f.get(get("render"));
	}

	void press(final int code) {
		// A char such as 'M' works as a code because VK_M equals its upper-case char.
		applet.keyPressed(new KeyEvent(applet, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	void release(final int code) {
		applet.keyReleased(new KeyEvent(applet, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	void key(final int code) {
		press(code);
		release(code);
	}

	void click() {
		// One click at (170, 200).
		applet.mouseClicked(new MouseEvent(applet, MouseEvent.MOUSE_CLICKED, 0, 0, 170, 200, 1, false));
	}

	/**
	 * Clicks the title and waits for play; a sector other than the first is loaded by setting
	 * stage to one less, as a cleared sector does.
	 */
	void play(final int sector) throws Exception {
		click();
		set("stage", sector - 2);
		waitFor(() -> i("phase") == phPlay);
	}

	/**
	 * Esc pressed and released, as the host delivers it, toggles pause; then waits out the frame
	 * that was running.
	 */
	void pause() throws InterruptedException {
		final int tick = i("sysTick");
		key(KeyEvent.VK_ESCAPE);
		// Waiting past one more tick makes sure the frame that was running has ended.
		waitFor(() -> i("sysTick") > tick + 1);
	}

	/**
	 * Stops the game thread and waits for it to end, so that no frame is half drawn.
	 */
	void stop() throws InterruptedException {
		final Thread thread = (Thread)get("cycThread");
		applet.stop();
		// join has no timeout, so a thread that never ends hangs the test.
		thread.join();
	}

	static void waitFor(final BooleanSupplier condition) throws InterruptedException {
		// Polls every 2 ms for up to 30 seconds; fail throws, which ends the loop.
		for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(2)) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
		}
	}

	void close() {
		// Stop comes before destroy, and the frame is disposed last.
		applet.stop();
		applet.destroy();
		frame.dispose();
	}

}
