import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void startShowsTheMainMenu() {
		Phone.start();
		assertTrue(Phone.shown() instanceof MainCanvas2);
		assertEquals(3, MainCanvas2.currentItem);
		// The title and the six entries of page 3 were painted, with the first entry selected.
		assertEquals(1, MainCanvas2.selectedRow);
		assertTrue(Phone.waitFor(() -> MainCanvas2.itemCount == 7, 2000));
	}
}
