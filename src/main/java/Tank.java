/*
 * Draws the player's tank at GameThread.posX, fires bullets and reports hits against it. paint
 * sets the wheel heights from the terrain or a jump track, clamps posX and sets GameThread.step,
 * then copies the body's position into posX and posY, which hitTest and update's bullet spawn
 * read. While GameThread.playerHit is set the tank is not drawn.
 */
import javax.microedition.lcdui.Graphics;

public class Tank extends SceneObject
{
	short puY;
	public Tank(int x,String label)
	{
		super((short)x,(short)0,"Czolg");
		
		state=0;
		spacing=0;
		
		// GameThread.jumpTrack picks the jump track in paint, with 0 using children[2] instead of
		// children[0]. children[0] and children[1] time how long the tank stays hidden after a hit.
		children = new Track[4];
		children[0] = new Track(Track.buildPoints(0,0,30,50,90,270,20));
		children[1] = new Track(Track.buildPoints(0,0,30,50,270,90,20));
		children[2] = new Track(Track.buildPoints(14,0,14,13,270,90,10));
		children[3] = new Track(Track.buildPoints(-14,0,14,13,90,270,10));
		// marginX counts shots in flight and marginY how many may fly at once.
		marginX=0;
		marginY=1;
		
	}
	public boolean hitTest(int x,int y,int width,int height) // Czy kolizja czolgu z danym klocuszkiem?
	{
		try
		{		
			int posW = (GameThread.sprites.getImage(GameThread.sprites.tankIndices,2).getWidth()/2);
			int posH;
			posH = GameThread.sprites.getImage(GameThread.sprites.tankIndices,2).getHeight();
		
			
			// The box is the body image's width centred on posX, from the body's top to 8 pixels
			// below posY, so it covers the wheels.
			HitBox h = new HitBox(posX - posW,posY - posH,posW*2,posH + 8);
		
			if (h.intersects(x,y,width,height))
			{
			GameThread.enemies.addElement(new SparkEffect(
			Terrain.toScrolled(posX),
			(posY + 4),10,30,
			"explo"));
			
			if (GameThread.state == 1)
			{
				GameThread.playerHit=true;
				GameThread.state = 2;
				GameThread.messageSHowTime = 255;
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
		state++;
		if (state>1) state = 0;
		
		if ( GameThread.fireRequested )
		{
			GameThread.fireRequested = false;
			marginX++;
			// Example with marginY 1: a press with marginX 0 makes it 1 and fires; another makes
			// it 2, so no shot, and it drops back to 1.
			if (marginX<=marginY) 
			{
				GameThread.enemies.addElement(new Bullet((int)(posX),(int)(posY - 4),"kulka"));
				if (GameThread.shotDelay>0)
				{
					GameThread.shots++;
				}
				// A raised marginY lasts while shots stays within shotDelay; with shotDelay 3 the
				// fourth shot resets it to 1.
				if (GameThread.shots > GameThread.shotDelay) 
				{
					GameThread.shotDelay=0;
					GameThread.shots=0;
					marginY=1;
				}
			}
			else
			{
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
			
			if ( !GameThread.jumping )
			{
				posYLU1 = Terrain.heightAt(Terrain.toScrolled(GameThread.posX)) - 3;
				posXLU1 = Terrain.heightAt(Terrain.toScrolled(GameThread.posX + 7)) - 3;
				posYLU2 = Terrain.heightAt(Terrain.toScrolled(GameThread.posX + 15)) - 3;
				// A terrain value of 7 or more under the front wheel sends the tank back to x 10
				// and moves state 1 to state 2.
				if (Terrain.heights[Terrain.toIndex(Terrain.toScrolled(GameThread.posX + 15))] >= 7) 
				{
					GameThread.posX = 10;
					if (GameThread.state==1) 
					{
						GameThread.state = 2;
						GameThread.messageSHowTime = 255;
					}
				}
				
				
			}
			else
			{
				child = children[GameThread.jumpTrack];
				if (GameThread.jumpTrack==0) child = children[2];
				if (!child.active)
				{
					child.reset();
					puY = (short)Terrain.heightAt(Terrain.toScrolled(GameThread.posX));
					spacing = (short)Terrain.heightAt(Terrain.toScrolled(GameThread.posX + 15));
					if (puY < spacing) puY = spacing;
					
					// height keeps posX at the jump's start and puY the larger ground height, and
					// the track is applied relative to them.
					height = GameThread.posX;
				}
				l=child.next();
				
				// The track has ended, so the wheels go back onto the terrain and jumpTrack resets
				// to 0.
				if (l<0)
				{
					GameThread.jumping=false;
					// next() leaves active set, so without this the next jump would skip reset,
					// keep index -1 and end at once.
					child.active=false;
					
					posYLU1 = Terrain.heightAt(Terrain.toScrolled(GameThread.posX)) - 3;
					posXLU1 = Terrain.heightAt(Terrain.toScrolled(GameThread.posX + 7)) - 3;
					posYLU2 = Terrain.heightAt(Terrain.toScrolled(GameThread.posX + 15)) - 3;
					
					GameThread.jumpTrack=0;
				}
				else
				{

					if (GameThread.jumpTrack!=0)
					{
						GameThread.posX=(short)(height + child.curX);
					}
					else
					{
						// children[2]'s x is ignored, so jumpTrack 0 jumps in place.
						GameThread.posX=(short)(height);
					}
					
					posYLU1 = puY - 3 + child.curY;
					posXLU1 = posYLU1;
					posYLU2 = puY - 3 + child.curY;
					
				}
			}
			
			// Example on a 176-pixel canvas: posX is held at 118 and step becomes 2.
			if (GameThread.posX >= (GameThread.mainCanvas.getWidth()- (GameThread.mainCanvas.getWidth()/3)))
			{
				GameThread.step=2;
				GameThread.posX = (short)(GameThread.mainCanvas.getWidth()- (GameThread.mainCanvas.getWidth()/3));
			}
			else GameThread.step=1;
			if (GameThread.posX < 10) GameThread.posX=10;
			
			try
			{
			 	if (!GameThread.playerHit)
			 	{
				 luX = GameThread.posX;
				 puX = GameThread.posX + 9;
				 rightX = GameThread.posX + 18;
				
				 luX2 = (luX + rightX)/2;
				 // The body sits 4 pixels above the outer wheels' average height, centred between
				 // them.
				 luY = (posYLU1 + posYLU2)/2 - 4;
			 	 g.drawImage(GameThread.sprites.getImage(GameThread.sprites.tankIndices,2),luX2,luY,Graphics.HCENTER|Graphics.BOTTOM);
				 
				g.drawImage(GameThread.sprites.getImage(GameThread.sprites.tankIndices,this.state),luX,posYLU1,Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(GameThread.sprites.getImage(GameThread.sprites.tankIndices,this.state),rightX,posYLU2,Graphics.HCENTER|Graphics.VCENTER);
				g.drawImage(GameThread.sprites.getImage(GameThread.sprites.tankIndices,this.state),puX,posXLU1,Graphics.HCENTER|Graphics.VCENTER);
			 	
				
				posX = (short)luX2;
				posY = (short)luY;
				}
			 	else if (!children[0].active)
				{
					children[0].reset();
					children[1].reset();
					puY = (short)Terrain.heightAt(Terrain.toScrolled(GameThread.posX));
				}
				else if (children[0].next()<0 || children[1].next()<0)
				{
					GameThread.playerHit=false;
				}
		 	}
			catch(Exception rockError)
			{
			}
		}
}
