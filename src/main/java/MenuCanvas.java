/*
 * Draws and drives a text menu tree on a full-screen canvas, with the entries of every menu held
 * as Label objects in one shared list. open remembers the displayable to return to, paints the
 * background into an off-screen buffer, shows this canvas and starts a fresh RenderThread, so
 * setBuffers has to run first. The thread and paint hand off through repaintPending: the thread
 * sets it and requests a paint, and paint draws the entries of currentMenu, pulses the selected
 * row in gray, then clears the flag. keyPressed moves the selection, and the soft key runs
 * performAction and then follows the label's target.
 */
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Menu canvas. Each Label sits at (menu number, row), and row 0 is the menu title. A label's
 * targetMenu/targetRow name the menu and row that selecting it leads to. BACK returns to the saved
 * position, and a negative value leaves the menu.
 */
final class MenuCanvas 
extends FullCanvas   
 {
	/**
	 * Set at the start of each performAction and cleared by the branches that hand the display to
	 * another screen.
	 */
	boolean needsRedraw = true;

	// Runs the action bound to the menu entry at (menu, row)
	public void performAction(int i, int j)
	{
		needsRedraw = true;
		// The (menu, row) tests follow one another with no else, so each entry's branch is
		// independent. The two toggles rewrite their own label with itself as target, so selecting
		// them keeps the selection where it is.
		if(i == 1 && j == 1)
			if(GameThread.soundOn)
			{
				GameThread.soundOn = false;
				setLabel(i, j, "Dzwiek: NIE", i, j);
			} else
			{
				GameThread.soundOn = true;
				setLabel(i, j, "Dzwiek: TAK", i, j);
			}
		if(i == 1 && j == 2)
			if(GameThread.hudOn)
			{
				GameThread.hudOn = false;
				setLabel(i, j, "Kontrolki: NIE", i, j);
			} else
			{
				GameThread.hudOn = true;
				setLabel(i, j, "Kontrolki: TAK", i, j);
			}
		if(i == 0 && j == 3)
		{
			GameThread.state = 8;
			Display.getDisplay(MenuCanvas.midlet).setCurrent(screen);
			needsRedraw = false;
		}
		// Stops the game loop and asks the MIDlet to shut down; an exception from destroyApp is
		// ignored so the screen switch below still runs.
		if(i == 4 && j == 2)
		{
			GameThread.state = 8;
			MainCanvas.gameLoop = null;
			try
			{
				midlet.destroyApp(false);
			}
			catch(Exception exception) { }
			Display.getDisplay(midlet).setCurrent(screen);
		}
		// Starts from a new-game state, and then overwrites it from the saved record when one can
		// be read.
		if(i == 3 && j == 1)
		{
			GameThread.score = 0;
			GameThread.chances = 3;
			GameThread.level = 0;
			RecordStore recordstore = null;
			try
			{
				recordstore = RecordStore.openRecordStore("mp_save", false);
				RecordEnumeration recordenumeration = null;
				recordenumeration = recordstore.enumerateRecords(null, null, false);
				// With no records in the store nextRecordId throws, and an absent store already
				// makes openRecordStore throw; both land in the catch below.
				int k = recordenumeration.nextRecordId();
				byte record[] = recordstore.getRecord(k);
				if(record == null)
				{
					showIntro();
				} else
				{
					ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(record);
					DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
					// Only the first enumerated record is read. It holds three ints in order:
					// level, score, chances.
					GameThread.level = datainputstream.readInt();
					GameThread.score = datainputstream.readInt();
					GameThread.chances = (byte)datainputstream.readInt();
				}
				recordstore.closeRecordStore();
			}
			catch(Exception ex)
			{
				// Any failure, such as a missing store, no records or a record too short for three
				// ints, starts the game with the defaults set above and then removes the store.
				showIntro();
				try
				{
					// An open store cannot be deleted.
					recordstore.closeRecordStore();
					RecordStore.deleteRecordStore("mp_save");
				}
				catch(Exception ignored) { }
			}
		}
		// (5,1) continues with whatever level, score and chances are already set, while (5,2)
		// resets them first.
		if(i == 5 && j == 1)
			showIntro();
		if(i == 5 && j == 2)
		{
			GameThread.score = 0;
			GameThread.chances = 3;
			GameThread.level = 0;
			showIntro();
		}
		if(i == 3 && j == 2)
		{
			screen = MainCanvas.infoScreen;
			SplashCanvas.mainCanvas.showScores();
			Display.getDisplay(midlet).setCurrent(screen);
			needsRedraw = false;
		}
		// Both text pages reuse the shared info screen, with the splash as return target and
		// backdrop and a small system font for wrapping.
		if(i == 3 && j == 4)
		{
			screen = MainCanvas.infoScreen;
			MainCanvas.infoScreen.setReturnScreen(MainCanvas.splash);
			MainCanvas.infoScreen.setBackImage(MainCanvas.splash.image);
			MainCanvas.infoScreen.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			MainCanvas.infoScreen.wrapText("AUTORZY", "Nova \n Studio \n http://www.nova-studio.example");
			Display.getDisplay(midlet).setCurrent(screen);
		}
		if(i == 3 && j == 5)
		{
			screen = MainCanvas.infoScreen;
			MainCanvas.infoScreen.setReturnScreen(MainCanvas.splash);
			MainCanvas.infoScreen.setBackImage(MainCanvas.splash.image);
			MainCanvas.infoScreen.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
			MainCanvas.infoScreen.wrapText("POMOC", "HISTORIA \n Wyprawa badawcza numer 2352 na Marsa przebiega\u0142a wed\u0142ug planu. Naukowcy uzbrojeni w przyrz\u0105dy badawcze mieli pobra\u0107 pr\u00f3bki marsja\u0144skich organizm\u00f3w. Jednak tu\u017c przed l\u0105dowaniem ich rakieta uleg\u0142a powa\u017cnemu uszkodzeniu i roztrzaska\u0142a si\u0119 o powierzchni\u0119 planety. Twoim zadaniem jest poprowadzenie wyprawy ratunkowej i odnalezienie zagubionych na powierzchni Marsa ocala\u0142ych z katastrofy naukowc\u00f3w. Musisz tak\u017ce ochroni\u0107 ich przed wrogimi mieszka\u0144cami obcej planety. \n WROGOWIE \n Gra jest podzielona na trzy etapy. \n Na ka\u017cdym z etap\u00f3w gracz pokonuje r\u00f3\u017cne przeszkody i wrog\u00f3w. Przeszkody terenowe to g\u0142azy i kratery. Kratery nale\u017cy przeskakiwa\u0107 w taki spos\u00f3b, aby nie wpa\u015b\u0107 w nie przednimi ko\u0142ami. Przeszkodami s\u0105 tak\u017ce obiekty lataj\u0105ce. Na pojazd mog\u0105 spada\u0107 meteory (je\u015bli trafi\u0105 w powierzchni\u0119 planety, tworz\u0105 krater). Do obiekt\u00f3w wrogich nale\u017c\u0105 tak\u017ce statki kosmiczne, kt\u00f3re strzelaj\u0105 do naszego pojazdu oraz tworz\u0105 kratery na drodze pojazdu. \n Je\u015bli pojazd zostanie trafiony pociskiem, wjedzie przednim ko\u0142em w krater lub dotknie kamienia \u2013 ulega zniszczeniu. Na pocz\u0105tku gry, gracz ma do dyspozycji trzy pojazdy (\u017cycia). \nSTEROWANIE \n Sterowanie gr\u0105 odbywa si\u0119 za pomoc\u0105 klawiszy numerycznych i funkcyjnych telefonu. Za zachowanie pojazdu odpowiadaj\u0105 klawisze numeryczne (0 \u2013 9): \n [1] - skok pojazdem do ty\u0142u. \n [2] - skok pojazdem do g\u00f3ry. \n [3] - skok pojazdem do przodu. \n [4] - jazda pojazdem w ty\u0142. \n [5] - strza\u0142 z dzia\u0142ek. \n [6] - jazda do przodu. \n Dodatkowo gracz mo\u017ce w\u0142\u0105cza\u0107 lub wy\u0142\u0105cza\u0107 kontrolki (klawisz [*]) \n Powodzenia!");
			Display.getDisplay(midlet).setCurrent(screen);
		}
	}
	/**
	 * The target that returns to the saved position.
	 */
	static final int BACK = 65535;
	static final int NO_SELECTION = 65535;
	/**
	 * Labels of all menus in insertion order. paint counts a menu's labels in this order, so the
	 * count only matches the row numbers when a menu's labels are added from row 0 upward.
	 */
	static volatile Vector labels;
	private volatile Image background;
	static int fontHeight;
	static int canvasWidth;
	static int canvasHeight;
	public static GameMidlet midlet;
	/**
	 * Pulse value for the highlight; paint uses its absolute value as the gray level.
	 */
	static int fade;
	FullCanvas screen;
	/**
	 * Set by paint to the label drawn at selectedRow and read by the soft key, so the key acts on
	 * the last painted selection.
	 */
	static Label selectedLabel;
	private static int savedMenu;
	private static int savedRow;
	/**
	 * Off-screen frame sized to the canvas by setBuffers; paint draws into it and copies it to the
	 * screen in one call.
	 */
	static volatile Image backBuffer = null;
	static volatile Graphics backGraphics = null;
	static volatile RenderThread renderThread = null;
	static int currentMenu = 0;
	static int selectedRow = 0;
	/**
	 * Counted during each paint as the number of labels in currentMenu, and used to cap downward
	 * movement at row itemCount - 1.
	 */
	static int itemCount = 0;
	/**
	 * Row of the first entry drawn below the title.
	 */
	static int firstVisible = 1;
	/**
	 * When true, paint redraws the background and every visible entry; otherwise only the selected
	 * entry is redrawn.
	 */
	static boolean repaintAll = true;

	/**
	 * Hands the display to the game canvas, starts the game and ends the render loop so this menu
	 * stops repainting.
	 */
	public void showIntro()
	{
		screen = SplashCanvas.mainCanvas;
		Display.getDisplay(midlet).setCurrent(screen);
		SplashCanvas.mainCanvas.startGame();
		renderThread.running = false;
		needsRedraw = false;
	}
	
	// Animates the highlighted entry and triggers repaints of the menu
	public static class RenderThread
	extends Thread
	{

		public void startRender(int i, int j)
		{
			currentMenu = i;
			selectedRow = j;
			super.start();
			repaintPending = false;
		}

        public void run()
		{
			// fade steps by 64 and wraps below -255 to 255, so its absolute value stays
			// within 0..255 for setGrayScale. The sequence runs 0, -64, -128, -192, then 255, 191,
			// 127, 63, -1, and so on.
			fade = 0;
			while(running)
			{
				// paint clears repaintPending only after it has drawn, so this loop keeps
				// requesting and waiting until then, and fade advances one step per painted frame.
				if(repaintPending)
				{
					canvas.repaint();
					// Waits for that paint: a repaint requested while the emulator dispatches one
					// can lose the render thread.
					canvas.serviceRepaints();
					continue;
				}
				if(!SplashCanvas.visible)
				{
					fade -= 64;
					if(fade < -255)
					{
						fade = 255;
						// During the first fade cycle selectedRow is 0 and every entry pulses;
						// after it the selection moves to row 1 and the arrow and soft keys start
						// working.
						if(selectedRow == 0)
							selectedRow = 1;
					}
				}
				repaintPending = true;
			}

			running = false;
		}

		private final MenuCanvas owner;
		public volatile boolean repaintPending;
		public volatile boolean running;
		FullCanvas canvas;

		public RenderThread(MenuCanvas gamecanvas, FullCanvas target)
		{
			owner = gamecanvas;
			running = true;
			canvas = target;
		}
	}

	/**
	 * The MIDlet is stored statically and cast to GameMidlet, so another MIDlet type fails here
	 * with a ClassCastException.
	 */
	public MenuCanvas(MIDlet midlet1)
	{
		backGraphics = null;
		background = null;
		labels = new Vector();
		midlet = (GameMidlet)midlet1;
	}

	/**
	 * Must run before open and paint, which draw into backGraphics; the height of g's current font
	 * sets the row spacing used by paint.
	 */
	public final void setBuffers(Image image, Graphics g)
	{
		backBuffer = null;
		backGraphics = null;
		background = image;
		fontHeight = g.getFont().getHeight();
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		backBuffer = Image.createImage(canvasWidth, canvasHeight);
		backGraphics = backBuffer.getGraphics();
	}

	/**
	 * Targets of -1 make the entry leave the menu and return to the screen remembered by open.
	 */
	public final void addLabel(int i, int j, String s)
	{
		addLabelAt(i, j, s, -1, -1);
	}

	public final void addLabelAt(int i1, int i2, String s1, int targetMenu, int targetRow)
	{
		try
		{
			labels.addElement(new Label(i1, i2, s1, targetMenu, targetRow));
		}
		catch(Exception exception) { }
	}

	// Updates the first label found at (menu, row)
	public void setLabel(int i, int j, String s, int k, int l)
	{
		Enumeration enumeration = labels.elements();
		do
		{
			if(!enumeration.hasMoreElements())
				break;
			Label label = (Label)enumeration.nextElement();
			if(i == label.menu && j == label.row)
			{
				label.text = s;
				label.targetMenu = k;
				label.targetRow = l;
				return;
			}
		} while(true);
	}

	public void show(FullCanvas gamecanvas, int i, int j)
	{
		screen = gamecanvas;
		open(i, j);
	}

	public void open(int i, int j)
	{
		repaintAll = true;
		// A new thread each time, since a Thread object cannot be started twice.
		renderThread = new RenderThread(this, this);
		try
		{
			selectedRow = j;
			fade = 0;
			// savedMenu and savedRow are where a BACK target returns to.
			savedMenu = i;
			savedRow = j;
			firstVisible = 1;
			// Whatever is displayed now becomes the screen that a negative target returns to.
			screen = (FullCanvas)Display.getDisplay(midlet).getCurrent();
			backGraphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
			Display.getDisplay(midlet).setCurrent(this);
			renderThread.startRender(i, j);
		}
		catch(Exception exception) { }
	}

	protected void keyPressed(int i)
	{
		// Keys are ignored while selectedRow is 0, the opening pulse phase. -1 and -2 are the
		// FullCanvas up and down arrow codes, -6 the left soft key.
		if(selectedRow > 0)
			switch(i)
			{
			case -1: 
				selectedRow--;
				if(selectedRow < 1)
					selectedRow = 1;
				// Keeps the selection as the fourth visible entry once it passes row 3: row 6
				// gives firstVisible 3, so rows 3 to 6 show.
				if(selectedRow >= 4)
					firstVisible = selectedRow - 3;
				else
					firstVisible = 1;
				repaintAll = true;
				break;

			case -2: 
				selectedRow++;
				// itemCount comes from the last paint; with rows 0 to 5 it is 6, so the cap is row
				// 5.
				if(selectedRow > itemCount - 1)
					selectedRow = itemCount - 1;
				if(selectedRow >= 4)
					firstVisible = selectedRow - 3;
				else
					firstVisible = 1;
				repaintAll = true;
				break;

			case -6: 
				if(selectedRow > 0)
				{
					// A non-negative target, BACK included, runs the entry's action and then
					// navigates within the menu tree.
					if(selectedLabel != null && selectedLabel.targetMenu >= 0 && selectedLabel.targetRow >= 0)
					{
						performAction(currentMenu, selectedRow);
						// Read before the saved position is overwritten, so a BACK target returns
						// to the previous one.
						int j = savedMenu;
						int k = savedRow;
						// The saved position moves only when the menu changes. From menu 0 row 2
						// to (1,1) it saves (0,2); a BACK entry in menu 1 then returns to menu 0
						// row 2 and saves its own position.
						if(selectedLabel.targetMenu != currentMenu)
						{
							savedMenu = currentMenu;
							savedRow = selectedRow;
						}
						if(selectedLabel.targetMenu == BACK)
							currentMenu = j;
						else
							currentMenu = selectedLabel.targetMenu;
						if(selectedLabel.targetMenu == BACK)
							selectedRow = k;
						else
							selectedRow = selectedLabel.targetRow;
						// Rows below 5 start the list at row 1; from row 5 on, the target row
						// becomes the top entry.
						if(selectedRow == 0)
							firstVisible = 1;
						else
						if(selectedRow < 5)
							firstVisible = 1;
						else
							firstVisible = selectedRow;
						fade = 0;
					} else
					if(selectedLabel != null && selectedLabel.targetMenu < 0)
					{
						renderThread.running = false;
						performAction(currentMenu, selectedRow);
						Display.getDisplay(midlet).setCurrent(screen);
					}
				} else
				{
					renderThread.running = false;
				}
				repaintAll = true;
				break;
			}
	}

	protected void paint(Graphics g)
	{
		// Draws only when the render thread asked for this frame and is still running; any other
		// paint call draws nothing.
		if(backGraphics == null || renderThread == null || !renderThread.repaintPending || !renderThread.running)
			return;
		Enumeration enumeration = labels.elements();
		backGraphics.setColor(0xffffff);
		int i = canvasWidth / 2;
		itemCount = 0;
		if(repaintAll)
			backGraphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
		// While the splash is visible no entries are drawn, and the flag clears once 500 ms have
		// passed since SplashCanvas.startTime.
		if(!SplashCanvas.visible)
		{
			int k = 0;
			int l = 0;
			int i1 = 0;
			while(enumeration.hasMoreElements())
			{
				Label label = (Label)enumeration.nextElement();
				if(label.menu != currentMenu)
					continue;
				// The label counted at position firstVisible starts the visible run, and its row
				// anchors the y positions.
				if(itemCount == firstVisible)
				{
					l = 1;
					i1 = label.row;
				}
				// Rows are placed relative to the first visible entry. With fontHeight 12 and
				// first visible row 3, row 4 lands at 14 * 2 = 28. The title always sits at
				// y 0.
				int j1 = (fontHeight + 2) * (label.row - (i1 - 1));
				if(l != 0 || label.row == 0)
				{
					if(label.row == 0)
						j1 = 0;
					// k counts drawn labels including the title; at 4 the flag clears after this
					// label, so the title plus four entries are drawn.
					if(k >= 4)
						l = 0;
					// Dark outline behind the text
					if(repaintAll || selectedRow == label.row)
					{
						backGraphics.setGrayScale(0);
						backGraphics.drawString(label.text, i - 1, j1, Graphics.TOP | Graphics.HCENTER);
						backGraphics.drawString(label.text, i + 1, j1, Graphics.TOP | Graphics.HCENTER);
						backGraphics.drawString(label.text, i, j1 + 1, Graphics.TOP | Graphics.HCENTER);
						backGraphics.drawString(label.text, i, j1 - 1, Graphics.TOP | Graphics.HCENTER);
					}
					// While selectedRow is 0 every drawn label pulses; afterwards only the
					// selected row does, and the others are redrawn white only on full repaints.
					if(selectedRow == 0)
					{
						backGraphics.setGrayScale(Math.abs(fade));
						backGraphics.drawString(label.text, i, j1, Graphics.TOP | Graphics.HCENTER);
					} else
					if(selectedRow == label.row)
					{
						selectedLabel = label;
						backGraphics.setGrayScale(Math.abs(fade));
						backGraphics.drawString(label.text, i, j1, Graphics.TOP | Graphics.HCENTER);
					} else
					if(repaintAll)
					{
						backGraphics.setColor(0xffffff);
						backGraphics.drawString(label.text, i, j1, Graphics.TOP | Graphics.HCENTER);
					}
					k++;
				}
				itemCount++;
			}

			// repaintAll stays set during the opening pulse, so the background is redrawn under
			// each frame of it.
			if(selectedRow != 0)
				repaintAll = false;
			GameThread.drawLeftMarker(DirectUtils.getDirectGraphics(backGraphics));
		} else
		if(System.currentTimeMillis() - SplashCanvas.startTime > 500L)
			SplashCanvas.visible = false;
		g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
		// Clearing this releases the render thread's wait loop for the next step.
		renderThread.repaintPending = false;
	}

	private class Label
	{

		public Label(int menu, int row, String t, int o1, int o2)
		{
			this.menu = menu;
			this.row = row;
			targetMenu = o1;
			targetRow = o2;
			text = t;
		}

		int menu;
		int row;
		String text;
		int targetMenu;
		int targetRow;
	}

}
