import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet in the headless emulator, loaded by the system class loader so that a test
 * sees the game's own statics, and presses the phone's keys on the shown screen.
 */
final class Phone {
	static void start() {
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "96", "65", "GameMidlet"});
		waitFor(() -> MenuCanvas.selectedRow == 1, 10000);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Object shown() {
		return display().getCurrent();
	}

	static void press(int key) {
		hold(key);
		release(key);
	}

	static void hold(int key) {
		display().keyPressed(key);
		sleep(100);
	}

	static void release(int key) {
		display().keyReleased(key);
		sleep(100);
	}

	static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			sleep(20);
		}
		return true;
	}

	/** Waits for the main menu with its first entry selected. */
	static boolean mainMenu() {
		return waitFor(() -> shown() instanceof MenuCanvas && MenuCanvas.currentMenu == 3 && MenuCanvas.selectedRow == 1, 5000);
	}

	/** Selects the main menu's entry at row. */
	static void choose(int row) {
		mainMenu();
		for (int i = 1; i < row; i++) {
			press(-2);
		}
		press(-6);
	}

	/** Starts a new game from the main menu, skips the intro and waits for play. */
	static void play() {
		choose(1);
		waitFor(() -> GameThread.state == 11, 5000);
		press(5);
		waitFor(() -> GameThread.state == 1, 8000);
	}

	/** Ends the game by the in-game menu's Koniec and waits for the main menu. */
	static void quit() {
		waitFor(() -> GameThread.state == 1, 8000);
		press(-6);
		waitFor(() -> MenuCanvas.currentMenu == 0 && MenuCanvas.selectedRow == 1, 3000);
		press(-2);
		press(-2);
		press(-6);
		mainMenu();
	}

	/** A field of the game's own, private ones included; a static one when owner is a class. */
	static Object field(Object owner, String name) {
		try {
			Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
			java.lang.reflect.Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The text of the menu entry at page and row. */
	static String label(int page, int row) {
		for (Object label : MenuCanvas.labels) {
			if (((Integer) field(label, "menu")) == page && ((Integer) field(label, "row")) == row) {
				return (String) field(label, "text");
			}
		}
		return null;
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
