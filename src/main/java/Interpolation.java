/**
 * Builds colour ramps between 0xRRGGBB key colours with integer math, scaled by 1000 to keep
 * fractions.
 */
public class Interpolation
{
	public static int[] interpolateFrames(int frames[][]){
		if( frames.length <= 1 ){
			return null;
		}
		else{
			int interpolation[];
			int clength;
			int r;
			int i;
			int k;

			clength = 0;
			for( r = 0; r < frames.length; r++ ){
				// Each row is {colour, steps}; the array length counts every row's steps, while
				// segment i fills frames[i+1][1] entries moving from colour i toward colour i+1.
				clength += frames[r][1];
			}

			interpolation = new int[clength];
			clength = 0;
			r = 0;

			for( i = 0; i < frames.length - 1; i++ ){
				for( k = 0; k < frames[i+1][1]; k++ ){
					interpolation[clength] = lerpColor( frames[i][0], frames[i+1][0], k, frames[i+1][1] );
					clength++;
				}
			}

			return interpolation;
		}
	}

	public static int lerpColor( int iniColor, int finColor, int progress, int length ){
		int r1;
		int g1;
		int b1;
		int r2;
		int g2;
		int b2;
		int increR;
		int increG;
		int increB;

		if( progress > length ){ return finColor; }
		else if( progress < 0 ){ return iniColor; }
		else{
			r1 = ((iniColor >> 16) & 0xFF);
			g1 = ((iniColor >> 8) & 0xFF);
			b1 = (iniColor & 0xFF);
			r2 = ((finColor >> 16) & 0xFF);
			g2 = ((finColor >> 8) & 0xFF);
			b2 = (finColor & 0xFF);
			// Example: blue 0 to 255 over length 4 at progress 2 gives 255*1000/4 = 63750, then
			// 63750*2/1000 = 127.
			increR = ((r2 - r1) * 1000) / length;
			increG = ((g2 - g1) * 1000) / length;
			increB = ((b2 - b1) * 1000) / length;
			return (r1 + ((increR * progress) / 1000)) * 65536 + (g1 + ((increG * progress) / 1000)) * 256 + (b1 + ((increB * progress) / 1000));
		}
	}
}
