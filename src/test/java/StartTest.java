import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
	@Test
	public void startShowsTheMainMenu() {
		Phone.start();
		assertTrue(Phone.shown() instanceof MenuCanvas);
		assertEquals(3, MenuCanvas.currentMenu);
		// The title and the six entries of page 3 were painted, with the first entry selected.
		assertEquals(1, MenuCanvas.selectedRow);
		assertTrue(Phone.waitFor(() -> MenuCanvas.itemCount == 7, 2000));
	}
}
