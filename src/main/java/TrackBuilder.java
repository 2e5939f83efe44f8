/**
 * Fills tracks on its own thread. owner.visible is set only after every slot has been built and
 * reset.
 */
public class TrackBuilder extends Thread
{
	public Track [] tracks;
	public int startX;
	public int startY;
	public SparkEffect owner;
	public TrackBuilder(SparkEffect owner,int startX,int startY,Track [] tracks)
	{
		this.tracks = tracks;
		this.startX = startX;
		this.startY = startY;
		this.owner = owner;
	}
	
	public void run()
	{
		int x,y,ty;
		TimeSeededRandom rand = new TimeSeededRandom();
		
		for(int i=0;i<tracks.length;i++)
		{
			x=rand.nextInt(4) + 10;
			y=rand.nextInt(4) + 10;
			ty=rand.nextInt(4) + 5;
			// Places the arc centre either left or right of the start point.
			if(rand.nextInt(4)%3 != 0)
			{
			
			tracks[i] = new Track(Track.buildPoints(startX - x,startY - y + 5,x,y,90,300,ty));
			
			}
			else
			tracks[i] = new Track(Track.buildPoints(startX + x,startY - y + 5,x,y,300,90,ty));
			tracks[i].reset();
		}
		
		owner.visible = true;
	}
}
