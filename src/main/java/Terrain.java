/*
 * Holds the ground as a row of per-cell height offsets and draws the scrolling scene from it. The
 * constructor sizes the array and derives the ground baseline from GameThread.screenImage, so that
 * image must exist first; generateGround fills random offsets, and addHoles or canPlaceMound then
 * overwrite cells. heightAt turns a world x into the ground's screen y by interpolating between
 * cells. paintScene draws background layers, parallax sprites and the ground polygon into
 * GameThread's background graphics, redrawing only the newly exposed right strip unless
 * needsFullRedraw is set.
 */
import com.nokia.mid.ui.DirectGraphics;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Extends Random to use its protected next(bits) for small random values.
 */
public class Terrain 
extends Random 
{
	static final int CELL_WIDTH = 5;
	/**
	 * 550 cells of 5 px give 2750 px of ground, while paintScene pins scrolling at 2500.
	 */
	static final int GROUND_LENGTH = 550;
	static final int GROUND_PERCENT = 15;
	/**
	 * Height in px of the ground band above the screen bottom, 15% of the screen image height: 208
	 * px gives 31.
	 */
	static int groundBase;
	static byte heights[] = null;
	static int scrollX = 0;
	static int layerIndices[] = {
		0, 2
	};
	static int layer = 0;
	/**
	 * Set by a new mound, by the end of the level and by any state other than 1; paintScene clears
	 * it after drawing.
	 */
	static boolean needsFullRedraw = true;
	static boolean gameOver = false;
	
	public Terrain()
	{
		heights = null;
		heights = new byte[GROUND_LENGTH];
		layer = 0;
		groundBase = (GameThread.screenImage.getHeight() * GROUND_PERCENT) / 100;
	}
	
	public void generateGround()
	{
		try {
			for(int i = 0; i < heights.length; i++)
			{
				// next(2) is 0 to 3, so offsets run from -2 to 1 px around the baseline.
				int height = next(2) - 2;
				heights[i] = (byte)height;
			}
		} catch (Exception e) {System.out.println("Ground");}
	}

	public void addHoles(int minGap, int height)
	{
		try {
			int prevX = 0;
			int x = toIndex(toScrolled(GameThread.posX));
			for(int i = 0; i < heights.length - 10; i++)
			{
				// random % 3 is 0 for values 0 and 3, so about half the cells that meet the gap
				// rule become holes; each hole sets cells i and i + 1, which the loop limit keeps
				// inside the array.
				int random = next(2);
				// Keep the area around the vehicle free of holes
				if(random % 3 == 0 && i - prevX + 1 > minGap && (i < x - 10 || i > x + 10))
				{
					heights[i] = (byte)height;
					heights[i + 1] = (byte)height;
					prevX = i;
				}
			}
		} catch (Exception e) {System.out.println("Holes");}
	}

	// Ground height at x, interpolated between cells
	static int heightAt(int x)
	{
		if(GameThread.screenImage == null)
			return -1;
		int screenHeight = GameThread.screenImage.getHeight();
		// Cells are 5 px wide; the result is a screen y, so a larger offset means lower ground.
		int tile = x / 5;
		int height = -1;
		if(tile >= 0)
		{
			// -1 means no ground: no screen image, x of -5 or less, or x in the last cell.
			if(tile + 1 >= heights.length)
				return -1;
			int xFrom = tile * 5;
			int xTo = (tile + 1) * 5;
			int heightFrom = (screenHeight - groundBase + heights[tile]);
			int heightTo = (screenHeight - groundBase + heights[tile + 1]);
			// Interpolates in hundredths: with baseline 85, offsets 0 and 5 and x two px into the
			// cell, the slope is 100 per px and the sum 8700, giving y 87.
			int x2 = (heightTo - heightFrom) * 100 / (xTo - xFrom) * (x - xFrom) + heightFrom * 100;
			height = x2 / 100;
		}
		return height;
	}

	static boolean canPlaceMound(int x)
	{
		int tile = toIndex(x);
		boolean correctY = true;
		// Refuses when any cell within 11 on either side already holds 7 or more, which keeps such
		// spots apart.
		for(int i = 1; i < 12; i++)
			if((tile - i >= 0 && heights[tile - i] >= 7) || ((tile + 1) + i < heights.length && heights[(tile + 1) + i] >= 7))
				correctY = false;

    	if(correctY)
    	{
    		// Sets two cells 7 px below the baseline and forces a full redraw so the change
    		// appears.
    		heights[tile] = 7;
    		heights[tile + 1] = 7;
    		needsFullRedraw = true;
    	}
		return correctY;
	}

	static int toIndex(int x)
	{
		// Negative x clamps to cell 0 rather than giving a negative index.
		if(x < 0) 
			return 0;
		else 
			return x / Terrain.CELL_WIDTH;
	}

	static int unscroll(int x)
	{
		return x - scrollX;
	}

	static int toScrolled(int x)
	{
		return x + scrollX;
	}

	void paintScene(int x, Image logo)
	{
		try {
			scrollX = x;
			// Past 2500 px the level ends: state 4 is set, scrolling is pinned and the whole scene
			// is redrawn.
			if(scrollX > 2500)
			{
				gameOver = true;
				GameThread.state = 4;
				GameThread.messageSHowTime = 0;
				scrollX = 2500;
				x = scrollX;
				needsFullRedraw = true;
			} else if(GameThread.state != 1)
			{
				needsFullRedraw = true;
			}
			
			DirectGraphics bgDirect = GameThread.bgDirectGraphics;
			Graphics bg = GameThread.bgG;
			int width = logo.getWidth();
			int height = logo.getHeight();
			int xCell = x % 5;
			// 20 is Graphics.TOP | Graphics.LEFT, used as the anchor in the drawImage calls.
			int layerGap = 20;
			if(needsFullRedraw)
			{
				// The layer is drawn twice, one image width apart, so the tiling wraps without a
				// gap; the incremental path redraws only the rightmost step columns.
				bgDirect.drawImage(GameThread.sprites.getImage(Resources.planeIndices, layerIndices[layer]), -(x % width), (height - Terrain.groundBase - 8), layerGap, 0);
				bgDirect.drawImage(GameThread.sprites.getImage(Resources.planeIndices, layerIndices[layer]), -(x % width) + width, (height - Terrain.groundBase - 8), layerGap, 0);
			}
			else
			{
				bg.setClip(width - GameThread.step, 0, GameThread.step, height);
				bgDirect.drawImage(GameThread.sprites.getImage(Resources.planeIndices, layerIndices[layer]), -(x % width) + width, (height - Terrain.groundBase - 8), layerGap, 0);
				bg.setClip(0, 0, width, height);
			}
			int upperShiftX = 0;
			bgDirect.drawImage(logo, -GameThread.step, 0, layerGap, 0);
			
			int startCurve = 0;
			if(needsFullRedraw)
				startCurve = 0;
			else
				startCurve = width - 2 * GameThread.step;
			
			bg.setColor(0x8c3408);
			TimeSeededRandom rand = new TimeSeededRandom();
			
    		for(int i = startCurve; i <= width; i++)
    		{
    			int gY = heightAt(toScrolled(i));
    			// On level 2, columns whose ground lies below y 60 get a red lower part starting
    			// at y 62 plus a scroll-dependent offset.
    			if(gY > 60 && GameThread.level == 2)
    			{
    				rand.nextInt(1);
        			bg.drawLine(i, height / 3, i, 62 + scrollX % GameThread.step);
        			bg.setColor(0xff0000);
        			bg.drawLine(i, 62 + scrollX % GameThread.step, i, gY);
        			bg.setColor(0x8c3408);
    			}
    			else
    				bg.drawLine(i, height / 3, i, gY);
    		}

    		int upperOffsetY = height / 2 + 10;
    		// Graphics.LEFT | Graphics.BOTTOM, that is 4 | 32.
    		int upperScrollAnchor = 4 | 0x20;
			bg.setColor(0);
			Image car = GameThread.sprites.getImage(Resources.planeIndices, 1);
			Image curve = GameThread.sprites.getImage(Resources.mountainIndices, GameThread.level);
			// This sprite scrolls at one fifth of x and the mountains at half, each drawn twice
			// for wrapping.
			bgDirect.drawImage(car, -(x / Terrain.CELL_WIDTH % width - upperShiftX), upperOffsetY, upperScrollAnchor, 0);
			bgDirect.drawImage(car, -(x / Terrain.CELL_WIDTH % width - upperShiftX) + width, upperOffsetY, upperScrollAnchor, 0);

			int mountainsY = height - height / 3 + 5;
			bg.setClip(0, 0, width - (x / 2 % width - upperShiftX), height - height / 3 + 6);
			bgDirect.drawImage(curve, -(x / 2 % width - upperShiftX), mountainsY, upperScrollAnchor, 0);
			bg.setClip(0, 0, width, height);
			bgDirect.drawImage(curve, -(x / 2 % width - upperShiftX) + width, mountainsY, upperScrollAnchor, 0);
			
			// Ground polygon, closed below the screen edges
			int polygonStarts = x / Terrain.CELL_WIDTH;
			int h = polygonStarts;
			int x1 = x / Terrain.CELL_WIDTH;
			int polySize = width / Terrain.CELL_WIDTH + 2;
			// Point 0 and point polySize + 1 sit 5 px below the screen bottom at x -20 and width +
			// 20 to close the polygon; cells past the array end leave their points at 0.
			int groundXs[] = new int[polySize + 4];
			int groundYs[] = new int[polySize + 4];
			groundXs[0] = -20;
			groundYs[0] = height + 5;
			for(int i1 = polygonStarts; i1 < polygonStarts + width / Terrain.CELL_WIDTH + 2; i1++)
				if(i1 < heights.length)
				{
					// xCell shifts points by the scroll inside a cell: x 13 puts cell 2 at -3 and
					// cell 3 at 2.
					groundXs[(i1 - h) + 1] = (short)((i1 - x1) * Terrain.CELL_WIDTH - xCell);
					groundYs[(i1 - h) + 1] = (short)(height - Terrain.groundBase + heights[i1]);
				}

			groundXs[polySize + 1] = width + layerGap;
			groundYs[polySize + 1] = height + 5;
			
			// 0xff000000 is opaque black in ARGB.
			bgDirect.drawPolygon(groundXs, 0, groundYs, 0, polySize + 2, 0xff000000);
			needsFullRedraw = false;
		} catch (Exception e) {}
	}
}
