// Stand-in for fastjson's com.alibaba.fastjson.parser.ParserConfig (outside library): the global
// table of custom deserializers, consulted by the JSON stand-in.
package com.alibaba.fastjson.parser;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ParserConfig {
    private static final ParserConfig GLOBAL = new ParserConfig();
    private final Map<Type, ObjectDeserializer> deserializers = new ConcurrentHashMap<>();

    public static ParserConfig getGlobalInstance() {
        return GLOBAL;
    }

    public boolean containsKey(Type type) {
        return deserializers.containsKey(type);
    }

    public void putDeserializer(Type type, ObjectDeserializer deserializer) {
        deserializers.put(type, deserializer);
    }

    public ObjectDeserializer getDeserializer(Type type) {
        // An unregistered type gives null here, whereas fastjson builds and caches a deserializer
        // for it.
        return deserializers.get(type);
    }
}
