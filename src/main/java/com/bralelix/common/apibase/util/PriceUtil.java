/*
 * Converts price text and cent counts into currency strings with two decimals. Text is parsed with
 * US number rules, so commas count as grouping separators, and parse failures are rethrown as
 * AeBusinessException.
 */
package com.bralelix.common.apibase.util;

import com.bralelix.common.apibase.exception.AeBusinessException;

import app.util.NumberUtil;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class PriceUtil {

	public static float xform2Float(String priceHtml)throws AeBusinessException{
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setGroupingUsed(true);

        float price;
		try {
			// parse reads only the leading number, so "1,234.5 USD" gives 1234.5. Text with no
			// leading number, or null, ends in the catch below.
			price = format.parse(priceHtml).floatValue();
		} catch (Exception e) {
			throw new AeBusinessException("Currency priceHtml cannot parsed to number.",e);
		}

        return price;
    }
	
	public static String xform2Currency(String priceHtml)throws AeBusinessException{
		return xform2Currency(xform2Float(priceHtml));
	}
	
	public static String xform2Currency(float price){
		return NumberUtil.formatFloat(price, 2);
	}

	public static String cent2Currency(long cents){
		// Divides by 100, rounding half-up to two places, before formatting; for example 12345
		// cents gives 123.45 and 5 cents gives 0.05.
		return NumberUtil.formatDouble(div(cents, 100, 2), 2);
    }

    private static double div(long v1,long v2,int scale){
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		return b1.divide(b2,scale,BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
