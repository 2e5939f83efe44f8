/*
 * Full-screen Nokia canvas with two modes, held in the static mode field: mode 1 shows
 * word-wrapped text that can be scrolled, and mode 2 is a multi-tap name entry field. wrapText
 * fills the line array and switches to mode 1, while showInput resets the field and switches to
 * mode 2. keyPressed edits typedText and charIndex or moves scrollTop, and paint draws either mode
 * over backImage with translucent overlays and outlined text. Confirming an entry writes the name
 * into MainCanvas's score table, saves the scores and shows returnScreen.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

final class T9InputCanvas extends FullCanvas {
	private Image backImage;
	private String[] lines;
	private Font font;
	private int fontHeight;
	private int lineCount;
	private int scrollTop;
	private boolean showFrame;
	private boolean scrollable;
	private Displayable returnScreen;
	private MIDlet midlet;
	static final int WHITE = 0xffffff;
	private String title;
	/**
	 * Each digit key owns five characters, starting at digit * 5. Key 2 covers "ABC2 ", key 7
	 * covers "PQRS7" and key 9 covers "WXYZ9". Index 0 is a space.
	 */
	static final String CHAR_MAP = " 0&0 1@!$ ABC2 DEF3 GHI4 JKL5 MNO6 PQRS7TUV8 WXYZ9";
	/**
	 * 1 means text view and 2 means name entry. Because the field is static, every instance shares
	 * it.
	 */
	static int mode = 1;
	static int fieldX;
	static int fieldY;
	static int fieldWidth;
	static int maxLength;
	/**
	 * The CHAR_MAP index of the pending character. paint shows it after typedText, but it only
	 * joins typedText when another key, a timeout, key -2 or confirming commits it.
	 */
	int charIndex;
	int pressIndex;
	String typedText;
	static int lastKey = -1;
	static int repeatCount;
	long lastKeyTime;
	boolean active;
	int pendingCount;

	public T9InputCanvas(MIDlet midlet, Displayable returnScreen, Image backImage, boolean showFrame, boolean scrollable) {
		this.typedText = "";
		this.title = "";
		this.active = true;
		this.pendingCount = 0;
		this.backImage = backImage;
		this.font = Font.getDefaultFont();
		this.scrollTop = 0;
		this.lineCount = 0;
		this.showFrame = showFrame;
		this.scrollable = scrollable;
		this.midlet = midlet;
		this.returnScreen = returnScreen;
	}

	/**
	 * A null font is ignored and the previous font is kept.
	 */
	public final void setFont(Font font) {
		if (font != null) {
			this.font = font;
			this.fontHeight = font.getHeight();
		}

	}

	public final void setReturnScreen(Displayable returnScreen) {
		this.returnScreen = returnScreen;
	}

	public final void setBackImage(Image backImage) {
		this.backImage = backImage;
	}

	/**
	 * lastKey -100 matches no key code, so the first digit press is handled as a new key.
	 * charIndex 0 makes a space the pending character.
	 */
	public void showInput(String title, int x, int y, int width, int maxLen) {
		mode = 2;
		fieldX = x;
		fieldY = y;
		fieldWidth = width;
		maxLength = maxLen;
		this.title = title;
		this.charIndex = 0;
		this.pressIndex = 0;
		this.typedText = "";
		lastKey = -100;
		this.lastKeyTime = 0L;
	}

	/**
	 * Splits text at spaces into lines narrower than the canvas width minus 20 pixels, then resets
	 * scrolling to the top and repaints.
	 */
	public void wrapText(String title, String text) {
		mode = 1;
		this.title = title;
		char delimiter = ' ';
		int endIndex = 0;
		int wordCount = 0;
		int searchPos = 0;
		String currentLine = "";
		// The appended space makes the last word end in a delimiter, so indexOf finds it.
		String rest = text + delimiter;

		int lIndx = 0;
		// First pass counts words to size the line array, second pass fills it
		for (int pass = 0; pass < 2; ++pass) {
			int textPos = 0;
			lIndx = 0;
			searchPos = 0;
			currentLine = "";

			while (searchPos >= 0) {
				searchPos = rest.indexOf(" ", textPos);
				if (searchPos >= 0) {
					String temp;
					if (pass == 0) {
						++wordCount;
						textPos = searchPos + 1;
					} else if (this.lines != null) {
						temp = rest.substring(textPos, searchPos);
						int newWordPos = -1;
						// A newline inside a word cuts it at the newline and forces a line break
						// after it; the text after the newline is read as the next word.
						if (temp != null && (newWordPos = temp.indexOf(10)) > 0) {
							temp = temp.substring(0, newWordPos);
							searchPos = textPos + newWordPos;
						}

						// When the word fits, it joins the line and the scan moves past it. When
						// it does not fit, the line is stored and textPos stays put, so the same
						// word is tried again on an empty line. A word too wide even on its own is
						// taken as a line by itself.
						if (this.font.stringWidth(currentLine + " " + temp) < this.getWidth() - 20) {
							currentLine = currentLine + " " + temp;
							textPos = searchPos + 1;
						} else {
							if (currentLine.equals("")) {
								currentLine = temp;
								textPos = searchPos + 1;
							}

							this.lines[lIndx] = currentLine.trim();
							if (currentLine.length() > 0) {
								++lIndx;
							}

							currentLine = "";
						}

						if (newWordPos >= 0) {
							if (currentLine != null && currentLine != "") {
								this.lines[lIndx] = currentLine.trim();
							}

							++lIndx;
							currentLine = "";
						}
					}
				}
			}

			if (pass == 0) {
				// The array gets one slot per counted word plus 200.
				this.lines = new String[wordCount + 200];
			}
		}

		// lineCount holds the index of the last line, not the number of lines. paint compares row
		// indexes against it with <=.
		this.lines[lIndx] = currentLine.trim();
		this.lineCount = lIndx;
		this.scrollTop = 0;
		this.repaint();
	}

	/**
	 * Fills the rectangle as a four-point polygon through DirectGraphics, whose colour carries
	 * alpha in the top byte. For example, 100 << 24 | 0 is partly transparent black.
	 */
	public static final void fillTranslucentRect(DirectGraphics g, int x, int y, int width, int height, int color) {
		int[] xPoints = new int[]{x, x + width, x + width, x};
		int[] yPoints = new int[]{y, y, y + height, y + height};
		g.fillPolygon(xPoints, 0, yPoints, 0, 4, color);
	}

	protected void keyPressed(int keyCode) {
		if (mode == 2) {
			// Multi-tap entry: repeated presses of the same digit within a second cycle through its characters
			if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
				// A different key commits the previous pending character before this key's first
				// character becomes pending. typedText is cut to 10 characters.
				if (keyCode != lastKey) {
					repeatCount = 0;
					lastKey = keyCode;
					this.typedText = this.typedText + CHAR_MAP.charAt(this.charIndex);
					if (this.typedText.length() > 9) {
						this.typedText = this.typedText.substring(0, 10);
					}
				} else {
					// The same key pressed after more than a second commits the pending character
					// and starts again at the key's first character.
					if (System.currentTimeMillis() - this.lastKeyTime > 1000L) {
						repeatCount = 0;
						this.typedText = this.typedText + CHAR_MAP.charAt(this.charIndex);
						if (this.typedText.length() > 9) {
							this.typedText = this.typedText.substring(0, 10);
						}
					} else {
						++repeatCount;
					}

					// Keys 7 and 9 cycle through five characters and the other keys through four.
					// Past the last one the cycle wraps back to the first.
					int maxIndex = 3;
					if (keyCode == Canvas.KEY_NUM7 || keyCode == Canvas.KEY_NUM9) {
						maxIndex = 4;
					}

					if (repeatCount > maxIndex) {
						repeatCount = 0;
					}
				}

				// Example: two quick presses of key 2 (code 50, KEY_NUM0 is 48) give repeatCount
				// 1, so charIndex is 2 * 5 + 1 = 11 and 'B' is pending.
				this.charIndex = (keyCode - Canvas.KEY_NUM0) * 5 + repeatCount;
				this.lastKeyTime = System.currentTimeMillis();
				this.repaint();
			}
		}

		switch (keyCode) {
			// Key -7 removes the last typed character and makes it the pending one again. Setting
			// lastKey to 0 makes the next digit count as a new key.
			case -7:
				if (mode == 2 && this.typedText.length() > 0) {
					this.charIndex = CHAR_MAP.indexOf(this.typedText.charAt(this.typedText.length() - 1));
					this.typedText = this.typedText.substring(0, this.typedText.length() - 1);
					repeatCount = 0;
					lastKey = 0;
					this.repaint();
				}
				break;
			case -6:
				// Commits the pending character and stores the name in the score slot, without the
				// space that was pending before the first key. Mode 1 only returns to the previous
				// screen.
				if (mode == 2) {
					this.typedText = this.typedText + CHAR_MAP.charAt(this.charIndex);
					MainCanvas.names[MainCanvas.newScoreIndex] = this.typedText.trim();
					SplashCanvas.mainCanvas.saveScores();
				}

				Display.getDisplay(this.midlet).setCurrent(this.returnScreen);
				break;
			// In text view, key -2 scrolls down one line, clamped to the last line. In entry mode
			// it commits the pending character and makes a space pending, so the next key adds a
			// gap.
			case -2:
				if (mode == 1) {
					if (this.scrollable) {
						++this.scrollTop;
						if (this.scrollTop >= this.lineCount) {
							this.scrollTop = Math.max(this.lineCount - 1, 0);
						}

						this.repaint();
					}
				} else if (mode == 2) {
					this.typedText = this.typedText + CHAR_MAP.charAt(this.charIndex);
					if (this.typedText.length() > 9) {
						this.typedText = this.typedText.substring(0, 10);
					}

					repeatCount = 0;
					lastKey = 0;
					this.charIndex = 0;
					this.repaint();
				}
			case -3:
			case -4:
			case -5:
			default:
				break;
			// Key -1 scrolls up one line and stops at 0.
			case -1:
				if (mode == 1 && this.scrollable) {
					--this.scrollTop;
					if (this.scrollTop < 0) {
						this.scrollTop = 0;
					}

					this.repaint();
				}
		}

	}

	protected void paint(Graphics graphics) {
		if (graphics != null) {
			if (this.backImage != null) {
				// The dark overlay is lighter in entry mode, and the field box is darker.
				graphics.drawImage(this.backImage, 0, 0, Graphics.TOP | Graphics.LEFT);
				if (mode == 1) {
					fillTranslucentRect(DirectUtils.getDirectGraphics(graphics), 0, 0, this.backImage.getWidth(), this.backImage.getHeight(), 100 << 24 | 0);
				} else {
					fillTranslucentRect(DirectUtils.getDirectGraphics(graphics), 0, 0, this.backImage.getWidth(), this.backImage.getHeight(), 64 << 24 | 0);
					// The field box is one text line tall plus 4 pixels and shows typedText
					// followed by the pending character.
					fillTranslucentRect(DirectUtils.getDirectGraphics(graphics), fieldX, fieldY, fieldWidth, this.fontHeight + 4, 160 << 24 | 0);
					graphics.setColor(WHITE);
					graphics.drawRect(fieldX, fieldY, fieldWidth, this.fontHeight + 4);
					graphics.setColor(0);
					graphics.drawRect(fieldX - 2, fieldY - 2, fieldWidth + 1, this.fontHeight + 5);
					graphics.setColor(WHITE);
					graphics.drawString(this.typedText + CHAR_MAP.charAt(this.charIndex), fieldX + 4, fieldY + 3, Graphics.TOP | Graphics.LEFT);
				}
			}

			this.fontHeight = this.font.getHeight();
			int boxHeight = 12;
			int textPadding = 5;
			graphics.setFont(this.font);
			graphics.setColor(0);
			// The title is drawn in black at offsets and then in white on top, which gives an
			// outline.
			graphics.drawString(this.title, this.backImage.getWidth() / 2 - 1, 2, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString(this.title, this.backImage.getWidth() / 2 + 1, 2, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString(this.title, this.backImage.getWidth() / 2, 3 + 1, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString(this.title, this.backImage.getWidth() / 2, 3 + 1, Graphics.TOP | Graphics.HCENTER);
			graphics.setColor(WHITE);
			graphics.drawString(this.title, this.backImage.getWidth() / 2, 3, Graphics.TOP | Graphics.HCENTER);
			if (mode == 1) {
				if (this.showFrame) {
					graphics.setColor(0);
					graphics.drawRect(1, 1, this.getWidth() - 12, this.getHeight() - 5);
					graphics.setColor(WHITE);
					graphics.drawRect(2, 2, this.getWidth() - 11, this.getHeight() - 4);
				}

				int textAreaHeight = this.getHeight() - 5;
				if (this.scrollable) {
					graphics.setColor(0);
					graphics.drawRect(this.getWidth() - 10 - 1, 1, 5, textAreaHeight);
					graphics.setColor(WHITE);
					graphics.drawRect(this.getWidth() - 10, 2, 6, textAreaHeight + 1);
					// Example: textAreaHeight 123 with 10 lines (lineCount 9) gives a thumb of 12
					// pixels. scrollTop 3 places it 36 pixels down. The thumb is at least 1 pixel tall.
					int thumbHeight = textAreaHeight / (this.lineCount + 1);
					if (thumbHeight == 0) {
						thumbHeight = 1;
					}

					int thumbOffset = this.scrollTop * textAreaHeight / (this.lineCount + 1);
					graphics.setColor(8388607);
					graphics.fillRect(this.getWidth() - 10 + 1, 3 + thumbOffset, 5, thumbHeight);
				}

				// Shows up to five lines starting at scrollTop, spaced fontHeight + 1 apart from y
				// 12. Each line is drawn in black at four 1-pixel offsets and then in white, which
				// gives it an outline.
				for (int row = 0; row < 5; ++row) {
					if (this.scrollTop + row <= this.lineCount && this.scrollTop + 1 < this.lines.length && this.lines[this.scrollTop + row] != null) {
						graphics.setColor(0);
						graphics.drawString(this.lines[this.scrollTop + row], 5 + 1, boxHeight + row * (this.fontHeight + 1), Graphics.TOP | Graphics.LEFT);
						graphics.drawString(this.lines[this.scrollTop + row], 5 + 3, boxHeight + row * (this.fontHeight + 1), Graphics.TOP | Graphics.LEFT);
						graphics.drawString(this.lines[this.scrollTop + row], 5 + 2, boxHeight + row * (this.fontHeight + 1) - 1, Graphics.TOP | Graphics.LEFT);
						graphics.drawString(this.lines[this.scrollTop + row], 5 + 2, boxHeight + row * (this.fontHeight + 1) + 1, Graphics.TOP | Graphics.LEFT);
						graphics.setColor(WHITE);
						graphics.drawString(this.lines[this.scrollTop + row], 5 + 2, boxHeight + row * (this.fontHeight + 1), Graphics.TOP | Graphics.LEFT);
					}
				}
			}

			// The edge markers from GameThread are drawn over everything, in both modes.
			GameThread.drawLeftMarker(DirectUtils.getDirectGraphics(graphics));
			GameThread.drawRightMarker(DirectUtils.getDirectGraphics(graphics));
		}
	}
}
