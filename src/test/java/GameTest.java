/*
 * Plays whole games through Phone's key presses in the headless emulator. Between steps it checks
 * GameThread's shared statics, the enemy vector and the Terrain heights. All tests share one
 * running MIDlet, so backToTheMenu puts each test back on the main menu. It quits a running game
 * or closes the info screen, then waits for the menu. quietGame replaces the game's random source
 * and empties the enemy list. Each test then places its own enemies and ground changes and watches
 * how the running game thread reacts to them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Playing a game: GameThread driven by the phone's keys, with its own state set to reach a case. */
public class GameTest {
	/**
	 * Starts the emulator once, and every test in the class shares it.
	 */
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	@After
	public void backToTheMenu() {
		// A running game is left through the in-game menu. The info screen, shown after a score
		// table or a game over, is closed with key -6.
		if (Phone.shown() == SplashCanvas.mainCanvas) {
			Phone.quit();
		} else if (Phone.shown() == MainCanvas.infoScreen) {
			Phone.press(-6);
		}
		Phone.mainMenu();
	}

	/** Starts a game in which nothing spawns unless a test adds it. */
	static void quietGame() {
		Phone.play();
		// With nextInt fixed at 1 the game adds no enemies of its own, and the enemies placed
		// before play are cleared.
		MainCanvas.gameLoop.random = new TimeSeededRandom() {
			public int nextInt(int range) {
				return 1;
			}
		};
		GameThread.enemies.removeAllElements();
	}

	static int ground(int x) {
		// Converts a screen x to the scrolled ground coordinate before looking up the height
		// there.
		return Terrain.heightAt(Terrain.toScrolled(x));
	}

	@Test
	public void aNewGamePlaysTheIntroTheReadyTextsThenPlay() {
		// Row 1 runs performAction(3, 1), which falls back to the intro, state 11, when no save
		// record can be read.
		Phone.choose(1);
		assertTrue(Phone.waitFor(() -> GameThread.state == 11, 5000));
		List<String> seen = new ArrayList<String>();
		long end = System.currentTimeMillis() + 10000;
		// Records each distinct state and message pair until play, state 1, begins, and checks
		// that the game clock has not started meanwhile.
		while (GameThread.state != 1 && System.currentTimeMillis() < end) {
			String step = GameThread.state + " " + GameThread.message;
			if (!seen.contains(step)) {
				seen.add(step);
			}
			assertEquals(0, GameThread.seconds);
			Phone.sleep(5);
		}
		assertTrue(seen.toString(), seen.indexOf("11 S.O.S. !!!") >= 0);
		assertTrue(seen.toString(), seen.indexOf("11 S.O.S. !!!") < seen.indexOf("7 Czekaj!"));
		assertTrue(seen.toString(), seen.indexOf("7 Czekaj!") < seen.indexOf("7 Got\u00f3w!"));
		// The third text comes with play.
		assertEquals("START!", GameThread.message);
		assertSame(SplashCanvas.mainCanvas, Phone.shown());
		assertTrue(Phone.waitFor(() -> GameThread.seconds >= 1, 3000));
	}

