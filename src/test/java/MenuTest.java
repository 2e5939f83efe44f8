/*
 * Checks menu navigation, the sound and controls toggles, and the information screens by key
 * presses in the emulator. It reads MenuCanvas statics and the labels' private fields through
 * Phone. The tests share one running MIDlet, so each ends back on the main menu at menu 3, row 1.
 * Phone.mainMenu and Phone.choose expect that position when they start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The menus, settings and information screens, driven by the phone's keys; each test ends on the main menu. */
public class MenuTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	@Test
	public void keysMoveTheSelectionAndEntriesLeadToTheirPage() {
		Phone.mainMenu();
		// Key -2 moves down. Menu 3 has six entries plus its title, so itemCount is 7 and the row
		// stops at 6, which sets firstVisible to 6 - 3 = 3.
		for (int i = 0; i < 6; i++) {
			Phone.press(-2);
		}
		// Six entries: the selection stops at the last, and the four-row window has scrolled.
		assertEquals(6, MenuCanvas.selectedRow);
		assertEquals(3, MenuCanvas.firstVisible);
		// Key -1 moves up. The row clamps at 1, and rows below 4 reset firstVisible to 1.
		for (int i = 0; i < 6; i++) {
			Phone.press(-1);
		}
		assertEquals(1, MenuCanvas.selectedRow);
		assertEquals(1, MenuCanvas.firstVisible);
		Phone.press(-2);
		Phone.press(-2);
		// Row 3 leads to menu 1, and since that is a different menu, (3, 3) is saved as the
		// position a BACK target returns to.
		Phone.press(-6);
		assertEquals(1, MenuCanvas.currentMenu);
		assertTrue(Phone.waitFor(() -> MenuCanvas.selectedRow == 1, 3000));
		Phone.press(-2);
		Phone.press(-2);
		assertEquals("Cofnij", Phone.label(1, MenuCanvas.selectedRow));
		// Cofnij's BACK target restores the saved (3, 3), while (1, 3) is saved in its place.
		Phone.press(-6);
		assertEquals(3, MenuCanvas.currentMenu);
		assertEquals(3, MenuCanvas.selectedRow);
		// Returns to row 1 so the next test finds the main menu as Phone.mainMenu expects.
		Phone.press(-1);
		Phone.press(-1);
	}

	@Test
	public void settingsSwitchSoundAndControlsFromTheMenuAndDuringPlay() {
		Phone.choose(3);
		assertTrue(Phone.waitFor(() -> MenuCanvas.currentMenu == 1 && MenuCanvas.selectedRow == 1, 3000));
		// The sound label targets its own position, so selecting it runs performAction(1, 1) and
		// stays in menu 1 on the same row.
		Phone.press(-6);
		assertFalse(GameThread.soundOn);
		assertEquals("Dzwiek: NIE", Phone.label(1, 1));
		Phone.press(-2);
		Phone.press(-6);
		assertFalse(GameThread.hudOn);
		assertEquals("Kontrolki: NIE", Phone.label(1, 2));
		Phone.press(-6);
		assertTrue(GameThread.hudOn);
		Phone.press(-1);
		Phone.press(-6);
		assertTrue(GameThread.soundOn);
		assertEquals("Dzwiek: TAK", Phone.label(1, 1));
		// Row 3 is Cofnij, which returns to the main menu at row 3. Two presses up restore row 1.
		Phone.press(-2);
		Phone.press(-2);
		Phone.press(-6);
		Phone.press(-1);
		Phone.press(-1);

		// During play, # switches the sound and * the controls.
		Phone.choose(1);
		// Key 5 skips the intro, as in Phone.play.
		Phone.press(5);
		assertTrue(Phone.waitFor(() -> GameThread.state == 1, 8000));
		Phone.press(35);
		Phone.press(42);
		assertFalse(GameThread.soundOn);
		assertFalse(GameThread.hudOn);
		Phone.press(35);
		Phone.press(42);
		assertTrue(GameThread.soundOn);
		assertTrue(GameThread.hudOn);
		// Key -6 during play opens menu 0, whose row 3 ends the game through performAction(0, 3).
		Phone.press(-6);
		assertTrue(Phone.waitFor(() -> MenuCanvas.currentMenu == 0 && MenuCanvas.selectedRow == 1, 3000));
		Phone.press(-2);
		Phone.press(-2);
		Phone.press(-6);
		assertTrue(Phone.mainMenu());
	}

	@Test
	public void topTenShowsTheTableAndScrolls() {
		// Row 2 runs performAction(3, 2), which shows infoScreen filled by showScores.
		Phone.choose(2);
		assertSame(MainCanvas.infoScreen, Phone.shown());
		assertEquals("TOP 10", Phone.field(MainCanvas.infoScreen, "title"));
		String[] lines = (String[]) Phone.field(MainCanvas.infoScreen, "lines");
		assertEquals("1.AAA ..0", lines[0]);
		assertEquals("10.JJJ ..0", lines[9]);
		// Each press moves scrollTop by one line.
		Phone.press(-2);
		Phone.press(-2);
		assertEquals(2, Phone.field(MainCanvas.infoScreen, "scrollTop"));
		Phone.press(-1);
		assertEquals(1, Phone.field(MainCanvas.infoScreen, "scrollTop"));
		Phone.press(-6);
		assertTrue(Phone.mainMenu());
	}

	@Test
	public void helpTextIsWrappedToTheScreen() {
		// Row 5 runs performAction(3, 5), which wraps the help text for the info screen in the
		// small system font.
		Phone.choose(5);
		assertSame(MainCanvas.infoScreen, Phone.shown());
		assertEquals("POMOC", Phone.field(MainCanvas.infoScreen, "title"));
		String[] lines = (String[]) Phone.field(MainCanvas.infoScreen, "lines");
		int count = (Integer) Phone.field(MainCanvas.infoScreen, "lineCount");
		assertTrue(count > 20);
		javax.microedition.lcdui.Font font = (javax.microedition.lcdui.Font) Phone.field(MainCanvas.infoScreen, "font");
		// Only lines that still contain a space must fit within screenWidth - 20. Null slots and
		// single-word lines pass unchecked, and the loop includes index count.
		for (int i = 0; i <= count; i++) {
			assertTrue(lines[i], lines[i] == null || lines[i].indexOf(' ') < 0 || font.stringWidth(lines[i]) < MainCanvas.screenWidth - 20);
		}
		Phone.press(-6);
		assertTrue(Phone.mainMenu());
	}
}
