/*
 * Keeps a shared Random and a set of named weights out of 10000, and tells callers whether a
 * random draw falls within a given weight.
 */
package com.bralelix.service.utils;

import java.util.Random;

public class RateUtil {
	public static final Random random = new Random();
	
	public static enum Rate {
		IMAGE_RECODE(100),
		IMAGE_RECODE_ERR_B(1*10000),
		IMAGE_RECODE_ERR_A(1*10000),
		
		RATE_1(1),
		RATE_10(10),
		RATE_100(100),
		RATE_1000(1000),
		;
		
		public int rate;
		
		private Rate(int rate) {
			this.rate = rate;
		}
		
		public int getRate() {
			return this.rate;
		}
	}
	
	// Hits with a probability of rate / 10000.
	public static boolean isHit(Rate rate) {
		// A rate of zero or less never hits, and the check keeps the division below from dividing
		// by zero.
		if (rate.getRate() <= 0) return false;
		
		// The quotient is 0 only when the draw is below the rate: RATE_100 hits on draws 0 to 99,
		// and 10000 hits on every draw.
		return random.nextInt(10000) / rate.getRate() == 0;
	}
}
