// Stand-in for fastjson's ObjectDeserializer (outside library): a custom reader for one type. The
// stand-in hands it the JSON text of the value.
package com.alibaba.fastjson.parser.deserializer;

import java.lang.reflect.Type;

/**
 * Fastjson's interface takes a DefaultJSONParser instead of text and also declares
 * getFastMatchToken.
 */
public interface ObjectDeserializer {
    <T> T deserialze(String json, Type type, Object fieldName);
}
