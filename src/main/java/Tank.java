import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Tank extends SceneObject
{
	public Tank(int x,String label)
	{
		super((short)x,(short)0,"Czolg");
		
		int i = 0;
		state=0;
		spacing=0;
		
		for(i=0;i<10;i++);
		
		// Game.speed picks the jump track in paint, with speed 0 using children[2] instead of
		// children[0]. children[0] and children[1] drive the bonus display.
		children = new Track[4];
		children[0] = new Track(Track.buildPoints(0,0,30,50,90,270,20));
		children[1] = new Track(Track.buildPoints(0,0,30,50,270,90,20));
		children[2] = new Track(Track.buildPoints(14,0,14,13,270,90,10));
		children[3] = new Track(Track.buildPoints(-14,0,14,13,90,270,10));
		// marginX counts bullets in flight and marginY caps it. Target.hitTest and Bullet.paint
		// decrement marginX to free a slot.
		marginX=0;
		marginY=1;
		
	}
	public boolean hitTest(int x,int y,int width,int height) // Czy kolizja czolgu z danym klocuszkiem?
	{
		try
		{		
			int posW = (Game.sprites.getImage(Game.sprites.tankIndices,2).getWidth()/2);
			int posH;
			posH = Game.sprites.getImage(Game.sprites.tankIndices,2).getHeight();
		
			
			// The box is twice the half body width wide and runs from one body height above posY
			// to 8 below it.
			HitBox h = new HitBox(posX - posW,posY - posH,posW*2,posH + 8);
		
			if (h.intersects(x,y,width,height))
			{
			Game.enemies.addElement(new SparkEffect(
			Terrain.toScrolled(posX),
			(posY + 4),10,30,
			"explo"));
			
			// This runs only from state 1, so a later hit does not restart the timer.
			if (Game.state == 1)
			{
				Game.showingBonus=true;
				Game.state = 2;
				Game.stateTimer = 255;
			}
			return true;
			}
			else
			return false;
		}
		catch(Exception rockError)
		{
			return false;
		}
	}
	
	public void update()
		{
		// Toggles the wheel frame between 0 and 1; paint uses it as the sprite index.
		state++;
		if (state>1) state = 0;
		
		if ( Game.paintLocked )
		{
			// Cleared here so that one request fires at most one bullet.
			Game.paintLocked = false;
			marginX++;
			if (marginX<=marginY) 
			{
				Game.enemies.addElement(new Bullet((int)(posX),(int)(posY - 4),"kulka"));
				if (Game.shotDelay>0)
				{
					Game.shots++;
				}
				// With shotDelay 3 the counter reaches 4 on the fourth shot, and then the cap
				// drops back to 1.
				if (Game.shots > Game.shotDelay) 
				{
					Game.shotDelay=0;
					Game.shots=0;
					marginY=1;
				}
			}
			else
			{
				// Holds the counter at the cap when a request is refused.
				marginX = marginY;
			}
		}
		
	}
	public void paint(Graphics g,int loopX,int loopY)
		{
			int l;
			int luX;
			int puX;
			int rightX;
			int luX2;
			int luY;
			int posXLU1;
			int posYLU1;
			int posYLU2;
			
			if ( !Game.vibrating )
			{
				// Rear, middle and front wheel heights, 3 above the terrain. posXLU1 holds the
				// middle wheel's y.
				posYLU1 = Terrain.heightAt(Terrain.toScrolled(Game.posX)) - 3;
				posXLU1 = Terrain.heightAt(Terrain.toScrolled(Game.posX + 7)) - 3;
				posYLU2 = Terrain.heightAt(Terrain.toScrolled(Game.posX + 15)) - 3;
				// A front wheel on terrain height 7 or more pushes the tank back to x 10.
				if (Terrain.heights[Terrain.toIndex(Terrain.toScrolled(Game.posX + 15))] >= 7) 
				{
					Game.posX = 10;
					if (Game.state==1) 
					{
						Game.state = 2;
						Game.stateTimer = 255;
					}
				}
				
				
			}
			else
			{
				child = children[Game.speed];
				if (Game.speed==0) child = children[2];
				if (!child.active)
				{
					child.reset();
					puY = (short)Terrain.heightAt(Terrain.toScrolled(Game.posX));
					spacing = (short)Terrain.heightAt(Terrain.toScrolled(Game.posX + 15));
					// The jump base is the larger of the rear and front heights. height keeps the
					// jump's start x.
					if (puY < spacing) puY = spacing;
					
					height = Game.posX;
				}
				l=child.next();
				
				// The track has ended, so the wheels go back onto the terrain and speed resets to
				// 0.
				if (l<0)
				{
					Game.vibrating=false;
					child.active=false;
					
					posYLU1 = Terrain.heightAt(Terrain.toScrolled(Game.posX)) - 3;
					posXLU1 = Terrain.heightAt(Terrain.toScrolled(Game.posX + 7)) - 3;
					posYLU2 = Terrain.heightAt(Terrain.toScrolled(Game.posX + 15)) - 3;
					
					Game.speed=0;
				}
				else
				{

					if (Game.speed!=0)
					{
						// Speed 0 keeps x fixed and only lifts the tank. Other tracks also move it
						// sideways.
						Game.posX=(short)(height + child.curX);
					}
					else
					{
						Game.posX=(short)(height);
					}
					
					posYLU1 = puY - 3 + child.curY;
					posXLU1 = posYLU1;
					posYLU2 = puY - 3 + child.curY;
					
				}
			}
			
			// x is clamped to two thirds of the screen width, and at the limit step 2 scrolls
			// targets faster. For width 176 the limit is 176-58=118.
			if (Game.posX >= (((Canvas)Game.canvas).getWidth()- (((Canvas)Game.canvas).getWidth()/3)))
			{
				Game.step=2;
				Game.posX = (short)(((Canvas)Game.canvas).getWidth()- (((Canvas)Game.canvas).getWidth()/3));
			}
			else Game.step=1;
			if (Game.posX < 10) Game.posX=10;
			
			try
			{
			 	if (!Game.showingBonus)
			 	{
				 luX = Game.posX;
				 puX = Game.posX + 9;
				 rightX = Game.posX + 18;
				
				 // The body is centred between the first and last wheel, 4 above their average.
				 // posX/posY keep this point for hitTest.
				 luX2 = (luX + rightX)/2;
				 luY = (posYLU1 + posYLU2)/2 - 4;
			 	 g.drawImage(Game.sprites.getImage(Game.sprites.tankIndices,2),luX2,luY,Graphics.HCENTER|Graphics.BOTTOM);
				 
				// Anchor 3 is HCENTER|VCENTER.
				g.drawImage(Game.sprites.getImage(Game.sprites.tankIndices,this.state),luX,posYLU1,3);
				g.drawImage(Game.sprites.getImage(Game.sprites.tankIndices,this.state),rightX,posYLU2,3);
				g.drawImage(Game.sprites.getImage(Game.sprites.tankIndices,this.state),puX,posXLU1,3);
			 	
				
				posX = (short)luX2;
				posY = (short)luY;
				}
			 	else if (!children[0].active)
				{
					children[0].reset();
					children[1].reset();
					puY = (short)Terrain.heightAt(Terrain.toScrolled(Game.posX));
				}
				else if (children[0].next()<0 || children[1].next()<0)
				{
					Game.showingBonus=false;
				}
		 	}
			catch(Exception rockError)
			{
			}
		}
}
