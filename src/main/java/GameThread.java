/*
 * Runs the game loop of a side-scrolling MIDP game on Nokia phones, paced by frameRate. It drives
 * every phase of play through one integer state that updateFrame switches on: the intro, play,
 * losing a life, game over, level completion, zone and bonus captions, the ready countdown and a
 * transformation animation. Most data lives in static fields that other classes read and write,
 * such as the player, the enemy list, the terrain, score, chances, level and pause. Timed captions
 * are set by ekran and drawn and expired by napisz, and several states wait for the caption to
 * become empty before moving on. The constructor needs screenImage and bgImage assigned
 * beforehand, and after a level is completed the progress is appended to the "mp_save" record
 * store.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameThread extends Thread {

    static int seed = 1051672;
 static int counter = 0;
    static int score;
    /**
     * Remaining lives: state 2 decrements it and switches to game over once it drops below 0,
     * bonus 2 raises it to at most 4, and each level save writes it to the record store.
     */
    static byte chances; 
/**
 * Index into levelEnemies, so canSpawn needs it to be 0 to 2; level 2 also gets holes in the
 * ground, and reaching 3 starts the transformation in state 12.
 */
static int level;
    // cyfra przed nazwą to minimalny poziom trudności, od którego pojawia się przeciwnik
    public final String[] levelEnemies = {
           "0skala 0ufo 1fighter 2steel",
        "0skala 0ufo 0fighter 2gejzer 2kometa 1steel",
"0kometa 0ufo 0fighter 0skala"
    };
    public static boolean hudOn = true;
    public static boolean soundOn=true;
    static Terrain world;
    static Image screenImage;
    static Image bgImage;
    static DirectGraphics directGraphics;
    static Graphics g;
    static DirectGraphics bgDirectGraphics;
    static Graphics bgG;
    /**
     * Distance added per frame in state 1; the intro in state 11 uses 6 and then sets it back to
     * 1.
     */
    static short step = 1;
    /**
     * Zone difficulty that canSpawn compares with the digit in front of each enemy name; state 5
     * sets it and a new level resets it to 0.
     */
    static byte difficulty = 0;
    static volatile Resources sprites;
    static short seconds = 0;
    static MainCanvas mainCanvas;
    static short posX = 10;
    static Tank player;
    static Vector enemies;
    /**
     * Set to true at the end of every updateFrame, so run only repaints until something else
     * clears it; updateFrame also blocks on this object while it is true.
     */
    static boolean pause = false;
    static byte fontHeight = 8;
    static Font font;
    static int hitCount = 0;
    static int lastBonus = 0;
    static final int maxLevel=5;
    /**
     * Target frame length in milliseconds that run waits out: 30 gives about 33 frames per second,
     * and state 12 slows this to 40.
     */
    static byte frameRate = 30;
    /**
     * Each row pairs an RGB colour with a count; Interpolation.interpolateFrames expands the table
     * once when the class loads.
     */
    static final int[][] colors = {
        {0xffffff, 0},
        {0xffff00, 5},
        {0xff0000, 5},
        {0x8c3408, 5}};
    static final int[] colorIndices = Interpolation.interpolateFrames(colors);
    /**
     * Scroll distance passed to the scene renderers; updateFrame resets it from Terrain.scrollX
     * after every frame.
     */
    public static short distance = 0;
    public static boolean finished;
    long oldSec;
    /**
     * Added to posX once per unpaused frame by run, before updateFrame.
     */
    public static int addDistance = 0;
    public static boolean fireRequested = false;
    public static boolean jumping = false;
    public static boolean playerHit = false;
    public static int jumpTrack = 0;
   
    TimeSeededRandom random=new TimeSeededRandom();
    /**
     * Time of the last ground enemy spawn, measured in the same clock as oldSec, which
     * spawnEnemies compares against to keep ground spawns at least 3000 ms apart.
     */
    long lastEnemyGroundSpawnTime=0;
    /** Przygotowuje grafikę, czcionkę, teren i statek gracza. */
    public GameThread(MainCanvas mc) {
       
        hitCount = 0;
        mainCanvas = mc;
        
        difficulty = 0;
        posX = 10;
        seconds = 0;
        // bgImage and screenImage are static and must be created before this constructor runs, or
        // getGraphics throws a NullPointerException.
        bgG = bgImage.getGraphics();
        bgDirectGraphics = DirectUtils.getDirectGraphics(bgG);
        g = screenImage.getGraphics();
        directGraphics = DirectUtils.getDirectGraphics(g);
        g.getFont();
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        // napisz subtracts half of this height to centre captions vertically.
        fontHeight = (byte) font.getHeight();
        g.setFont(font);
        world = new Terrain();
        world.generateGround();
        enemies = new Vector();
        player = new Tank(10, "gracz");
        step = 1;
    }

    /**Główna pętla wątku. Realizuje całą logikę */
    public void run() {
        // These flags are static and outlive a previous game, so each run starts by clearing them.
        spawnedLudek = false;
        finished = false;
        MainCanvas.keyHeld = false;

        oldSec = System.currentTimeMillis();
        distance = 0;
        // addHoles runs after generateGround in the constructor, because regenerating the ground
        // would discard the holes.
        if (level==2) {
        	world.addHoles(10, 20);
        }
        // Every game opens with the intro in state 11, with messageSHowTime at 0 as its fade
        // counter.
        state = 11;
        messageSHowTime = 0;
        // State 8 ends the loop without finishing, which leads to the splash screen; finished
        // leads to the high score table.
        while (!finished && state!=8) {
            long time = System.currentTimeMillis();
            // When free memory is 1024 bytes or less, no frame is drawn, the garbage collector is
            // called and the loop tries again.
            if (Runtime.getRuntime().freeMemory() > 1024) {
                if (!pause) {
                    if (addDistance != 0) {
                        posX += addDistance;
                    }
                    updateFrame();
                } else {
                    mainCanvas.repaint();
                }
                try {
                    long elapsed = System.currentTimeMillis() - time;
                    // Sleeps only for what remains of the frame: a frame that took 12 ms waits 30
                    // − 12 = 18 ms, and a frame that took longer than frameRate does not wait at
                    // all.
                    if (elapsed < frameRate) {
                        synchronized (this) {
                            wait(frameRate - elapsed);
                        }
                    }
                } catch (Exception e) {
                }
                // oldSec advances about once a second and also serves as the clock for ground
                // spawn throttling; game seconds are counted only during play.
                if (time - oldSec > 1000) {
                    oldSec = System.currentTimeMillis();
                    if (state == 1) {
                        seconds++;
                    }
                }
            } else {
                System.gc();
            }
        }

        System.out.println("Koniec");
        if (soundOn) {
        	MainCanvas.sound.play(0);
        }
        try {
            DeviceControl.stopVibra();
        } catch (Exception e) {
        }
        // finished is set by game over in state 3 and at the end of the transformation in state
        // 12; leaving through state 8 shows the splash instead.
        if (finished) {
            mainCanvas.showHighScore();
        } else {
            mainCanvas.showSplash();
        }
    }

    /**
     * Looks up the enemy name in the current level's row and reads the digit just before it as the
     * minimum difficulty; a name that is not found returns false.
     */
    public final boolean canSpawn(String s) {
        int find = -1;
        // The match needs index > 0 so that a digit exists before it; for "fighter" in row 0 it is
        // found at 13, the digit at 12 is '1', and fighters appear only from difficulty 1.
        if ((find = levelEnemies[level].indexOf(s)) > 0) {
            int j = Integer.parseInt(levelEnemies[level].charAt(find - 1) + "");
            if (difficulty >= j) {
                return true;
            }
        }
        return false;
    }

    /** zrespawnienie przeciwnika */
    public void spawnEnemies() {       
        // No spawns with 10000 bytes or less of free memory, with three enemies already present,
        // or once the scroll reaches 2450, where the level's end section begins.
        if (Runtime.getRuntime().freeMemory() > 10000 && enemies.size() < 3 && Terrain.scrollX<2450) {
            	// Each test draws a new random number, and only the first test that passes in the
            	// else-if chain adds an enemy, so at most one air enemy is added per call.
            	if ((random.nextInt(16) % 92) == 0 && canSpawn("ufo")) {
                    enemies.addElement(new Enemy(120, random.nextInt(2) + 2, "ufo"));
                } else if ((random.nextInt(16) % 34) == 0 && canSpawn("fighter")) {
                    enemies.addElement(new Enemy(120, random.nextInt(2) + 2, "fighter"));
                } else if ((random.nextInt(16) % 64) == 0 && canSpawn("kometa")) {
                    enemies.addElement(new Enemy(120, random.nextInt(2) + 2, "kometa"));
                }
                            // Ground enemies form a separate chain of which at most one spawns per
                            // call, and only when more than 3000 ms have passed since the last
                            // one.
                            if (oldSec-lastEnemyGroundSpawnTime>3000) {
                            	if ((random.nextInt(16) % 65) == 0 && canSpawn("steel")) {
                                    enemies.addElement(new Target(100, 0, "steel"));
                                    lastEnemyGroundSpawnTime=oldSec;
                                } else if ((random.nextInt(13) % 48) == 0 && canSpawn("gejzer")) {
                                    enemies.addElement(new Target(100, 0,  "gejzer"));
                                    lastEnemyGroundSpawnTime=oldSec;
                                } else if ((random.nextInt(13) % 56) == 0 && canSpawn("skala")) {
                                    enemies.addElement(new Target(100, 0, "skala"));
                                    lastEnemyGroundSpawnTime=oldSec;
                                }
                            }
        }
        // Past scroll 2450 a single "ludek" target is added; it ignores the memory and count
        // limits, and spawnedLudek keeps it from being added again until a new level resets the
        // flag.
        if ((!spawnedLudek) && Terrain.scrollX>2450) {
        	enemies.addElement(new Target(100, 0,  "ludek"));
        	spawnedLudek = true;
        }
    }
    /**
     * Draws a small downward triangle at fixed screen coordinates, filled white and outlined in
     * black, using ARGB colours with full alpha.
     */
    static final void drawLeftMarker(DirectGraphics g2) {
        g2.fillTriangle(9, 59, 17, 59, 13, 63, 0xffffffff);
        g2.drawTriangle(9, 59, 17, 59, 13, 63, 0xff000000);
    }

    /**
     * Same shape as the left marker, 70 pixels to the right and filled red.
     */
    static final void drawRightMarker(DirectGraphics g2) {
        g2.fillTriangle(79, 59, 87, 59, 83, 63, 0xffff0000);
        g2.drawTriangle(79, 59, 87, 59, 83, 63, 0xff000000);
    }
    /**Komunikaty */
    static boolean spawnedLudek = false;
    /**
     * Phase selector for updateFrame: 1 play, 2 life lost, 3 game over, 4 level done, 5 zone
     * caption, 6 frozen scene, 7 ready countdown, 8 quit, 9 bonus, 11 intro, 12 transformation.
     */
    static int state = 1;
    /**
     * Counter whose meaning depends on the state: fade alpha in states 2, 7 and 11, a one-shot
     * flag in 3 and 4, the zone number in 5, the bonus index in 9 and the frame count in 12.
     */
    static int messageSHowTime = 0;
    static String message = "";
    static long messageTimeoutMillis;
    static long messageStartTime;

    /**Rysuj napisy na ekranie */
    public void napisz(Graphics g) {
        // A caption expires only when this method runs, so a state that waits for message to
        // become empty has to keep calling it.
        if (!message.equals("")) {
            if (System.currentTimeMillis() - messageStartTime > messageTimeoutMillis) {
                message="";                    
            } else {
                g.setColor(0xffffff);
                g.drawString(message, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2 - fontHeight / 2, Graphics.HCENTER | Graphics.TOP);
            }
        }
    }
    /**Ustaw napis do wyświetlenia na ekranie */
    public static void ekran(String text, int secondsOnScreen) {
        // Replaces any caption that is still showing and restarts its timer.
        message = text;
        messageTimeoutMillis = secondsOnScreen * 1000;
        messageStartTime = System.currentTimeMillis();
    }
    public static int shots;
    public static int shotDelay;
    public synchronized void updateFrame() {
        // Blocks until another thread clears pause and notifies this object.
        while (pause) {
            try {
                wait();
                
            } catch (Exception e) {
            }
        }

            try {
            	// Called every frame so the display backlight stays on at full brightness.
            	DeviceControl.setLights(0, 100);
            } catch (Exception e) {
            }

        if (!pause) {
            switch (state) {
                // Normal play: advance, possibly spawn, and draw the scene with the HUD flag set
                // to true.
                case 1:
                    distance += step;
                    spawnEnemies();
                    HudRenderer.drawScene(g, distance,true);
                    napisz(g);
                    break;

                case 2:
                    try {
                    	HudRenderer.drawScene(g, distance,false);

                        enemies.removeAllElements();
                        player.marginX = 0;
                        // When the state is entered at 255, the first frame vibrates the phone and
                        // rebuilds the ground, with holes on level 2, before the fade begins.
                        if (messageSHowTime == 255) {
                            try {
                            	DeviceControl.startVibra(100, 500);
                            } catch (Exception e) {
                            }
                            world.generateGround();
                            if (level==2) {
                            	world.addHoles(10, 20);
                            }
                            posX = 10;
                        }

                        if (messageSHowTime > 0) {
                            // Fades by 16 each frame: 255, 239, …, 15, then −1 is clamped to 0, so
                            // the fade lasts 16 frames.
                            messageSHowTime -= 16;
                            if (messageSHowTime < 0) {
                                messageSHowTime = 0;
                            }
                            // Casting to byte and shifting by 24 keeps only the low 8 bits as
                            // alpha, so 239 gives 0xEFFFFFFF, a white overlay with alpha 239.
                            T9InputCanvas.fillTranslucentRect(directGraphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, ((byte) messageSHowTime << 24) + 0xffffff);
                        }
                            // Runs in the same frame in which the fade reaches 0; −1 marks that
                            // the chances caption has been shown, so this block does not run
                            // again.
                            if (messageSHowTime == 0) {

                                posX = 10;
                                chances--;
                                if (chances < 0) {
                                    state = 3;
                                    messageSHowTime = 0;
                                } else {
                                    try {
                                    	DeviceControl.stopVibra();
                                    } catch (Exception e) {
                                    }
                                    ekran("Pozostałe szanse " + chances, 3);
                                    messageSHowTime = -1;
                                }

                            }
                            // Play resumes once the 3-second chances caption has expired.
                            if (message.equals("") && messageSHowTime == -1) {
                                state = 1;
                            }
                        napisz(g);
                    } catch (Exception e) {
                    }
                    break;

                case 3:
                	HudRenderer.drawScene(g, distance,false);
                    // The caption and the tune start only once because messageSHowTime becomes 1
                    // straight after.
                    if (messageSHowTime == 0) {
                        ekran(GameConstants.TEXT_GAME_OVER, 3);
                        messageSHowTime = 1;
                        if (soundOn) {
                        	
                            Sound s = new Sound(new byte[]{
                                        2, 74, 58, 64, 4, 0, 27, 24, -125,
                                        80,
                                        49, 2, -48,
                                        49, 2, -48,
                                        43, 2, -48,
                                        43, 2,
                                        112, 35, 2, 104, 0}, 1);
                            // The Nokia Sound object is built from the inline data and played with
                            // a loop count of 1.
                            s.play(1);
                        }
                    }
                    // When the game over caption expires, finished stops the run loop, which then
                    // shows the high score table.
                    if (message.equals("") && messageSHowTime == 1) {
                        finished = true;
                    }
                    napisz(g);
                    break;
                case 4:
                	HudRenderer.drawScene(g, distance,false);
                    if (messageSHowTime == 0) {
                        ekran(GameConstants.TEXT_CONGRATULATIONS,3);
                        messageSHowTime = 1;
                    }
                    // After the congratulation caption expires, the level counter and all
                    // per-level state are reset for the next level.
                    if (message.equals("") && messageSHowTime == 1) {
                        level++;
                        posX = 10;
                        difficulty = 0;
                        enemies.removeAllElements();
                        
                        player.marginX = 0;
                        Terrain.needsFullRedraw=true;
                        state = 1;
                        messageSHowTime = 0;
                        Terrain.scrollX = 0;
                        spawnedLudek=false;
                                                
                        // The ground is rebuilt after scrollX is reset, and the holes are added
                        // after that, since generateGround would replace them; the level check
                        // uses the level just incremented.
                        world.generateGround();
                        Terrain.layer++;
                        if (level==2) {
                        	world.addHoles(10, 20);
                        }
                        // The terrain layer cycles back to 0 after the last entry of
                        // Terrain.layerIndices.
                        if (Terrain.layer >= Terrain.layerIndices.length) {
                        	Terrain.layer = 0;
                        }
                        
                        // Completing level 2 leads to the transformation in state 12 instead of a
                        // save.
                        if (level==3) {
                        	messageSHowTime = 0;
                        	state = 12;
                        } else {
	                        byte[] nr = null;
	                        RecordStore rs = null;
	                        try {
	                            // The store is created if it does not exist, and addRecord appends
	                            // a new record, so each completed level adds another 12-byte
	                            // record.
	                            rs = RecordStore.openRecordStore("mp_save", true);
	                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
	                            DataOutputStream dos = new DataOutputStream(baos);
	                            // Three ints in order, namely level, score and chances, using
	                            // DataOutputStream's big-endian encoding.
	                            dos.writeInt(level); //poziom gry
	                            dos.writeInt(score); //wynik
	                            dos.writeInt(chances); //ilosc szans
	                            nr = baos.toByteArray();
	                            rs.addRecord(nr, 0, nr.length);                
	                            rs.closeRecordStore();
                        	} catch (Exception e) {
                        		// If saving fails, the whole store is closed and deleted so no
                        		// partial save remains.
                        		try {
                        			rs.closeRecordStore();
                        			RecordStore.deleteRecordStore("mp_save");
                            	} catch (Exception e2) {                                	
                            	}
                        	}
                        }
                    }
                    napisz(g);
                    break;


                case 5:
                   
                    if (messageSHowTime > 0) {
                        int w = 65;
                        int ww = messageSHowTime;
                        // Adds the zone number to 65, the code of 'A': zone 2 gives 67, 'C', and
                        // also sets difficulty to 2.
                        w += (char) ww;
                        difficulty = (byte) ww;
                        ekran(GameConstants.TEXT_ZONE + (char) w, 2);
                    }
                    // Runs for a single frame only; with a zone of 0 no caption is shown and
                    // difficulty stays unchanged.
                    state = 1;
                    break;
                // Draws the scene without advancing and keeps drawing the current caption.
                case 6:
                	HudRenderer.drawScene(g, distance,false);
                    napisz(g);
                    break;
                case 7:
                    MainCanvas.keyHeld = false;
                    distance = 0;
                    HudRenderer.drawScene(g, distance,false);
                    // Entered from the intro with 255, so the screen first fades from white over
                    // 16 frames.
                    if (messageSHowTime > 0) {
                        messageSHowTime -= 16;
                        if (messageSHowTime < 0) {
                            messageSHowTime = 0;
                        }
                        T9InputCanvas.fillTranslucentRect(directGraphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, ((byte) messageSHowTime << 24) + 0xffffff);
                    }
                    if (messageSHowTime <= 0) {
                        try {
                            if (message.equals("")) {
                                // Shows MESSAGES_READY[0], [1] and [2] for one second each,
                                // counting messageSHowTime down to −1, −2 and −3; any exception
                                // here is swallowed.
                                ekran(GameConstants.MESSAGES_READY[Math.abs(messageSHowTime)], 1);
                                messageSHowTime--;
                            }
                        } catch (Exception e) {
                        }
                        // At −3 play starts in the same frame, so the last ready caption stays on
                        // screen during its first second of play.
                        if (Math.abs(messageSHowTime) >= 3) {
                            state = 1;
                        }
                        napisz(g);
                    }
                    break;

                case 9:
                    // messageSHowTime selects the bonus: 0 and 1 change the player's marginY and
                    // the shot delay and reset the shot count, and 2 adds a life.
                    ekran(GameConstants.BONUS_NAMES[messageSHowTime], 2);
                    lastBonus = messageSHowTime;
                    state = 1;
                    switch (messageSHowTime) {
                        case 0:
                            player.marginY = 2;
                            shotDelay = 50;
                            shots = 0;
                            break;
                        case 1:
                            player.marginY = 3;
                            shotDelay = 30;
                            shots = 0;
                            break;
                        case 2:
                            chances++;
                            // Lives are capped at 4, so a life bonus with 4 lives left only shows
                            // its caption.
                            if (chances > 4) {
                                chances = 4;
                            }
                            break;
                    }
                    break;
                case 11:
                    step = 6;

                    // Distance grows by 6 each frame until the fade counter reaches 255.
                    if (messageSHowTime < 255) {
                        distance += step;
                    }
                    // Pressing a key or reaching distance 1500 skips straight to the ready
                    // countdown in the else branch.
                    if (distance < 1500 && messageSHowTime < 255 && MainCanvas.keyHeld == false) {
                        world.paintScene(distance, bgImage);
                        g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                        int t = distance - 30;
                        int t1 = distance / 4 - 20;
                        // Image 24 moves diagonally with the scroll, to the right by 1 and down by
                        // 1/4 per unit of distance, until t reaches 100, at a distance of 130 or
                        // more.
                        if (t < 100) {
                            g.drawImage(Resources.images[24], t, t1, Graphics.TOP | Graphics.LEFT);
                        } else {
                            if (messageSHowTime < 255) {
                                // After that, each frame adds 32 (32, 64, …, 256) and vibrates at
                                // an intensity of at most 100, so the fade ends after 8 frames.
                                messageSHowTime += 32;
                                int tt = messageSHowTime;
                                if (tt > 100) {
                                    tt = 100;
                                }
                                try {
                                	DeviceControl.startVibra(tt, 1000);
                                } catch (Exception e) {
                                }
                                T9InputCanvas.fillTranslucentRect(directGraphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, ((byte) messageSHowTime << 24) + 0xffffff);
                            }
                         
                        }
                        // The caption is set again every frame with a very long timeout and is
                        // cleared by hand when the intro ends, because state 7 waits for an empty
                        // caption.
                        ekran("S.O.S. !!!", 2000);
                        napisz(g);
                    } else {
                        state = 7;
                        // 255 starts state 7 with a fully white screen that then fades out.
                        messageSHowTime = 255;
                        step = 1;
                        message = "";
                        distance = 0;
                        try {
                        	DeviceControl.stopVibra();
                        } catch (Exception e) {
                        }
                    }
                   
                    break;
                case 12:
                	
                	
                    // Frames slow to 40 ms each for the animation, and level goes back to 2, the
                    // last index of levelEnemies.
                    frameRate = 40;
					level = 2;                    
                	Terrain.needsFullRedraw=true;
                	world.paintScene(0, bgImage);                       
                	g.drawImage(bgImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                	messageSHowTime++;
                	int y = Terrain.heightAt(Terrain.toScrolled(posX));
                	// Frame ranges set the phases: 1–15 caption and sprite 2 at mid-screen, 16–19
                	// rotated, 20–35 a second copy sliding right, 36–45 image 26 rising 2 px per
                	// frame, 46–72 image 24 rising 3 px per frame.
                	if (messageSHowTime <= 15) {
                        ekran("Transformacja...", 500);
                        napisz(g);
                        // posX is only set to the screen centre during the first phase; the later
                        // phases reuse it, as does y, the ground height under it.
                        posX = (short)(screenImage.getWidth() / 2);
                        directGraphics.drawImage(Resources.images[2], posX, Terrain.heightAt(Terrain.toScrolled(posX)), Graphics.BOTTOM | Graphics.RIGHT, 0);
                	} else if (messageSHowTime > 15 && messageSHowTime < 20) {
                		directGraphics.drawImage(Resources.images[2], posX, Terrain.heightAt(Terrain.toScrolled(posX)), Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.ROTATE_90);
                	} else if (messageSHowTime >= 20 && messageSHowTime < 36) {
                		directGraphics.drawImage(Resources.images[2], posX+(messageSHowTime-20)/2, y, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.ROTATE_90 | DirectGraphics.FLIP_HORIZONTAL);
                		directGraphics.drawImage(Resources.images[2], posX, y, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.ROTATE_90);
                	} else if (messageSHowTime >= 36 && messageSHowTime < 46) {
                		directGraphics.drawImage(Resources.images[26], posX, y-(messageSHowTime-36)*2, Graphics.BOTTOM | Graphics.HCENTER, 0);
                		directGraphics.drawImage(Resources.images[2], posX, y, Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.ROTATE_90 | DirectGraphics.FLIP_HORIZONTAL);
                		directGraphics.drawImage(Resources.images[2], posX, y, Graphics.BOTTOM | Graphics.RIGHT, DirectGraphics.ROTATE_90);
                    } else if (messageSHowTime >= 46 && messageSHowTime < 50) {
                		directGraphics.drawImage(Resources.images[24], posX, y+6, Graphics.BOTTOM | Graphics.HCENTER, DirectGraphics.ROTATE_90);
                	} else if (messageSHowTime >= 50 && messageSHowTime < 73) {
                		directGraphics.drawImage(Resources.images[24], posX, y+6-(messageSHowTime-50)*3, Graphics.BOTTOM | Graphics.HCENTER, DirectGraphics.ROTATE_90);
                	} else if (messageSHowTime >= 73 && messageSHowTime < 89) {
                		// The alpha wraps through the byte cast, going from 16 at frame 73 up by
                		// 16 per frame to 240 at frame 87.
                		T9InputCanvas.fillTranslucentRect(directGraphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, ((byte)(( messageSHowTime-120) * 16) << 24) + 0xffffff);
                	} else {
                		// From frame 89 finished ends the run loop, which shows the high score
                		// table.
                		finished=true;
                	}
                	break;
            }
        }
        // Takes the distance from the terrain's actual scroll position after every state, so the
        // next frame continues from where the renderer left off.
        distance = (short) Terrain.scrollX;
        // Marks the frame as done, so run only repaints until pause is cleared again.
        pause = true;
    }
}
