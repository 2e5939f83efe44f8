public class Track extends Trig
{
	/**
	 * Rows hold x, y and, for advanceSmooth, the steps needed to reach this point from the
	 * previous one.
	 */
	public short points[][];
	public int index;
	private int stepCount;
	public int curX;
	public int curY;
	public boolean active=false;
	
	public Track(short points[][])
	{
		this.points = points;
	}
	
	public void reset()
	{
		this.index = 0;
		stepCount=0;
		curX=0;
		curY=0;
		active=true;
	}
	
	public void stop() // Zatrzymaj trajektorię (w locie):
	{
		active=false;
	}
	
	public boolean isFinished()
	{
		if (index<0) return true; else 
		return false;
	}	
	/*
		Buduje trajektorię ruchu okreslona przez punkt okręgu, w srodku którego znajduje sie startX,startY, przemierzaną
		od kąta o wartości startAngle do kąta o wartości endAngle.
		Jej parametry to:
		
		radiusX = promień poziomy,
		radiusY = promień pionowy,
		startX,startY = koordynaty punktu - środka okręgu,
		startAngle,endAngle = kąt początkowy i końcowy,
		pointCount = ilość punktów do wyliczenia.
	*/
	
	public static short[][] buildPoints(int startX,int startY,int radiusX,int radiusY,int startAngle,int endAngle,int pointCount)
	{
		int i;
		
		short points[][] = new short[pointCount][3];
		
		int angle = startAngle*1000;
		// Scaled by 1000 so fractional steps accumulate. From 90 to 270 over 20 points gives 9000,
		// which is 9 degrees per point.
		int angleStep = (endAngle - startAngle)*1000/pointCount;
		int posX;
		int posY;
		
		for(i=0;i<pointCount;i++)
		{
			// The sum is divided by 1000 below, so the Trig results are treated as scaled by 1000.
			posX = startX*1000 + radiusX * Trig.sin(angle/1000);
			posY = startY*1000 + radiusY * Trig.cos(angle/1000);
			
			points[i][0] = (short)(posX/1000);
			points[i][1] = (short)(posY/1000);
			points[i][2] = (short)(i);
			angle += angleStep;
		}
		return points;
	}
	
	// Wykorzystuje ruch kołowy
	
	public boolean start()
	{
		stepCount=0;
		active=true;
		return active;
	}
	
	public int advance(int startX,int startY,int radiusX,int radiusY,int startAngle,int endAngle,int pointCount)
	{
	if (active)
		{
		int angle = startAngle*1000;
		int angleStep = (endAngle - startAngle)*1000/pointCount;
		
		 // Unlike next, curX/curY stay scaled by 1000 here.
		 curX=startX*1000 + radiusX * Trig.sin((angle + (angleStep*stepCount))/1000);
		 curY=startY*1000 + radiusY * Trig.cos((angle + (angleStep*stepCount))/1000);
		
		stepCount++;
		if (stepCount>=pointCount) 
			{
			active=false;	// stop!
			return -1;
			}
		else return stepCount;
		}
	else return -1;
	}
	public int next()
	{
		// Returns the index consumed. Past the end, index becomes -1 and every later call returns
		// -1; active is left unchanged.
		if (index>=0 && index<points.length)
		{
			curX = points[index][0];
			curY = points[index][1];
			this.index = index + 1;
			return this.index - 1;
		}
		else
		{
			index = -1;
			return -1;
		}
	}
	
	public int advanceSmooth()
	{
		int proportion = 0;
		int nextX=0;
		short x1,x2,y1,y2;
		
		if (active)
		{
		
		// A two-point track of 10 steps gives 10 positive returns and then -1, while active stays
		// true.
		if (this.index+1 >= points.length) return -1;
		// The last step of a segment snaps to the exact point, and the next call moves on to the
		// next segment.
		if (this.stepCount+1 == points[this.index + 1][2])
		{
			this.stepCount++;
			curX = points[index+1][0];
			curY = points[index+1][1];
			return this.stepCount;
		}
		else if (this.stepCount == points[this.index + 1][2]) 
		{
			this.stepCount=0;
			this.index++;
			
		}
		
		if (this.index+1 >= this.points.length) return -1;
		
		x1 = points[index][0];
		x2 = points[index + 1][0];
		y1 = points[index][1];
		y2 = points[index+1][1];
		
		
		
		
		// For Bullet's children[1], 100 px over 10 steps gives 100000, so step 3 lands at x1+30. y
		// is read off the line through the two endpoints at nextX.
		proportion = (x2 - x1)*10000/points[this.index + 1][2];
		nextX = x1 + ((this.stepCount) * proportion/10000);
		curX = nextX;
		// A vertical segment (x2 == x1) moves y by steps instead.
		proportion = (x2 == x1) ? (y2 - y1)*1000/points[this.index + 1][2]*this.stepCount : (y2 - y1)*1000/(x2-x1)*(nextX-x1);
		proportion = (y1*1000) + proportion;
		proportion = proportion/1000;
		curY = proportion;
		this.stepCount = this.stepCount + 1;
		return this.stepCount;
		}
		else return -1;
	}
}
