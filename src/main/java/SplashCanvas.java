/*
 * Full-screen canvas that draws its image at the top-left; each time it is shown it opens menu
 * page 3 over MainCanvas.logo through GameThread's graphics and restarts startTime.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends FullCanvas{
	public Image image;
	public static MainCanvas mainCanvas;
	static long startTime;
	static boolean visible=true;
	static boolean finished;
	protected void showNotify(){
		mainCanvas.menu.setBuffers(mainCanvas.logo,GameThread.g);
		mainCanvas.menu.open(3,0);
		startTime=System.currentTimeMillis();
	}
	public SplashCanvas(
	MainCanvas mainCanvas,
	Image image,
	Graphics graphics){
		// mainCanvas is static, so the last constructed splash sets it for all.
		this.mainCanvas=mainCanvas;
		this.image=image;
		visible=true;
		startTime=System.currentTimeMillis();
		repaint();
	}
	protected void paint(Graphics g){
		g.drawImage(image,0,0,
		Graphics.LEFT|Graphics.TOP);
	}
}
