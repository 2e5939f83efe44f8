/**
 * Holds compile-time constants shared by the game: integer state codes, 24-bit RGB colour values,
 * a few small numbers, and Polish interface strings for the HUD, the start countdown, game over,
 * zone titles and bonus pickups. The class has no methods or instance state.
 */
public final class GameConstants {
	static final int STATE_ONE = 1;
	static final int STATE_TWO = 1;
	static final int STATE_THREE = 2;
	static final int STATE_FOUR = 3;
	static final int STATE_FIVE = 4;
	static final int STATE_SIX = 5;
	static final int STATE_SEVEN = 6;
	static final int STATE_EIGHT = 7;
	static final int STATE_NINE = 8;
	static final int STATE_TEN = 9;
	static final int STATE_ELEVEN = 10;
	static final int STATE_TWELVE = 11;
	static final int STATE_THIRTEEN = 12;

	// Colors
	static final int COLOR_WHITE = 0xFFFFFF;
	static final int COLOR_WHITE_ALT = 0xFFFFFF;
	static final int COLOR_DARK = 0x100C18;
	static final int COLOR_GREY = 0x69B3;
	static final int COLOR_GREEN = 0x8C3408;

	// Numbers
	static final int ZERO = 0;
	static final int FIVE = 5;
	static final int THREE = 3;
	static final int FIFTEEN = 15;

	// HUD labels
	static final String LABEL_SCORE = "Punkty:";
	static final String LABEL_TIME = "Czas:";
	static final String LABEL_LIVES = "Zyc: ";

	// Messages
	static final String[] MESSAGES_READY = {"Czekaj!", "Got\u00f3w!", "START!"};
	static final String TEXT_GAME_OVER = "Koniec gry";
	static final String TEXT_ZONE = "Strefa ";
	static final String TEXT_CONGRATULATIONS = "Gratulacje!";
	static final String TEXT_CONGRATULATIONS_ALT = "Gratulacje!";
	/**
	 * Indices 0 and 1 announce double and triple shot, index 2 an extra life.
	 */
	static final String[] BONUS_NAMES = {
		"Bonus: Strza\u0142 x2",
		"Bonus: Strza\u0142 x3",
		"Bonus: \u017bycie"
	};
}
