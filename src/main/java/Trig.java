/**
 * Whole-degree sine and cosine scaled by 1000, from a table of the first quarter, since the phone
 * has no floating point. Any angle works, negative or past 360.
 */
public class Trig
{
	static final short SINES[] =
	{
		0, 17, 35, 52, 70, 87, 105, 122, 139, 156,
		174, 191, 208, 225, 242, 259, 276, 292, 309, 326,
		342, 358, 375, 391, 407, 423, 438, 454, 469, 485,
		500, 515, 530, 545, 559, 574, 588, 602, 616, 629,
		643, 656, 669, 682, 695, 707, 719, 731, 743, 755,
		766, 777, 788, 799, 809, 819, 829, 839, 848, 857,
		866, 875, 883, 891, 899, 906, 914, 921, 927, 934,
		940, 946, 951, 956, 961, 966, 970, 974, 978, 982,
		985, 988, 990, 993, 995, 996, 998, 999, 999, 1000,
		1000,
	};

	public static int sin(int angle)
	{
		angle = angle % 360;
		if (angle < 0) angle += 360;
		if (angle <= 90) return SINES[angle];
		if (angle <= 180) return SINES[180 - angle];
		if (angle <= 270) return -SINES[angle - 180];
		return -SINES[360 - angle];
	}

	public static int cos(int angle)
	{
		return sin(angle + 90);
	}
}