	@Test
	public void keysDriveAndJumpAndACraterLosesALife() {
		quietGame();
		// Key 54 is 6 and drives forward. Once it is released, addDistance drops to 0.
		Phone.hold(54);
		assertTrue(Phone.waitFor(() -> GameThread.posX == 64 && GameThread.step == 2, 8000));
		Phone.release(54);
		assertEquals(0, GameThread.addDistance);
		// Key 52 is 4 and drives back to x 10.
		Phone.hold(52);
		assertTrue(Phone.waitFor(() -> GameThread.posX == 10 && GameThread.step == 1, 8000));
		Phone.release(52);

		// 3 jumps forward along Tank's arc, up off the ground and back onto it.
		int onGround = GameThread.player.posY;
		// Key 51 is 3. jumping is already set when press returns after its 200 ms of sleeps.
		Phone.press(51);
		assertTrue(GameThread.jumping);
		int top = onGround;
		while (GameThread.jumping) {
			// A smaller y is higher on screen, so the minimum is the top of the arc.
			top = Math.min(top, GameThread.player.posY);
			Phone.sleep(5);
		}
		assertTrue(top < onGround - 8);
		assertTrue(GameThread.posX > 30);
		Phone.sleep(100);
		int x = GameThread.posX;
		// The resting y averages the ground under the rear and front wheels, 15 px apart, each
		// less 3, then lifts 4. Grounds of 50 and 54 give (47 + 51) / 2 - 4 = 45.
		int wheels = (ground(x) - 3 + ground(x + 15) - 3) / 2 - 4;
		assertTrue(Math.abs(GameThread.player.posY - wheels) <= 2);
		// 1 jumps back, 2 straight up.
		Phone.press(49);
		assertTrue(Phone.waitFor(() -> !GameThread.jumping, 3000));
		assertTrue(GameThread.posX < x - 20);
		x = GameThread.posX;
		Phone.press(50);
		assertTrue(GameThread.jumping);
		assertTrue(Phone.waitFor(() -> !GameThread.jumping, 3000));
		assertEquals(x, GameThread.posX);

		int chances = GameThread.chances;
		// Sets six cells from the front wheel's ground cell to crater height 7, so the front wheel
		// stands in a crater.
		int cell = Terrain.toIndex(Terrain.toScrolled(GameThread.posX + 15));
		for (int i = cell; i < cell + 6; i++) {
			Terrain.heights[i] = 7;
		}
		// State 2 is the lost-life sequence, and play resumes as state 1 with one chance fewer.
		assertTrue(Phone.waitFor(() -> GameThread.state == 2, 2000));
		assertTrue(Phone.waitFor(() -> GameThread.state == 1, 8000));
		assertEquals(chances - 1, GameThread.chances);
	}

	@Test
	public void aPauseAndAResumeByThePhoneKeepTheGame() throws Exception {
		Phone.play();
		MenuCanvas menu = MainCanvas.menu;
		GameThread loop = MainCanvas.gameLoop;
		// Drives the MIDlet's lifecycle through the emulator bridge, as the phone does on an
		// interruption.
		org.microemu.MIDletBridge.getMIDletAccess().pauseApp();
		org.microemu.MIDletBridge.getMIDletAccess().startApp();
		Phone.sleep(300);
		assertSame(menu, MainCanvas.menu);
		assertSame(SplashCanvas.mainCanvas, Phone.shown());
		assertSame(loop, MainCanvas.gameLoop);
		assertEquals(1, GameThread.state);
	}

	static int count(Class<?> type) {
		int n = 0;
		// Vector.toArray copies under the vector's lock, so counting does not race the game
		// thread's changes to the enemies.
		for (Object o : GameThread.enemies.toArray()) {
			n += type.isInstance(o) ? 1 : 0;
		}
		return n;
	}

	static boolean has(Class<?> type) {
		return count(type) > 0;
	}

