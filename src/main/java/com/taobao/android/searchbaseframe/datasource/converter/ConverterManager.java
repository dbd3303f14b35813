package com.taobao.android.searchbaseframe.datasource.converter;

import java.util.HashMap;
import java.util.Map;

/**
 * Converters that reshape an answer before it is parsed, by name.
 */
public class ConverterManager {
    private final Map<String, Converter> mConverters = new HashMap<>();

    /**
     * A second register under the same name replaces the first.
     */
    public void register(String name, Converter converter) {
        mConverters.put(name, converter);
    }

    /**
     * Returns null for a name never registered.
     */
    public Converter get(String name) {
        return mConverters.get(name);
    }

    public interface Converter {
        Object convert(Object source);
    }
}
