/*
 * Draws one game frame and its heads-up display from the shared state in GameThread. drawScene
 * clears the direct-graphics area with a translucent fill, has the world paint into the background
 * image, draws that image, then draws the HUD. It then updates each enemy (when asked) and paints
 * it, and does the same for the player last, so the player lands on top. drawHud draws the
 * level-progress bar, can switch GameThread into state 5 when a new segment is reached, and shows
 * the six-digit score and the life icons.
 */
import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

public class HudRenderer {
	static String timeText = "000000";
	static String twoDigitText = "00";

	public static void drawScene(Graphics graphics, int offset, boolean updating) {

		T9InputCanvas.fillTranslucentRect(GameThread.directGraphics, 0, 0, 96, 64, 1051672);

		// The enumeration is taken before the world is painted. Enemies are then walked in the
		// order elements() returns them, so later ones paint over earlier ones.
		Enumeration enumeration = GameThread.enemies.elements();
		GameThread.world.paintScene(offset, GameThread.bgImage);
		graphics.drawImage(GameThread.bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawHud(graphics);

		while (enumeration != null && enumeration.hasMoreElements()) {
			SceneObject sceneObj = (SceneObject) enumeration.nextElement();
			// With updating false the frame is only redrawn and no object moves.
			if (updating) {
				sceneObj.update();
				sceneObj.tick();
			}

			sceneObj.paint(graphics, 0, 0);
		}

		if (updating) {
			GameThread.player.update();
		}

		GameThread.player.paint(graphics, 0, 0);
		GameThread.drawLeftMarker(GameThread.directGraphics);
	}

	public static void drawHud(Graphics graphics) {
		if (GameThread.hudOn) {
			graphics.getColor();
			graphics.setColor(0x00ffffff);
			// State 10 draws the bar outline in grey instead of white.
			if (GameThread.state == 10) {
				graphics.setColor(7829367);
			}

			graphics.drawRect(2, 2, GameThread.screenImage.getWidth() - 4, 3);
		}

		char letter = 65;
		// The bar spans five equal segments, and a scroll position of 2500 fills it. With a
		// 96-pixel-wide screen image, segmentWidth is 18 and scrollRange is 90. A scrollX of 1250
		// then gives progressWidth 45, so lvl is 2.
		int segmentWidth = (GameThread.screenImage.getWidth() - 4) / 5;

		int correctScale = Terrain.scrollX;
		int scrollRange = segmentWidth * 5;
		int progressWidth = correctScale * scrollRange / 2500;

		if (GameThread.hudOn) {
			for (int x = 0; x <= scrollRange; x += segmentWidth) {
				graphics.drawLine(x + 2, 2, x + 2, 5);
				++letter;
				graphics.fillRect(2, 2, progressWidth + 2, 4);
			}
		}

		int lvl = progressWidth / segmentWidth;
		letter = 65;
		// Passing a segment beyond the current difficulty sets state 5, and messageSHowTime holds the
		// segment reached.
		if (lvl > GameThread.difficulty) {
			GameThread.state = 5;
			GameThread.messageSHowTime = lvl;
		}

		if (GameThread.hudOn) {
			int secs = GameThread.seconds % 60;
			int minutes = GameThread.seconds / 60;
			int timeX = 2;
			int timeY = 7;

			// Draw the six-digit counter one digit at a time from a digit strip image
			int scoreTimeWidth = 5;
			int counter = 100000;
			int powerVal = GameThread.score;

			// Each digit shows through a 5-pixel clip. The digit strip is shifted left by digit *
			// 5. score 4071 draws 0, 0, 4, 0, 7, 1.
			for (int i = 0; i < 6; ++i) {
				int currentDigit = powerVal / counter;
				powerVal -= counter * currentDigit;
				counter /= 10;

				graphics.setClip(timeX + i * scoreTimeWidth, timeY, scoreTimeWidth, 9);
				graphics.drawImage(Resources.images[19], timeX - currentDigit * scoreTimeWidth + i * scoreTimeWidth, timeY, Graphics.TOP | Graphics.LEFT);
			}

			graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
			graphics.setColor(0);
			graphics.drawRect(timeX, timeY, 30, 9);
			int scoreScale = 11;

			// Draws one life icon per chance plus one, stepping 11 pixels leftward from the right
			// screen edge.
			for (int i = 0; i <= GameThread.chances; ++i) {
				graphics.drawImage(Resources.images[20], (MainCanvas.screenWidth - i * scoreScale), timeY, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
}