	@Test
	public void shotsHitUfosAndWearRocksButNotSteel() {
		quietGame();
		int score = GameThread.score;
		// A ufo just ahead, where the upward shot climbs.
		Enemy ufo = new Enemy(GameThread.player.posX + 9, 10, "ufo");
		ufo.spacing = 0;
		GameThread.enemies.addElement(ufo);
		// Key 53 is 5, the shot. A ufo hit is worth 15 points and leaves a spark.
		Phone.press(53);
		assertTrue(Phone.waitFor(() -> !GameThread.enemies.contains(ufo), 2000));
		assertTrue(has(SparkEffect.class));
		assertEquals(score + 15, GameThread.score);
		// The shot is over once marginX is back to 0 and no Bullet remains.
		assertTrue(Phone.waitFor(() -> GameThread.player.marginX == 0 && !has(Bullet.class), 2000));
		// One shot may be in flight: a second press while it flies is refused.
		Phone.press(53);
		Phone.press(53);
		assertEquals(1, count(Bullet.class));
		assertTrue(Phone.waitFor(() -> GameThread.player.marginX == 0 && !has(Bullet.class), 2000));

		// The forward shot wears a rock: gone at the third hit, 15 points each.
		Target rock = new Target(GameThread.player.posX + 40, 0, "skala");
		GameThread.enemies.addElement(rock);
		for (int hit = 1; hit <= 3; hit++) {
			final int hits = hit;
			Phone.press(53);
			// rock.state counts the hits taken. The score rises by 15 for the ufo and 3 × 15 for
			// the rock, 60 in all.
			assertTrue(Phone.waitFor(() -> rock.state == hits, 2000));
		}
		assertTrue(Phone.waitFor(() -> !GameThread.enemies.contains(rock), 1000));
		assertEquals(score + 60, GameThread.score);

		// Only waits for the last bullet to clear before the steel target is placed.
		Phone.waitFor(() -> !has(Bullet.class), 2000);
		Target steel = new Target(GameThread.player.posX + 60, 0, "steel");
		GameThread.enemies.addElement(steel);
		Phone.press(53);
		assertTrue(Phone.waitFor(() -> !has(Bullet.class), 2000));
		assertTrue(GameThread.enemies.contains(steel));
		assertEquals(score + 60, GameThread.score);
	}

	@Test
	public void enemiesComeByLevelAndDifficultyAndBombsAndCometsLeaveCraters() {
		quietGame();
		GameThread game = MainCanvas.gameLoop;
		// At level 0 with the starting difficulty, ufos pass and fighters do not. Difficulty 1
		// admits fighters, and kometa at level 1 needs difficulty 2.
		assertTrue(game.canSpawn("ufo"));
		assertFalse(game.canSpawn("fighter"));
		assertFalse(game.canSpawn("kometa"));
		GameThread.difficulty = 1;
		assertTrue(game.canSpawn("fighter"));
		assertFalse(game.canSpawn("steel"));
		GameThread.level = 1;
		assertFalse(game.canSpawn("kometa"));
		GameThread.difficulty = 2;
		assertTrue(game.canSpawn("kometa"));
		assertTrue(game.canSpawn("gejzer"));
		// Level returns to 0 while difficulty stays at 2.
		GameThread.level = 0;

		// A comet at the very start of a stage falls by the first cells of the ground.
		Terrain.scrollX = 0;
		GameThread.distance = 0;
		Enemy early = new Enemy(120, 2, "kometa");
		GameThread.enemies.addElement(early);
		assertTrue(Phone.waitFor(() -> !GameThread.enemies.contains(early), 4000));
		int scroll = Terrain.scrollX;
		// Waits for the ground to scroll on, then refills the first 20 cells so any crater left
		// there is not counted below.
		assertTrue(Phone.waitFor(() -> Terrain.scrollX > scroll + 2, 2000));
		for (int i = 0; i < 20; i++) {
			Terrain.heights[i] = 0;
		}

		// A ufo over the right of the screen drops its bomb there; it leaves a crater.
		Enemy ufo = new Enemy(90, 3, "ufo");
		ufo.spacing = 88;
		GameThread.enemies.addElement(ufo);
		assertTrue(Phone.waitFor(() -> has(Bomb.class), 2000));
		// The cell under screen x 88, where this bomb's crater is checked.
		int cell = Terrain.toIndex(Terrain.toScrolled(88));
		assertTrue(Phone.waitFor(() -> !has(Bomb.class), 4000));
		assertEquals(7, Terrain.heights[cell]);
		GameThread.enemies.removeElement(ufo);
		// A crater is not made within eleven cells of another, so this one is filled again.
		Terrain.heights[cell] = 0;
		Terrain.heights[cell + 1] = 0;

		Enemy comet = new Enemy(120, 2, "kometa");
		// Its fall, set clear of the vehicle.
		comet.child = new Track(new short[][] {{60, 0, 0}, {80, 85, 40}});
		comet.child.reset();
		GameThread.enemies.addElement(comet);
		assertTrue(Phone.waitFor(() -> !GameThread.enemies.contains(comet), 4000));
		int craters = 0;
		// Counts every ground cell at crater height 7 after the comet has gone.
		for (int i = 0; i < Terrain.heights.length; i++) {
			craters += Terrain.heights[i] == 7 ? 1 : 0;
		}
		assertEquals(2, craters);

		// Ground targets stand on the ground.
		Target geyser = new Target(80, 0, "gejzer");
		GameThread.enemies.addElement(geyser);
		// posY > 0 rules out the starting 0, so the wait ends only once the game has moved the
		// geyser onto the ground.
		assertTrue(Phone.waitFor(() -> geyser.posY > 0 && geyser.posY == ground(geyser.posX), 2000));
		assertTrue(Phone.waitFor(() -> has(SparkEffect.class), 3000));
	}

