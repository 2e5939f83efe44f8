/*
 * A spark burst kept in GameThread.enemies: ten Track slots are handed to a started TrackBuilder,
 * update advances every track while visible and removes the effect once all report a negative
 * next(), and paint draws each unfinished track as one pixel coloured by its index into
 * GameThread.colorIndices, clamped to the last colour.
 */
import javax.microedition.lcdui.Graphics;

public class SparkEffect extends SceneObject{
	int j;
	public SparkEffect(
	int x,int y,int oldX,int oldY,String name){
		super((short)x,(short)y,name);
		// width and height hold the displacement from the old position, not a size.
		width=(short)(x-oldX);
		height=(short)(y-oldY);
		state=0;
		j=0;
		children=new Track[10];
		TrackBuilder builder=new TrackBuilder(this,x,y,children);
		builder.start();
		visible=false;
	}
	
	public void update(){
		j=0;
		if(visible){
			for(int i=0;i<children.length;i++){
				if(children[i].next()<0) j++;
			}	
			if(j>=children.length){
				visible=false;
				GameThread.enemies.removeElement(this);
			}
		}else return;
	}
	
	public void paint(Graphics graphics,
	int x,int y){
		int color;
		if (!visible) return;
		try{
			color=graphics.getColor();
			for(int i=0;i<children.length;i++){
				if(children[i]==null) continue;
				if(children[i].isFinished()) continue;
				posX=(short)Terrain.unscroll(children[i].curX);
				posY=(short)children[i].curY;
				if(children[i].index>=GameThread.colorIndices.length){
					graphics.setColor(GameThread.colorIndices[GameThread.colorIndices.length-1]);
				}else graphics.setColor(GameThread.colorIndices[children[i].index]);
				graphics.fillRect(posX,posY,1,1);
			}
			graphics.setColor(color);
		}catch(Exception e){
		}
	}
}
