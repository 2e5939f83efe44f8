/*
 * Sets up and drives the game's full-screen canvas. The constructor loads the top-10 table, builds
 * the tone sound, allocates the off-screen buffers GameThread draws into, defines the menu pages,
 * loads sprites, creates the text screen and shows the splash. startGame starts a GameThread;
 * paint copies its frame buffer and keyPressed turns keys into GameThread static flags.
 * showHighScore and showScores hand the table to the T9InputCanvas, and saveScores writes it back
 * in the layout loadScores reads.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class MainCanvas extends FullCanvas{

	public static int screenWidth;
	public static int screenHeight;
	public static T9InputCanvas infoScreen;
	public static volatile GameThread gameLoop=null;

	//sound data
	static byte[]soundData={
		(byte)0x02, (byte)0x4A, (byte)0x3A, (byte)0x40, (byte)0x04, (byte)0x01, (byte)0x17, (byte)0x1C,
		(byte)0xA3, (byte)0x50, (byte)0x2B, (byte)0x03, (byte)0x50, (byte)0x2B, (byte)0x04, (byte)0x1A,
		(byte)0x82, (byte)0x4D, (byte)0x45, (byte)0x46, (byte)0xA0, (byte)0x56, (byte)0x06, (byte)0xA0,
		(byte)0x56, (byte)0x08, (byte)0x35, (byte)0x04, (byte)0x9A, (byte)0x8A, (byte)0x8C, (byte)0x40,
		(byte)0xAC, (byte)0x0C, (byte)0x40, (byte)0xAC, (byte)0x10, (byte)0x6A, (byte)0x09, (byte)0x35,
		(byte)0x05, (byte)0x18, (byte)0x81, (byte)0x58, (byte)0x18, (byte)0x81, (byte)0x58, (byte)0x20,
		(byte)0xD4, (byte)0x12, (byte)0x6A, (byte)0x2A, (byte)0x2D, (byte)0x02, (byte)0x70, (byte)0x2D,
		(byte)0x02, (byte)0x70, (byte)0x41, (byte)0x38, (byte)0xA8, (byte)0xB4, (byte)0x09, (byte)0xC0,
		(byte)0xB4, (byte)0x09, (byte)0xC1, (byte)0x04, (byte)0xE0, (byte)0x92, (byte)0x71, (byte)0x51,
		(byte)0x18, (byte)0x15, (byte)0x81, (byte)0x18, (byte)0x20, (byte)0xD4, (byte)0x52, (byte)0x6A,
		(byte)0x0A, (byte)0x2B, (byte)0x02, (byte)0x30, (byte)0x2B, (byte)0x02, (byte)0x30, (byte)0x41,
		(byte)0xA8, (byte)0xA4, (byte)0xD4, (byte)0x14, (byte)0x6A, (byte)0x05, (byte)0x60, (byte)0x6A,
		(byte)0x05, (byte)0x60, (byte)0x83, (byte)0x50, (byte)0x49, (byte)0xA8, (byte)0xA8, (byte)0xD4,
		(byte)0x0A, (byte)0xC0, (byte)0xD4, (byte)0x0A, (byte)0xC1, (byte)0x07, (byte)0x20, (byte)0x93,
		(byte)0x91, (byte)0x51, (byte)0x88, (byte)0x15, (byte)0x81, (byte)0x88, (byte)0x15, (byte)0x82,
		(byte)0x08, (byte)0xC1, (byte)0x24, (byte)0x60, (byte)0xA3, (byte)0x10, (byte)0x2B, (byte)0x03,
		(byte)0x10, (byte)0x2B, (byte)0x04, (byte)0x11, (byte)0x82, (byte)0x48, (byte)0xC5, (byte)0x45,
		(byte)0xA0, (byte)0x4E, (byte)0x05, (byte)0xA0, (byte)0x4E, (byte)0x08, (byte)0x27, (byte)0x15,
		(byte)0x16, (byte)0x81, (byte)0x38, (byte)0x16, (byte)0x81, (byte)0x38, (byte)0x20, (byte)0x9C,
		(byte)0x12, (byte)0x4E, (byte)0x2A, (byte)0x23, (byte)0x02, (byte)0xB0, (byte)0x23, (byte)0x04,
		(byte)0x1A, (byte)0x8A, (byte)0x4D, (byte)0x41, (byte)0x45, (byte)0x60, (byte)0x46, (byte)0x05,
		(byte)0x60, (byte)0x46, (byte)0x08, (byte)0x35, (byte)0x14, (byte)0x9A, (byte)0x80, (byte)0x00};

	/**
	 * Built once from soundData in tone format; played at construction and stopped by startGame,
	 * both only when GameThread.soundOn is set.
	 */
	static Sound sound;

	/**
	 * scores and names are parallel arrays by rank, 0 highest; the defaults stay unless loadScores
	 * reads a stored record without error.
	 */
	public static int[] scores= { 0,0,0,0,0,0,0,0,0,0 };
	public static String[] names= { "AAA","BBB","CCC","DDD",
	"EEE","FFF","GGG","HHH","III","JJJ"};
	/**
	 * Rank a new score would take, set by showHighScore; equal to scores.length, 10, when the
	 * score does not qualify.
	 */
	public static int insertIndex=-1;

	public static GameMidlet midlet=null;
	public static MenuCanvas menu;
	static SplashCanvas splash;
	
	public static boolean keyHeld=false;
	public static int newScoreIndex=-1;

	static Image logo;
	final void idle(){}
	
	public MainCanvas(
	GameMidlet midlet){
		loadScores();
		sound=new Sound(soundData, Sound.FORMAT_TONE );

		// Stored before the menu and display calls below, which use the static midlet.
		MainCanvas.midlet=midlet;

		screenWidth=getWidth();
		screenHeight=getHeight();
		try{
			// A missing logo is ignored, leaving logo null; it is still passed on to the splash
			// and, when shown, to the menu.
			logo=Image.createImage("/logo.png");
		}catch(Exception e){}
			// Both buffers match the canvas size, and g draws into screenImage, which the menu and
			// info screen reuse.
			GameThread.screenImage=Image.createImage(getWidth(),getHeight());
			GameThread.bgImage=Image.createImage(getWidth(),getHeight());
			GameThread.g=GameThread.screenImage.getGraphics();
		menu=new MenuCanvas(MainCanvas.midlet);
		// Page numbers are those later given to menu.open: page 0 opens from key -6 during play
		// and page 3 from the splash; each page's ids restart at 0 so its title is item 0.
		int id=0;
		menu.addLabel(0,id,"OPCJE");id++;
		menu.addLabel(0,id,"Graj");id++;
		menu.addLabelAt(0,id,"Ustawienia",1,0);id++;
		menu.addLabel(0,id,"Koniec");id++;

		id=0;
		menu.addLabel(1,id,"USTAWIENIA");id++;
		menu.addLabelAt(1,id,"D\u017awi\u0119k: TAK",1,id);id++;
		menu.addLabelAt(1,id,"Kontrolki: TAK",1,id);id++;
		menu.addLabelAt(1,id,"Cofnij",MenuCanvas.BACK,MenuCanvas.BACK);id++;
		id=0;
		menu.addLabel(3,id,"MARS PATROL");id++;
		menu.addLabelAt(3,id,"Graj",5,0);id++;
		menu.addLabel(3,id,"Top 10");id++;
		menu.addLabelAt(3,id,"Ustawienia",1,0);id++;
		menu.addLabel(3,id,"Autorzy");id++;
		menu.addLabel(3,id,"Pomoc");id++;
		menu.addLabelAt(3,id,"Koniec",4,0);id++;
		id=0;
		menu.addLabel(4,id,"Zako\u0144czy\u0107?");id++;
		menu.addLabelAt(4,id,"Nie",3,0);id++;
		menu.addLabel(4,id,"Tak");id++;

		id=0;
		menu.addLabel(5,id,"Graj");id++;
		menu.addLabel(5,id,"Poprzednia gra");id++;
		menu.addLabel(5,id,"Nowa gra");id++;

		GameThread.sprites=new Resources();
		GameThread.sprites.loadImages();

		infoScreen=new T9InputCanvas(midlet,this,GameThread.screenImage,true,true);
		splash=new SplashCanvas(this,logo,null);

		if(GameThread.soundOn) sound.play(0);
		Display.getDisplay(this.midlet).setCurrent(splash);
	}

	public void startGame(){
		if(GameThread.soundOn) sound.stop();
			// Each call creates and starts a fresh GameThread, then makes this canvas current so
			// its paint and key handlers receive events.
			gameLoop=null;
			gameLoop=new GameThread(this);
					gameLoop.start();
					Display.getDisplay(midlet).setCurrent(this);
	}
	protected void paint(Graphics g){
					// GameThread.pause acts as a frame-ready flag: when set, the buffered frame is
					// copied and the flag ends cleared; when clear, nothing is drawn.
					if(GameThread.pause){
							if(GameThread.screenImage!=null){
							g.drawImage(GameThread.screenImage,0,0,Graphics.LEFT|Graphics.TOP);
							GameThread.pause=true;
						}
					GameThread.pause=false;
				}
	}

	protected void keyReleased(
	int key){

		getGameAction(key);
		// Releasing 4 or 6 zeroes addDistance, so sideways movement lasts only while the key is
		// held.
		switch(key){
			case Canvas.KEY_NUM4:
			case Canvas.KEY_NUM6:
				GameThread.addDistance=0;
			break;
		}
	}
	
	protected void keyPressed(
	int key){
		getGameAction(key);
		keyHeld=true;

		// Keys are handled only in game state 1; other states ignore them here.
		if(GameThread.state==1){
			switch(key){
				case -6:
					if(GameThread.screenImage!=null){
						menu.setBuffers(GameThread.screenImage,GameThread.g);
						menu.open(0,0);
					}
				break;
				case Canvas.KEY_POUND:
					// Items 1 and 2 of page 1, triggered by # and *, are the sound and controls
					// entries added in the constructor.
					menu.performAction(1,1);
					break;
				case Canvas.KEY_STAR:
					menu.performAction(1,2);
					break;
				// Keys 1, 2 and 3 start a jump with jumpTrack 3, 0 and 2; the jumping check stops
				// a press from restarting a jump already under way.
				case Canvas.KEY_NUM1:
					if(!GameThread.jumping){
						GameThread.step=1;
						GameThread.jumpTrack=3;
						GameThread.jumping=true;
					}
				break;
				case Canvas.KEY_NUM2:
					if(!GameThread.jumping){
						GameThread.step=1;
						GameThread.jumping=true;
						GameThread.jumpTrack=0;
					}
				break;
				case Canvas.KEY_NUM3:
					if(!GameThread.jumping){
						GameThread.step=1;
						GameThread.jumpTrack=2;
						GameThread.jumping=true;
					}
				break;
				// With step reset to 1, key 4 sets addDistance to -2 and key 6 to +1; neither
				// starts a jump.
				case Canvas.KEY_NUM4:
					if(!GameThread.jumping){
						GameThread.step=1;
						GameThread.addDistance=-GameThread.step-1;
					}
				break;
				case Canvas.KEY_NUM5:
					GameThread.fireRequested=true;
				break;
				case Canvas.KEY_NUM6:
					if(!GameThread.jumping){
						GameThread.step=1;
						GameThread.addDistance=GameThread.step;
					}
				break;
			}
		}
	}

	// The splash starts the menu itself when it is shown (SplashCanvas.showNotify).
	public void showSplash(){
		Display.getDisplay(
		this.midlet).setCurrent(splash);
	}

	// Each entry: score as a little-endian int, name length byte, name bytes
	void loadScores(){
		RecordStore store=null;
		try{
			// Opening without create throws when no store exists; store is then still null, so
			// closeRecordStore in the handler throws too and nothing is deleted.
			store=RecordStore.openRecordStore("mp",false);
			RecordEnumeration enumeration=store.enumerateRecords(null,null,false);
			// Only the first record from the enumeration is read; saveScores keeps a single
			// record.
			int id=enumeration.nextRecordId();
			ByteArrayInputStream stream=
			new ByteArrayInputStream(store.getRecord(id));
			int index=0;
			// Entries are parsed into fresh arrays and assigned only after every entry succeeds,
			// so a failure partway keeps the current table.
			int[]readScores=new int[scores.length];
			String[]readNames=new String[names.length];
			for(int i=0;i<names.length;i++){
				// Bytes 0x10, 0x27, 0x00, 0x00 give 0x2710, a score of 10000.
				readScores[index]=(stream.read()|(stream.read()<<8))|((stream.read()<<16)|(stream.read()<<24));
				int len=stream.read();
				byte[]name=new byte[len];
				stream.read(name);
				readNames[index]=new String(name);
				index++;
			}
			scores=readScores;
			names=readNames;
			store.closeRecordStore();
		}catch(Exception e){
			try{
				// An open store cannot be deleted.
				store.closeRecordStore();
				RecordStore.deleteRecordStore("mp");
			}catch(Exception ex){}
		}
	}

	void saveScores(){
		RecordStore store=null;
		try{
			store=RecordStore.openRecordStore("mp",true);
			ByteArrayOutputStream stream=new ByteArrayOutputStream();
			for(int i=0;i<names.length;i++){
				int value=scores[i];
				stream.write(value&0xFF);
				stream.write((value>>8)&0xFF);
				stream.write((value>>16)&0xFF);
				stream.write((value>>24)&0xFF);
				// The length is the byte count that follows; write(int) keeps only its low 8 bits.
				byte[]name=names[i].getBytes();
				stream.write(name.length);
				stream.write(name);
			}
			byte[]data=stream.toByteArray();
			// The first save adds the record; later saves overwrite the first record found.
			if(store.getNumRecords()<1){
				store.addRecord(data,0,data.length);
			}else{
				int id=store.enumerateRecords(null,null,false).nextRecordId();
				store.setRecord(id,data,0,data.length);
			}
			store.closeRecordStore();
		}catch(Exception ex){
			// On failure the store is deleted, so the next load falls back to the defaults.
			try{
				store.closeRecordStore();
				RecordStore.deleteRecordStore("mp");
			}catch(Exception e){}
		}
	}

	/**
	 * Finds the first slot whose score is below the new one, so ties rank below older equal
	 * scores. Scores 50,40,30 with 40 give index 2.
	 */
	public void showHighScore(){
		int index=0;
		// The score is copied into GameThread.counter, which the search and the input prompt use.
		GameThread.counter=GameThread.score;
		while((index<scores.length)&&(scores[index]>=GameThread.counter)) index++;
		insertIndex=index;
		// Entries from index down move one slot lower and the last is dropped; with index 2, slots
		// 9 to 3 take 8 to 2. When index is 10 nothing moves.
		for(int i=scores.length-1;i>index;i--){
			scores[i]=scores[i-1];
			names[i]=names[i-1];
		}
		infoScreen.setReturnScreen(splash);
		infoScreen.setBackImage(splash.image);
		infoScreen.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

		if(index<scores.length){
			newScoreIndex=index;
			// Only the score is written; names[index] still holds the name shifted down from it.
			scores[index]=GameThread.score;
			// The 90-pixel input box is centred: on a 128-pixel-wide screen x is 64-45=19.
			infoScreen.showInput("Punkty: "+GameThread.counter,getWidth()/2-90/2,30,90,10);
			Display.getDisplay(midlet).setCurrent(infoScreen);
		}else{
			infoScreen.wrapText("KONIEC GRY",
			"Niestety zdoby\u0142e\u015b zbyt ma\u0142\u0105 "+
			"ilo\u015b\u0107 punkt\u00f3w by znale\u017a\u0107 si\u0119 "+
			"w\u015br\u00f3d najlepszych.");

			Display.getDisplay(midlet).setCurrent(infoScreen);
		}

	}

	public void showScores(){
		String text="";
		for(int i=0;i<scores.length;i++){
			// Each line is rank, trimmed name, two dots and score, as in 1.AAA ..0, followed by a
			// space, newline and space.
			String line=(i+1)+".";
			line=line+names[i].trim();
			line=line+" .."+scores[i];
			text=text+line+" \n ";
		}

		infoScreen.setReturnScreen(splash);
		infoScreen.setBackImage(splash.image);
		infoScreen.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));

		infoScreen.wrapText("TOP 10",text);
	}
}
