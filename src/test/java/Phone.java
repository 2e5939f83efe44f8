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
		waitFor(() -> MainCanvas2.selectedRow == 1, 10000);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Object shown() {
		return display().getCurrent();
	}

	static void press(int key) {
		display().keyPressed(key);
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

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
