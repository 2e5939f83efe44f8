/*
 * Ends games with chosen scores by setting GameThread's score and finished flag directly. It then
 * checks the info screen, the ranking in MainCanvas.scores and names, multi-tap name entry, and
 * what loadScores reads back from the mp store. The tests share one started emulator and the
 * static table, so each test that depends on the table sets it first.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** The high-score table: ranking, name entry by multi-tap, and the record store mp. */
public class ScoreTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	/**
	 * Waits up to 5 s for the info screen but never fails on timeout; the callers assert what is
	 * shown.
	 */
	static void endGameWith(int score) {
		Phone.play();
		GameThread.score = score;
		GameThread.finished = true;
		Phone.waitFor(() -> Phone.shown() == MainCanvas.infoScreen, 5000);
	}

	@Test
	public void aScoreEntersAtItsRankAndTheNameIsTypedByMultiTap() throws Exception {
		MainCanvas.scores = new int[] {50, 40, 30, 20, 10, 9, 8, 7, 6, 5};
		endGameWith(40);
		assertSame(MainCanvas.infoScreen, Phone.shown());
		assertEquals("Punkty: 40", Phone.field(MainCanvas.infoScreen, "title"));
		// The tie ranks below the older 40, and the last entry drops off.
		assertArrayEquals(new int[] {50, 40, 40, 30, 20, 10, 9, 8, 7, 6}, MainCanvas.scores);
		assertEquals("CCC", MainCanvas.names[3]);

		// Key codes 50 to 55 are the number keys 2 to 7. On key 2 the fourth press gives the digit
		// and the fifth wraps back to A, while key 7 needs five presses to reach its digit.
		T9InputCanvas box = MainCanvas.infoScreen;
		Phone.press(50);
		Phone.press(50);
		Phone.press(50);
		Phone.press(50);
		assertEquals('2', T9InputCanvas.CHAR_MAP.charAt(box.charIndex));
		Phone.press(50);
		assertEquals('A', T9InputCanvas.CHAR_MAP.charAt(box.charIndex));
		for (int i = 0; i < 5; i++) {
			Phone.press(55);
		}
		assertEquals('7', T9InputCanvas.CHAR_MAP.charAt(box.charIndex));
		// Another key commits the pending letter; so does a pause on the same key.
		Phone.press(51);
		Phone.sleep(1100);
		Phone.press(51);
		// The down key commits at once, and the right soft key takes the last letter back.
		Phone.press(-2);
		// typedText keeps a leading space that the saved name does not have.
		assertEquals(" A7DD", box.typedText);
		Phone.press(-7);
		assertEquals(" A7D", box.typedText);
		Phone.press(-6);
		assertEquals("A7DD", MainCanvas.names[2]);
		assertTrue(Phone.mainMenu());

		// The table lasts: the start reads back what was saved.
		MainCanvas.scores = new int[10];
		MainCanvas.names = new String[10];
		SplashCanvas.mainCanvas.loadScores();
		assertEquals(40, MainCanvas.scores[2]);
		assertEquals("A7DD", MainCanvas.names[2]);
		assertEquals("CCC", MainCanvas.names[3]);
	}

	@Test
	public void namesStopAtTenCharacters() {
		endGameWith(1000);
		// Fourteen alternating presses of keys 4 and 5 each commit the previous letter, giving G
		// and J in turn, but only the first ten letters are kept.
		for (int i = 0; i < 14; i++) {
			Phone.press(i % 2 == 0 ? 52 : 53);
		}
		Phone.press(-6);
		assertEquals(1000, MainCanvas.scores[0]);
		assertEquals("GJGJGJGJGJ", MainCanvas.names[0].trim());
		assertTrue(Phone.mainMenu());
	}

	@Test
	public void aLowScoreShowsKoniecGryAndLeavesTheTable() {
		MainCanvas.scores = new int[] {50, 40, 30, 20, 10, 9, 8, 7, 6, 5};
		// A score equal to the last entry does not enter, because ties rank below older scores.
		endGameWith(5);
		assertEquals("KONIEC GRY", Phone.field(MainCanvas.infoScreen, "title"));
		assertArrayEquals(new int[] {50, 40, 30, 20, 10, 9, 8, 7, 6, 5}, MainCanvas.scores);
		Phone.press(-6);
		assertTrue(Phone.mainMenu());
	}

	@Test
	public void aStoreThatCannotBeReadIsDeletedAndTheDefaultTableUsed() throws Exception {
		RecordStore store = RecordStore.openRecordStore("mp", true);
		byte[] broken = {10, 0, 0, 0, 3, 'X', 'Y', 'Z', 1};
		store.addRecord(broken, 0, broken.length);
		store.closeRecordStore();
		MainCanvas.scores = new int[10];
		MainCanvas.names = new String[] {"AAA", "BBB", "CCC", "DDD", "EEE", "FFF", "GGG", "HHH", "III", "JJJ"};
		SplashCanvas.mainCanvas.loadScores();
		assertArrayEquals(new int[10], MainCanvas.scores);
		assertEquals("AAA", MainCanvas.names[0]);
		// indexOf gives -1 when mp is absent, so the expression is 0 both when no store is listed
		// and when mp was deleted.
		assertEquals(0, RecordStore.listRecordStores() == null ? 0 : java.util.Arrays.asList(RecordStore.listRecordStores()).indexOf("mp") + 1);
	}
}
