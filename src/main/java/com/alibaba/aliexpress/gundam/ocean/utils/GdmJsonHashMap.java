/*
 * A HashMap whose toString renders its entries as {key:value,...} through hashMapToJson, using
 * each key's and value's own string form.
 */
package com.alibaba.aliexpress.gundam.ocean.utils;

import java.util.HashMap;
import java.util.Map;

public class GdmJsonHashMap<T, T1> extends HashMap<T, T1> {

    /**
     * 将条目拼接为 {key:value,...}，键和值不加引号
     */
    public String hashMapToJson(HashMap<?, ?> map) {

        StringBuilder tempStr = new StringBuilder("{");

        for (Map.Entry<?, ?> entry : map.entrySet()) {
            tempStr.append(entry.getKey()).append(":").append(entry.getValue()).append(",");
        }

        // Cuts only the comma appended after the final entry; an empty map has none and yields {}.
        int lastComma = tempStr.lastIndexOf(",");
        if (lastComma >= 0) {
            tempStr = new StringBuilder(tempStr.substring(0, lastComma));
        }
        tempStr.append("}");

        return tempStr.toString();
    }

    @Override
    public String toString() {
        return hashMapToJson(this);
    }
}
