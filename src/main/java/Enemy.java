/*
 * Drives three kinds of flying enemy chosen by the type string. "fighter" and "ufo" move left and
 * may drop one Bomb, while "kometa" falls along a Track until it meets the terrain or the player.
 * update advances the Track and the sprite frame, and paint turns width and child into posX and
 * posY. hitTest is called with the player's sight and uses those painted positions. Spawned
 * effects, bombs and targets are added to GameThread.enemies, and every way out removes this
 * object from it.
 */
import com.nokia.mid.sound.Sound;

import javax.microedition.lcdui.Graphics;

public class Enemy extends SceneObject
{
    public Enemy(int sX, int sY, String type)
    {                  
        super((short)sX, (short)sY, type);
        
        state = 0;
        level = 1;                
        short[][] mi3;
        
        TimeSeededRandom rnd = new TimeSeededRandom();

        // The type must be one of the three names tested here, because child.reset() below needs
        // the Track that one of these branches sets.
        if (type.equals("fighter"))
        {
            mi3 = new short[][] 
            {
                { (short)100,  (short)sY,  (short)0},
                { (short)-10,  (short)sY,  (short)25}            
            };
            
            child = new Track(mi3);
        }
        else if (type.equals("ufo"))
            child = new Track(Track.buildPoints(sX, sY, 0, 5, 0, 359, 20));
        else if (type.equals("kometa"))
        {
           // The comet starts at x -10, y 0 and ends at 64 plus a random offset, 20 pixels below
           // the screen height.
           mi3 = new short[][] {
                {-10,  0,  0},
                {(short)(64 + rnd.nextInt(7)),  (short)(MainCanvas.screenHeight + 20),  40}
            };
            child = new Track(mi3);
            level = 2;
        }
         
        
        child.reset();
        // Sets the x at or below which dropBomb fires; zero or below means no bomb is dropped.
        spacing = (short)(rnd.nextInt(8) % 96);

        visible = true;
        // With gap 5, update advances the frame once every six calls, because timestamp must
        // exceed gap.
        gap = 5;
        timestamp = 0;
    }

    public boolean hitTest(int sightX, int sightY, int sightW, int sightH)
    {
        // The 16 by 16 box starts 4 pixels up and left of posX and posY, which were set by the
        // most recent paint.
        HitBox box = new HitBox(
            (int)(posX - 4),
            posY - 4,
            16,
           16);
        if (box.intersects(sightX, sightY, sightW, sightH))
        {
            GameThread.player.marginX--;
            if (GameThread.player.marginX < 0) GameThread.player.marginX = 0; 
            
            byte[] data = {
                            (byte)(2),(byte)(74),(byte)(58),(byte)(64),
                            (byte)(4),(byte)(0),(byte)(13),(byte)(28),
                            (byte)(131),(byte)(148),(byte)(53),(byte)(67),(byte)(20),
                            (byte)(45),(byte)(64),(byte)(0)
                        }; 
            Sound s = new Sound(data,1);    
            if (GameThread.soundOn == true) s.play(1);

            GameThread.enemies.addElement(new SparkEffect(Terrain.toScrolled((int)posX),(int)sightY,10,30,"explo"));
            GameThread.enemies.removeElement(this);
            GameThread.hitCount++;
            
            // Spawns question target
            
            TimeSeededRandom rnd = new TimeSeededRandom();
            
            // After more than five kills, a random check may add a Target at this position and
            // restart the count; otherwise hitCount keeps growing.
            if ((GameThread.hitCount > 5) && (rnd.nextInt(8) % 4 == 0))
            {
                GameThread.enemies.addElement(new Target(posX,posY,"pytajnik"));
                GameThread.hitCount = 0;
            }
            GameThread.score += 15;
                
            
            return true;
        }
        return false;
    }

    public void update()
    {
        if (!visible) return;

        timestamp++;

        if (timestamp > gap)
        {
            state++;
            // With level 1, state runs 0, 1, 0, 1; with level 2 it runs 0, 1, 2, 0.
            if (state > level)
                state = 0;
            timestamp = 0;
        }
        if (label.equals("ufo"))
        {
            // A negative result marks the end of the ufo's point list, so the track restarts and
            // steps once to keep the ufo looping.
            if (child.next() < 0)
            {
                child.reset();
                child.next();
            }
            dropBomb();
        }
        else if (label.equals("fighter"))
        {
            child.advanceSmooth();
            dropBomb();
        }
        else if (label.equals("kometa"))
        {
            // The comet ends when its track is done or its y reaches the terrain height at its x;
            // it then leaves a mound and a spark.
            if ((child.advanceSmooth() < 0) || 
                (child.curY >= Terrain.heightAt((Terrain.toScrolled((int)child.curX)))))
            {
                Terrain.canPlaceMound(Terrain.toScrolled((int)posX));
                GameThread.enemies.addElement(new SparkEffect(Terrain.toScrolled((int)posX), child.curY,10,30,"explo"));
                visible = false;
                GameThread.enemies.removeElement(this);
            }
            
            // The player test uses a box 8 wide and 5 tall that reaches up from the comet's
            // bottom-anchored painted position.
            if (GameThread.player.hitTest(posX - 4 ,posY - 5,8 ,5))
            {
                GameThread.enemies.removeElement(this);
                visible = false;
                
                if (GameThread.state == 1)
                {
                    GameThread.state = 2;
                    GameThread.messageSHowTime = 0;
                }
            }
        }
        
        // Every type moves left 2 per update.
        width -= 2;
    }

    public void dropBomb()
    {
        // spacing is set to -1 after the first drop, so each enemy drops at most one bomb.
        if (spacing <= 0) return;

        if (width <= spacing)
        {
           GameThread.enemies.addElement(new Bomb(Terrain.toScrolled((int)width), (int)( height + child.curY + 5), "bomba"));
           spacing = -1;
        }
    }

    public void paint(Graphics g, int sX, int sY)
    {
       
        try
        {
            // Once x passes -30 the enemy is removed and hidden instead of drawn.
            if (width < -30) 
            {
                if (GameThread.enemies.removeElement(this)) ;
                visible = false;
            }
            else if (label.equals("ufo"))
            {
                posX = (short)width;
                posY = (short)(height + child.curY);
                g.drawImage(GameThread.sprites.getImage(Resources.ufoIndices,state),posX,posY,Graphics.TOP | Graphics.HCENTER);
                }
            else if (label.equals("fighter"))
            {
                posX = (short)width;
                posY = (short)(height + child.curY);
                g.drawImage(GameThread.sprites.getImage(Resources.fighterIndices,state),posX,posY,Graphics.TOP | Graphics.HCENTER);
            }
            else if (label.equals("kometa"))
            {
                // Unlike the other two types, the comet takes its x from its track rather than
                // from width.
                posX = (short)(child.curX);
                posY = (short)(height + child.curY);
                g.drawImage(GameThread.sprites.getImage(Resources.cometIndices,state),posX,posY, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
        catch (Exception ex)
        {
        }
    }
}
