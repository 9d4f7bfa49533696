package com.welvaren.sdk.base.util;

import java.math.BigDecimal;

public class MathUtil {
	/** Exact a - b of two decimal texts; throws on null or non-numbers. */
	public static double subtract(String a, String b) {
		// Only the final result is rounded to double, so "0.3" minus "0.1" gives 0.2.
		return new BigDecimal(a).subtract(new BigDecimal(b)).doubleValue();
	}
}
