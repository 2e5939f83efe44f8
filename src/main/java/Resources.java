/*
 * Loads every named PNG from the resource root into the static images array, and the index tables
 * map each sprite group's frame numbers onto positions in it.
 */
import javax.microedition.lcdui.Image;

// -----------------------------------------------------------------------------
// Ładowanie i pobieranie poszczególnych zdjęć.

public class Resources
{
	public int loaded;
	public int position;

	public Image getImage(int indices[],int index) throws Exception
	{
		// Frame numbers outside the group's table raise a plain Exception, which the drawing and
		// hit code catch.
		if (index>=0 && index<indices.length) return images[indices[index]];
		else throw new Exception();
	}
	
	static final String[] imageNames = new String[]
	{
		"kolo1",
		"kolo2",
		"czolg1",
		"ufo1",
		"ufo2",
		"rock1",
		"rock2",
		"rock3",
		"groundtex",
		"earth2",
		"groundtex2",
		"S1",
		"S2",
		"plan2",
		"krater1",
		"M1",
		"M2",
		"M3",
		"steel",
		"num",
		"zycie",
		"plan2b",
		"plan2c",
		"znak",
		"rakieta",
		"ludek",
		"czubeczek",
	};
	
	/**
	 * Tank draws entries 0 and 1 as the two wheel frames picked by its state, and entry 2 as the
	 * body.
	 */
	static final int[] tankIndices = 
	{
		0,1,2,
	};
	
	static 	final int[] cometIndices = 
	{
		15,16,17,
	};
	
	static final int[] ufoIndices = 
	{
		3,4,
	};
	
	static final int[] mountainIndices =
	{
		13,22,21,
	};
	
	static final int[] groundIndices =
	{
		5,6,7,18,23,
	};
	
	static final int[] planeIndices =
	{
		8,9,10,
	};
	
	static final int[] fighterIndices =
	{
		11,12,
	};
	
	public static Image images[] = new Image[imageNames.length];

	
	public boolean loadImages()
	{
	
		int i;
		String imgName;
		Image img;
		
		img = null;
		try
		{
		
		for (i = 0; i < imageNames.length; i++)
		{
			imgName = "/" + imageNames[i] + ".png";
			
			img = Image.createImage(imgName);
			
			images[i] = img;
		}
	
		return true;
		}
		catch (Exception rockerror)
		{
		// Any failed load ends the loop with false; images already loaded stay in the array.
		return false;
		}
	}
}
