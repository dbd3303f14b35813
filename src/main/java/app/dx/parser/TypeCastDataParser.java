/*
 * Converts the first argument to the type named by the second, matched case-insensitively: double,
 * int, float, jsonobject, jsonarray or char. Any other name yields the String.valueOf text of the
 * value. Numeric conversions go through the string form and fall back to the Integer 0, so a
 * caller may get an Integer rather than the requested type.
 */
package app.dx.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import app.util.NumberUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TypeCastDataParser extends DXAbsDinamicDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext context) {
        if (args == null || args.length < 2) {
            return null;
        }
        Object value = args[0];
        Object typeArg = args[1];
        // Both arguments pass through String.valueOf, so a null value becomes the text "null",
        // which fails every numeric conversion.
        String valueStr = String.valueOf(value);
        String typeName = String.valueOf(typeArg);
        if (typeName.equalsIgnoreCase("double")) {
            try {
                return Double.parseDouble(valueStr);
            } catch (Exception e) {
                // Any parse failure returns Integer 0, not 0.0.
                return 0;
            }
        } else if (typeName.equalsIgnoreCase("int")) {
            // Text rejected by NumberUtil.isNumeric yields Integer 0.
            if (NumberUtil.isNumeric(valueStr)) {
                return Integer.parseInt(valueStr);
            }
            return 0;
        } else if (typeName.equalsIgnoreCase("float")) {
            if (NumberUtil.isNumeric(valueStr)) {
                return Float.parseFloat(valueStr);
            }
            return 0;
        } else if (!typeName.equalsIgnoreCase("jsonobject")) {
            if (typeName.equalsIgnoreCase("jsonarray")) {
                if (value instanceof List) {
                    JSONArray array = new JSONArray();
                    array.addAll((List) value);
                    return array;
                }
                // A List is copied into a fresh JSONArray, and a String is handed to JSON.parse,
                // whose result is returned whatever its shape. Any other value passes through
                // unchanged.
                return (value instanceof String) ? JSON.parse(valueStr) : value;
            } else if (typeName.equalsIgnoreCase("char")) {
                if (NumberUtil.isNumeric(valueStr)) {
                    // The number is cast to a char code unit, so "65" becomes "A".
                    return String.valueOf((char) Integer.parseInt(valueStr));
                }
                return value;
            } else {
                return valueStr;
            }
        } else if (value instanceof HashMap) {
            JSONObject object = new JSONObject();
            HashMap map = (HashMap) value;
            Iterator iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                if (key instanceof String) {
                    object.put((String) key, map.get(key));
                }
            }
            return object;
        } else {
            // A String is parsed as a JSON object; any other value, including a map that is not a
            // HashMap, is returned as is.
            return (value instanceof String) ? JSON.parseObject(valueStr) : value;
        }
    }
}
