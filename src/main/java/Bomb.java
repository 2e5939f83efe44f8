/*
 * Drops a bomb straight down from its start point until it reaches the terrain height stored for
 * its x, then replaces itself in GameThread.enemies with a spark effect made in advance. The
 * constructor builds the fall Track in child and the spark in parent. update advances the track,
 * tests the player and then the ground, and paint draws the current position. The field width
 * serves as the x coordinate, and height plus child.curY as the falling y.
 */
import com.nokia.mid.sound.Sound;

import javax.microedition.lcdui.Graphics;

public class Bomb extends SceneObject
{
    public Bomb(int sX, int sY, String type)
    {
        super((short)sX, (short)sY, type);
        
        state = 0;
        short[][] mi3 = 
        {
            {0, 0, 0},
            {-100, 100, 30}
        };
        // The ground level is read once here, and update compares the falling y against this
        // stored value.
        depth = (short)Terrain.heightAt(sX);
        child = new Track(mi3);
        child.reset();
        visible = true;
        parent = new SparkEffect(sX,depth - 10,10,30,"explo");
    }
    
    public void update()
    {
        if ((!visible) || (child.advanceSmooth() < 0)) return;
        
        // Touching the player removes the bomb and moves a state-1 game to state 2.
        if (GameThread.player.hitTest((Terrain.unscroll(width)), height + child.curY ,8 ,8))
        {
            GameThread.enemies.removeElement(this);
            visible = false;
            if (GameThread.state == 1)
            {
                GameThread.state = 2;
                GameThread.messageSHowTime = 0;
            }
        }

        if (height + child.curY >= depth)  
        {
            // tu wybuchnie    
            Terrain.canPlaceMound((int)width);
            visible = false;    
            height += child.curY;
                        
            byte[] data = {
                            (byte)(2),(byte)(74),(byte)(58),(byte)(64),
                            (byte)(4),(byte)(0),(byte)(13),(byte)(28),
                            (byte)(130),(byte)(180),(byte)(45),(byte)(66),(byte)(244),
                            (byte)(45),(byte)(64),(byte)(0)        
            }; 
            Sound s = null;
            if (GameThread.soundOn == true)
            {
                s = new Sound(data,1);
                s.play(1);
            }

            // The spark was made in the constructor at depth - 10, so it appears just above the
            // landing point.
            GameThread.enemies.addElement(parent);
            GameThread.enemies.removeElement(this);
        }
    }
    
    public void paint(Graphics g, int x, int y)
    {
        if (visible)
        try
        {
            posX = (short)Terrain.unscroll(width);
            posY = (short)(height + child.curY);
            
            g.setColor(0xFFFF00); 
	        g.fillRect(posX,posY,2,2); 
        }    catch (Exception ex) {
        }             
    }
}