	@Test
	public void zonesRaiseTheDifficultyAndTheSignGivesABonus() {
		quietGame();
		// Scroll and distance of 495 let zone B be reached within the wait, and reaching it sets
		// difficulty 1.
		Terrain.scrollX = 495;
		GameThread.distance = 495;
		assertTrue(Phone.waitFor(() -> "Strefa B".equals(GameThread.message), 4000));
		assertEquals(1, GameThread.difficulty);

		// A question-mark sign falls ahead; driving into it gives one of the three bonuses.
		GameThread.chances = 4;
		Target sign = new Target(GameThread.player.posX + 6, 0, "pytajnik");
		GameThread.enemies.addElement(sign);
		assertTrue(Phone.waitFor(() -> !GameThread.enemies.contains(sign), 3000));
		assertTrue(Phone.waitFor(() -> GameThread.state == 1, 1000));
		int bonus = GameThread.lastBonus;
		assertEquals(GameConstants.BONUS_NAMES[bonus], GameThread.message);
		// Each bonus index sets its own marginY: 0 gives 2, 1 gives 3 and any other gives 1.
		assertEquals(bonus == 0 ? 2 : bonus == 1 ? 3 : 1, GameThread.player.marginY);
		assertEquals(4, GameThread.chances);
	}

	@Test
	public void losingALifeFlashesAndRebuildsTheGroundAndTheLastOneEndsTheGame() {
		quietGame();
		int chances = GameThread.chances;
		// A marker value: once the ground is rebuilt after the lost life, this cell no longer
		// holds 99.
		Terrain.heights[300] = 99;
		// A bomb falls on the vehicle.
		GameThread.enemies.addElement(new Bomb(Terrain.toScrolled(GameThread.player.posX + 8), 0, "bomba"));
		assertTrue(Phone.waitFor(() -> GameThread.state == 2, 3000));
		// A messageSHowTime strictly between 0 and 255 shows the flash is running.
		assertTrue(Phone.waitFor(() -> GameThread.messageSHowTime > 0 && GameThread.messageSHowTime < 255, 1000));
		// Reads the static vibra field of the DeviceControl class the tests run with.
		assertTrue((Integer) Phone.field(com.nokia.mid.ui.DeviceControl.class, "vibra") > 0);
		assertTrue(Phone.waitFor(() -> GameThread.message.equals("Pozosta\u0142e szanse " + (chances - 1)), 3000));
		assertTrue(Terrain.heights[300] != 99);
		assertTrue(Phone.waitFor(() -> GameThread.state == 1, 5000));
		assertEquals(chances - 1, GameThread.chances);

		// With no chances left, touching a rock ends the game.
		GameThread.chances = 0;
		GameThread.enemies.addElement(new Target(GameThread.player.posX + 15, 0, "skala"));
		assertTrue(Phone.waitFor(() -> GameThread.message.equals("Koniec gry"), 5000));
		// After game over the info screen is shown, and backToTheMenu closes it with -6.
		assertTrue(Phone.waitFor(() -> Phone.shown() == MainCanvas.infoScreen, 6000));
	}
}
