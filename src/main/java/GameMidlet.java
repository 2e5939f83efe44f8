/*
 * Runs the game as a MIDlet. startApp turns the backlight on and creates the MainCanvas once.
 * destroyApp turns the light off, stops the shared sound when it is enabled, clears the display
 * and tells the platform the application has finished.
 */
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMidlet extends MIDlet
{

    private Display display = null;
    private MainCanvas game = null;

    public GameMidlet()
    {
        // Null constructor
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException
    {
        try
        {
            // A failure to control the lights is ignored so shutdown still goes ahead.
            DeviceControl.setLights(0, 0);
        }
        catch (Exception ex)
        {
        }

        if (GameThread.soundOn == true) MainCanvas.sound.stop();

        Display d = Display.getDisplay(GameMidlet.this);
        d.setCurrent(null);
        GameMidlet.this.notifyDestroyed();
    }

    protected void pauseApp()
    {
    }

    protected void startApp() throws MIDletStateChangeException 
    {
         
    	try
    	{
	    	DeviceControl.setLights(0,100);
   	    }
   	    catch (Exception ex)
   	    {
   	    }
   	            
        // A resume after pauseApp keeps the running canvas and its game.
        if (game == null) game = new MainCanvas(GameMidlet.this);
    }
    
     
}
