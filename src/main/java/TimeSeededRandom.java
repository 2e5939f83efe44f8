/*
 * Seeds java.util.Random from the current time in milliseconds, squared and then divided. It does
 * this once at construction and again before every nextInt call.
 */
import java.util.Calendar;
import java.util.Random;

public class TimeSeededRandom extends Random {
	public TimeSeededRandom() {
		Calendar obj = Calendar.getInstance();
		long seed = obj.getTime().getTime();
		this.setSeed(seed * seed /3);
	}

	public int nextInt(int range) {
		Calendar obj = Calendar.getInstance();
		long seed = obj.getTime().getTime();
		this.setSeed(seed * seed /2);
		return this.next(range);
	}
}
