/**
 * Tests whether two axis-aligned rectangles overlap. The first box's corners sit in slots 0 and 1
 * of xs and ys, and the second box's corners in slots 2 and 3.
 */
public final class HitBox 
{

  private int scratchA;
  private int scratchB;
  private int scratchC;
  private int scratchD;
  private int xs[] = new int[4];
  private int ys[] = new int[4];

  public HitBox(int x, int y, int width, int height)
  {
      xs[0] = x;
      ys[0] = y;
      xs[1] = x + width;
      ys[1] = y + height;
  }
  
  public void setSecond(int x, int y, int width, int height)
  {
	xs[2] = x;
	ys[2] = y;
	xs[3] = x + width;
	ys[3] = y + height;
  }
  
  public boolean intersects(int x, int y, int width, int height)
  {
	setSecond(x,y,width,height);
    // Boxes overlap when, on each axis, the span from the lowest to the highest edge is shorter
    // than the two sizes added. For (0,0,16,16) and (10,5,8,8), x gives 18 < 24 and y gives 16 <
    // 24, so the result is true. Boxes that only touch edges give equal values and return false.
    int i = xs[indexOfMaxX()] - xs[indexOfMinX()];
    int j = ys[indexOfMaxY()] - ys[indexOfMinY()];
    int k = Math.abs(xs[3] - xs[2] + (xs[1] - xs[0]));
    int l = Math.abs(ys[3] - ys[2] + (ys[1] - ys[0]));
    if(i < k && j < l) return true;
    return false;
  }
    
  private int indexOfMinX()
  {
    int i = 0;
    for(int j = 0; j < xs.length; j++)
    if(xs[j] <= xs[i]) i = j;
    return i;
  }
  
  private int indexOfMaxX()
  {
    int i = 0;
    for(int j = 0; j < xs.length; j++)
    if(xs[j] >= xs[i]) i = j;
    return i;
  }
  
  private int indexOfMinY()
  {
    int i = 0;
    for(int j = 0; j < xs.length; j++)
    if(ys[j] <= ys[i]) i = j;
    return i;
  }
  
  private int indexOfMaxY()
  {
    int i = 0;
    for(int j = 0; j < ys.length; j++)
    if(ys[j] >= ys[i]) i = j;
    return i;
  }
}
