/*
 * Returns an absolute time in milliseconds, a random delay after now, used as the next push
 * request time.
 */
package com.iflytek.blc.push;

import java.util.Calendar;
import java.util.Random;

public class RequestTimeGenerator {

	private static int MILLIS_PER_SECOND = 1000;
	private static int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;

	public long getNextRandom(int minutes) {

		long currentTimeMillis = Calendar.getInstance().getTimeInMillis();

		long randomMillis = 0;
		if (minutes <= 1) {
			randomMillis = MILLIS_PER_MINUTE;
		} else {
			// For 120 minutes, a Gaussian draw of 0 gives 0.5 × 120 + 60 = 120 minutes; draws
			// between -3 and 3 give 60 to 180 minutes, truncated to whole minutes.
			randomMillis = (long) (((new Random().nextGaussian() + 3) / 6 * minutes + minutes / 2))
					* MILLIS_PER_MINUTE;
		}

		return currentTimeMillis + randomMillis;
	}
}
