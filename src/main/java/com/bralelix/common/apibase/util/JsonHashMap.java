/*
 * A HashMap whose toString prints its entries as {key:value,...} without quoting, using each key's
 * and value's own toString.
 */
package com.bralelix.common.apibase.util;

import java.util.HashMap;
import java.util.Map;

public class JsonHashMap <T, T1> extends HashMap<T, T1> {

	public String hashMapToJson(HashMap<?, ?> hashMap) {
		String hashMapJsonString = "{";
		for (Map.Entry<?, ?> hashMapEntry : hashMap.entrySet()) {
			// Example: a map holding a→1 prints "{a:1}". Entries appear in the HashMap's iteration
			// order.
			hashMapJsonString = hashMapJsonString + hashMapEntry.getKey() +":";
			hashMapJsonString = hashMapJsonString + hashMapEntry.getValue() +",";
		}
		// an empty map has no trailing comma to cut off
		int lastComma = hashMapJsonString.lastIndexOf(",");
		if (lastComma < 0) {
			return "{}";
		}
		hashMapJsonString = hashMapJsonString.substring(0, lastComma) + "}";

		return hashMapJsonString;
	}
	

	@Override
	public String toString() {
		return hashMapToJson(this);
	}
	
}
