/*
 * Fires two shots from one spawn point, one climbing toward y 0 and one running 100 pixels right,
 * and stays in GameThread.enemies until both are done. update moves the shots, tick stops a shot
 * that meets a listed target, and paint draws the active ones and frees the tank's bullet slot.
 */
import com.nokia.mid.sound.Sound;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;

public class Bullet extends SceneObject
{
	public Bullet(int x,int y,String label)
	{
		super((short)x,(short)y,label);
		state = 0;
	
		// Track 0's x values are unused: tick and paint place the climbing shot at width.
		short coordinates[][] = 
		{
		{0,(short)y,0},
		{-100,0,10},
		};
		
		short coordinates2[][] = 
		{
		{(short)x,(short)y,0},
		{(short)(x + 100),(short)y,10},
		};
		
		
		children = new Track[2];
		children[0] = new Track(coordinates);
		children[1] = new Track(coordinates2);
		
		children[0].reset();
		children[1].reset();
		visible = true;
		selected=true;
		
		Sound s = new Sound(220,200);
		if (GameThread.soundOn) s.play(1);
	}
	
	public 	void update()	
	{
	if (visible)
		{
			int state0 = children[0].advanceSmooth();
			int state1 = children[1].advanceSmooth();
			// advanceSmooth returns -1 past the last point or after stop(), so removal waits for
			// both shots.
			if (state0 < 0 && state1 < 0) 
			{
				
				visible = false;
				GameThread.enemies.removeElement(this);
			}
		}
	}
	
	public 	void tick()
	{
		int w = 0; 
		int h = 0; 
		if (selected)
		{
		Enumeration ens = GameThread.enemies.elements();
			while (ens!=null && ens.hasMoreElements())
			{
				Object o = ens.nextElement();
				SceneObject target = (SceneObject)o;
				if (
				target.label.equals("ufo") || 
				target.label.equals("fighter")  ||
				target.label.equals("kometa") ||
				target.label.equals("skala") ||
				target.label.equals("steel")
				) 
				{
					// Shots are tested as 8x8 boxes, and the else-if stops at most one shot per
					// target per tick.
					w=8;
					h=w;
					
					if (children[0].active && target.hitTest(width,(int)children[0].curY ,w,h)) 
					{
						children[0].stop();
					}
					else if (children[1].active && target.hitTest((int)children[1].curX,(int)children[1].curY ,w,h)) 
					{
						children[1].stop();
					}
				}				
			}
		}
	}
	public void paint(Graphics g,int loopX,int loopY)
	{
		int i=0;
		
		if (visible) 
		{
		 try
		 {
		 	i = 0;
		 	
		 	if (children[0].active)
		 	{	
			 	posX = width;
			 	posY = (short)children[0].curY;
			 	
			 	g.setColor(0xFFFF00);
			 	g.fillRect(posX,posY,2,2);
			 	
		 	}
		 	
		 	if (posY<=0) i++;
		 	
		 	if (children[1].active)
		 	{
		 	 	posX = (short)children[1].curX;
			 	posY = (short)children[1].curY;
			 	
			 	g.setColor(0xFFFF00);
			 	g.fillRect(posX,posY,2,2);
		 	}
		 	if (posX >= GameThread.screenImage.getWidth()) i++;
		 	// i is 2 when posY is at or above 0 and posX at or past the right edge; lowering
		 	// marginX lets Tank.update fire again.
		 	if (i==2) 
		 	{
		 		visible=false;
		 		GameThread.player.marginX--;
		 		if (GameThread.player.marginX<0) GameThread.player.marginX=0;
		 		GameThread.enemies.removeElement(this);
		 		
		 	}
		 	
		 }
		 catch(Exception rockerror)
		 {
		 }
		}
	}
}
