/*
 * Runs the ground objects scrolling past the tank, with behaviour chosen by label: "skala" and
 * "steel" obstacles, an erupting "gejzer", an animated "ludek" and the "pytajnik" bonus. update
 * shifts width by GameThread.step, follows the terrain and tests the tank; hitTest handles
 * bullets; paint draws the label's image and drops the object below width -30.
 */
import javax.microedition.lcdui.Graphics;

public class Target extends SceneObject
{
	short fallY;
	public Target(int x,int y,String label)
	{
		super((short)x,(short)y,label);
		state = 0;
		// With level 2 a target takes three bullet hits before hitTest removes it.
		level = 2;
		visible = true;
		selected=true;
		gap=30;
		timestamp = 5;
	}
	
	public 	void update()	
	{
		int i = 0;
		int height = 0;
		int hei = 0;
		short groundY;
		TimeSeededRandom r;
		if (visible)
		{
			
			// width holds x before scrolling and moves left by GameThread.step each update; posX is
			// copied from it at the end.
			width = (short)(width - GameThread.step);
			hei = 6;
			height = 12;
			if (label.equals("steel"))
			{
				hei=6;
				height=6;
			}
			groundY = (short)Terrain.heightAt(Terrain.toScrolled(width));
			if (!label.equals("pytajnik"))
			{
				if (label.equals("gejzer"))
				{
					// Example: timestamp rises from 5 to 30, that update erupts and resets it to
					// 0, and for the next 5 updates the box is 15 pixels tall.
					if (timestamp>=gap) 
					{
						timestamp = 0;
						GameThread.enemies.addElement(new SparkEffect(
						Terrain.toScrolled(width),
						Terrain.heightAt(Terrain.toScrolled(width)) - 3,2,5,
						"explo"));
					}
					else timestamp++;
					hei = 4;
					height = 4;
					if (timestamp < 5) height = 15;
				}
				// Every label but ludek is tested against the tank with a box hei wide and height
				// tall, centred on posX and standing on posY.
				if (!label.equals("ludek"))
				{
					// Przeskanuj plan: Sprawd czy istnieje kolizja mojej instancji ze skladnikiem:
					
					
					
					if (GameThread.player.hitTest(posX - hei/2,posY - height,hei,height))
					{
						GameThread.enemies.removeElement(this);
						visible=false;
						// KABUM:
						if (GameThread.state==1) 
						{
							GameThread.state = 2;
							// messageSHowTime is 0 here, whereas Tank sets 255.
							GameThread.messageSHowTime = 0;
						}
					}
				}
				else
				{
					// perpetuum mobile:
					timestamp ++;
					if (timestamp%5==0) 
					{
						state++;
						if (state>1) state=0;
					}
				}
				posY = groundY;
			}
			else
			{
				if (GameThread.player.hitTest(posX - hei/2,posY - height,hei,height))
				{
					GameThread.enemies.removeElement(this);
					visible=false;
					// The tank's hitTest has just set playerHit, and state 2 when state was 1;
					// these lines override that so a pickup is not a crash.
					GameThread.playerHit=false;
					r = new TimeSeededRandom();
					i = r.nextInt(4);
					// Keeps the bonus index inside GameConstants.BONUS_NAMES; messageSHowTime passes it on with
					// state 9.
					i = i%GameConstants.BONUS_NAMES.length;
					GameThread.state = 9;
					GameThread.messageSHowTime = i;
				}
				
				// fallY starts at 0, so the bonus drops 5 pixels per update until it rests on the
				// ground.
				fallY = (short)(fallY + 5);
				if (fallY > groundY) fallY = groundY;
				posY = fallY;
				
				
			}
			posX = (short)width;
		}
	}
	public boolean hitTest(int x,int y,int width,int height) // Czy kolizja celu z danym prostokatem?
	{
		HitBox h;
		if (!label.equals("steel"))
		{
			h = new HitBox(posX - 3,posY - 12,6,12);
			
			if (h.intersects(x,y,width,height))
			{
				state++;
				// Each hit frees a tank bullet slot and scores 15, even if the target survives.
				GameThread.player.marginX--;
				if (GameThread.player.marginX<0) GameThread.player.marginX=0;
				
				// Dodaj efekt wybuchu:
				GameThread.enemies.addElement(new SparkEffect(
				Terrain.toScrolled(this.width),
				y,10,30,
				"explo"));
				
				
				if (state > level) 
					{
					GameThread.enemies.removeElement(this);
					GameThread.hitCount=GameThread.hitCount + 1;
					TimeSeededRandom r = new TimeSeededRandom();
					// nextInt(8)%4 is 0 for 0 and 4, two of eight values.
					if (GameThread.hitCount > 5 && r.nextInt(8)%4 == 0)
					{
						GameThread.enemies.addElement(new Target(posX,posY,"pytajnik"));
						GameThread.hitCount=0;
					}	
					}
				GameThread.score = GameThread.score + 15;
				return true;
			}
			else return false;
		}
		else
		{
			// Steel is never hit, so bullets pass it.
			return false;
		}
	}
	
	public void paint(Graphics g,int loopX,int loopY)
	{
	 try
	 {
	 	if (this.width < -30) 
	 	{
	 		if (GameThread.enemies.removeElement(this)) 
	 		{
	 		}
	 		visible=false;
	 	}
	 	else
	 	{
	 		if (label.equals("steel"))
	 		{
	 			g.drawImage(GameThread.sprites.getImage(GameThread.sprites.groundIndices,3),posX,posY,Graphics.HCENTER|Graphics.BOTTOM);
	 		}
	 		if (label.equals("skala"))
	 		{
	 			g.drawImage(GameThread.sprites.getImage(GameThread.sprites.groundIndices,state),posX,posY,Graphics.HCENTER|Graphics.BOTTOM);
	 		}
	 		if (label.equals("pytajnik"))
	 		{
	 			g.drawImage(GameThread.sprites.getImage(GameThread.sprites.groundIndices,4),posX,posY,Graphics.HCENTER|Graphics.BOTTOM);
	 		}
	 		if (label.equals("gejzer"))
	 		{
	 			g.drawImage(Resources.images[14],(int)posX,(int)(posY),Graphics.TOP | Graphics.HCENTER);
	 		}
	 		if (label.equals("ludek"))
	 		{
	 			// Przytnij do jednej klatki animacji:
	 			g.setClip(posX,posY - 10,8,10);
	 			// The strip shifts 8 pixels left per frame so frame state lands in the clip; the
	 			// full-screen clip is restored after.
	 			g.drawImage(Resources.images[25],posX - 8*state,(int)posY,Graphics.TOP | Graphics.LEFT);
	 			g.setClip(0,0,MainCanvas.screenWidth,MainCanvas.screenHeight);
	 		}
	 	}
	 }
	 catch(Exception rockError){}
	}
}
