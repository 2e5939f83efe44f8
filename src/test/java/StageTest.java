/*
 * Moves the scroll position to each stage's end and checks the level, terrain layer and holes that
 * each new stage sets up. It also checks the record saved to mp_save between stages, resuming or
 * ignoring that save from the play entry, and pausing, resuming and quitting through the in-game
 * menu. The @Before step empties mp_save, so a save from one test never reaches the next.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import javax.microedition.rms.RecordEnumeration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Stages, the saved game in mp_save, and the in-game menu. */
public class StageTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	@Before
	public void noSavedGame() throws Exception {
		RecordStore store = RecordStore.openRecordStore("mp_save", true);
		RecordEnumeration records = store.enumerateRecords(null, null, false);
		while (records.hasNextElement()) {
			store.deleteRecord(records.nextRecordId());
		}
		store.closeRecordStore();
	}

	/**
	 * Sets the scroll offset and the distance counter to the same value, which the running game
	 * treats as the stage's end.
	 */
	static void toTheEndOfTheStage() {
		Terrain.scrollX = 2495;
		GameThread.distance = 2495;
	}

	/**
	 * Reads the first enumerated record as three ints in the order level, score, chances, the same
	 * order the record built in grajOffersTheSavedGameOrANewOne uses.
	 */
	static int[] save() throws Exception {
		RecordStore store = RecordStore.openRecordStore("mp_save", false);
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(store.getRecord(store.enumerateRecords(null, null, false).nextRecordId())));
		store.closeRecordStore();
		return new int[] {in.readInt(), in.readInt(), in.readInt()};
	}

	@Test
	public void stagesAdvanceAndSaveAndTheThirdEndsTheGame() throws Exception {
		Phone.play();
		GameThread.score = 120;
		toTheEndOfTheStage();
		assertTrue(Phone.waitFor(() -> "Gratulacje!".equals(GameThread.message), 4000));
		// The next stage starts on terrain layer 1 with the scroll reset near its start, and the
		// save already carries score 120.
		assertTrue(Phone.waitFor(() -> GameThread.level == 1 && GameThread.state == 1, 10000));
		assertEquals(1, Terrain.layer);
		assertTrue(Terrain.scrollX < 100);
		assertEquals(1, save()[0]);
		assertEquals(120, save()[1]);
		assertEquals(GameThread.chances, save()[2]);

		toTheEndOfTheStage();
		assertTrue(Phone.waitFor(() -> GameThread.level == 2 && GameThread.state == 1, 12000));
		assertEquals(0, Terrain.layer);
		assertEquals(2, save()[0]);
		// Cells of height 20 count as holes, and the level 2 terrain must have more than ten of
		// them.
		int holes = 0;
		for (int i = 0; i < Terrain.heights.length; i++) {
			holes += Terrain.heights[i] == 20 ? 1 : 0;
		}
		assertTrue(holes > 10);

		toTheEndOfTheStage();
		assertTrue(Phone.waitFor(() -> GameThread.state == 12, 12000));
		assertTrue(Phone.waitFor(() -> Phone.shown() == MainCanvas.infoScreen, 8000));
		// The score set before the first stage lasts through both stage changes into the final
		// title.
		assertEquals("Punkty: 120", Phone.field(MainCanvas.infoScreen, "title"));
		Phone.press(-6);
	}

	@Test
	public void grajOffersTheSavedGameOrANewOne() throws Exception {
		RecordStore store = RecordStore.openRecordStore("mp_save", true);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Writes level 1, score 300 and two chances in the int order that save() reads.
		out.writeInt(1);
		out.writeInt(300);
		out.writeInt(2);
		store.addRecord(bytes.toByteArray(), 0, bytes.size());
		store.closeRecordStore();

		Phone.choose(1);
		assertEquals(5, MenuCanvas.currentMenu);
		assertTrue(Phone.waitFor(() -> MenuCanvas.selectedRow == 1, 3000));
		Phone.press(-6);
		assertTrue(Phone.waitFor(() -> GameThread.state == 11, 3000));
		assertEquals(1, GameThread.level);
		assertEquals(300, GameThread.score);
		assertEquals(2, GameThread.chances);
		Phone.press(5);
		Phone.quit();

		Phone.choose(1);
		// The menu offers the save again, so resuming it left the record in place.
		assertTrue(Phone.waitFor(() -> MenuCanvas.currentMenu == 5 && MenuCanvas.selectedRow == 1, 3000));
		Phone.press(-2);
		Phone.press(-6);
		assertTrue(Phone.waitFor(() -> GameThread.state == 11, 3000));
		// The second row starts over at level 0 with score 0 and three chances, ignoring the saved
		// values.
		assertEquals(0, GameThread.level);
		assertEquals(0, GameThread.score);
		assertEquals(3, GameThread.chances);
		Phone.press(5);
		Phone.quit();
	}

	@Test
	public void theInGameMenuWaitsResumesAndEndsTheGame() {
		Phone.play();
		Phone.press(-6);
		assertSame(MainCanvas.menu, Phone.shown());
		assertEquals(0, MenuCanvas.currentMenu);
		// An unchanged scroll after half a second shows that the game pauses while the menu is up.
		// After resuming, the scroll must grow by more than 2 within 2 s.
		int scroll = Terrain.scrollX;
		Phone.sleep(500);
		assertEquals(scroll, Terrain.scrollX);
		assertTrue(Phone.waitFor(() -> MenuCanvas.selectedRow == 1, 3000));
		Phone.press(-6);
		assertSame(SplashCanvas.mainCanvas, Phone.shown());
		assertTrue(Phone.waitFor(() -> Terrain.scrollX > scroll + 2, 2000));

		// Ustawienia and back, then Koniec.
		Phone.press(-6);
		assertTrue(Phone.waitFor(() -> MenuCanvas.selectedRow == 1, 3000));
		Phone.press(-2);
		Phone.press(-6);
		assertEquals(1, MenuCanvas.currentMenu);
		assertTrue(Phone.waitFor(() -> MenuCanvas.selectedRow == 1, 3000));
		// Two presses down from row 1 reach the row that leads back. Menu 0 then reopens on row 2,
		// the entry that was just left, and one more press down selects the row that ends the
		// game.
		Phone.press(-2);
		Phone.press(-2);
		Phone.press(-6);
		assertEquals(0, MenuCanvas.currentMenu);
		assertEquals(2, MenuCanvas.selectedRow);
		Phone.press(-2);
		Phone.press(-6);
		assertTrue(Phone.mainMenu());
		// Ending the game also stops the game loop thread within a second.
		assertTrue(Phone.waitFor(() -> !MainCanvas.gameLoop.isAlive(), 1000));
	}
}
