/*
 * Drives the quit entry of the main menu in the emulator. Choosing entry 6 opens menu 4 on row 1,
 * and confirming that row returns to the main menu. Confirming the row below ends the MIDlet and
 * stops the music.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {
	@Test
	public void koniecAsksAndTakEndsTheMidlet() {
		Phone.start();
		GameMidlet midlet = MainCanvas.midlet;
		assertEquals(true, Phone.field(MainCanvas.sound, "playing"));
		Phone.choose(6);
		assertEquals(4, MenuCanvas.currentMenu);
		assertTrue(Phone.waitFor(() -> MenuCanvas.selectedRow == 1, 3000));
		Phone.press(-6);
		// Nie goes back to the main menu.
		assertTrue(Phone.mainMenu());
		Phone.choose(6);
		assertTrue(Phone.waitFor(() -> MenuCanvas.selectedRow == 1, 3000));
		Phone.press(-2);
		Phone.press(-6);
		assertTrue(Phone.waitFor(() -> MIDletBridge.getMIDletContext(midlet) == null, 3000));
		assertEquals(false, Phone.field(MainCanvas.sound, "playing"));
	}
}
