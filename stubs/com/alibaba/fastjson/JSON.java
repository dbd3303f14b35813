// Stand-in for fastjson's com.alibaba.fastjson.JSON (outside library, not served here): hands the
// work on to Gson. Objects parse to JSONObject, arrays to JSONArray, whole numbers to Integer/Long,
// other numbers to BigDecimal; @JSONField names and switches are honoured; nulls are not written.
package com.alibaba.fastjson;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class JSON {
    public static String DEFFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Gson reads fields, not getters: a private field without a getter is written and a getter
     * without a field is not, unlike fastjson.
     */
    static final Gson GSON = new GsonBuilder()
            .disableHtmlEscaping()
            // Throwables are written as their message (reflection can't reach java.lang's fields)
            .registerTypeHierarchyAdapter(Throwable.class, new TypeAdapter<Throwable>() {
                @Override
                public void write(JsonWriter out, Throwable value) throws IOException {
                    out.beginObject().name("message").value(value.getMessage()).endObject();
                }

                @Override
                public Throwable read(JsonReader in) throws IOException {
                    in.skipValue();
                    return null;
                }
            }.nullSafe())
            .setFieldNamingStrategy(f -> {
                JSONField a = f.getAnnotation(JSONField.class);
                if (a == null) a = constructorParamAnnotation(f);
                return a != null && !a.name().isEmpty() ? a.name() : f.getName();
            })
            .addSerializationExclusionStrategy(exclusion(true))
            .addDeserializationExclusionStrategy(exclusion(false))
            .registerTypeAdapterFactory(new TypeAdapterFactory() {
                @Override
                @SuppressWarnings("unchecked")
                public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
                    Class<? super T> raw = type.getRawType();
                    ObjectDeserializer custom = ParserConfig.getGlobalInstance().getDeserializer(type.getType());
                    if (custom == null && !JSONObject.class.isAssignableFrom(raw) && !JSONArray.class.isAssignableFrom(raw)
                            && raw != JSON.class) {
                        // Other types use Gson's adapters, so an Object-typed field parses to a
                        // Gson map or Double, not as fastjson would.
                        return null;
                    }
                    TypeAdapter<JsonElement> tree = gson.getAdapter(JsonElement.class);
                    TypeAdapter<T> plain = custom == null ? null : gson.getDelegateAdapter(this, type);
                    return new TypeAdapter<T>() {
                        @Override
                        public void write(JsonWriter out, T value) throws IOException {
                            if (plain != null) {
                                plain.write(out, value);
                            } else {
                                tree.write(out, gson.toJsonTree(value, Map.class.isInstance(value) ? Map.class : List.class));
                            }
                        }

                        @Override
                        public T read(JsonReader in) throws IOException {
                            JsonElement e = tree.read(in);
                            if (custom != null) {
                                return custom.deserialze(e.toString(), type.getType(), null);
                            }
                            return (T) fromTree(e);
                        }
                    };
                }
            })
            .create();

    private static ExclusionStrategy exclusion(boolean serialize) {
        return new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                JSONField a = f.getAnnotation(JSONField.class);
                return a != null && !(serialize ? a.serialize() : a.deserialize());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        };
    }

    static Object fromTree(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            JSONObject o = new JSONObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                o.put(en.getKey(), fromTree(en.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JSONArray a = new JSONArray();
            for (JsonElement item : e.getAsJsonArray()) {
                a.add(fromTree(item));
            }
            return a;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            BigDecimal d = p.getAsBigDecimal();
            String s = p.getAsString();
            if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
                // A whole number beyond the long range wraps here; fastjson gives a BigInteger.
                long l = d.longValue();
                return l == (int) l ? (Object) (int) l : (Object) l;
            }
            return d;
        }
        return p.getAsString();
    }

    static JsonElement parseTree(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static Object parse(String text) {
        if (text == null) {
            return null;
        }
        return fromTree(parseTree(text));
    }

    public static Object parse(byte[] bytes) {
        return bytes == null ? null : parse(new String(bytes, StandardCharsets.UTF_8));
    }

    public static JSONObject parseObject(String text) {
        Object o = parse(text);
        if (o == null || o instanceof JSONObject) {
            return (JSONObject) o;
        }
        throw new JSONException("not a JSON object: " + text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return parseObject(text, (Type) clazz);
    }

    @SuppressWarnings("unchecked")
    public static <T> T parseObject(String text, Type type) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        if (type == String.class) {
            return (T) text;
        }
        if (type == Object.class) {
            return (T) parse(text);
        }
        try {
            return (T) GSON.fromJson(text, type);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static <T> T parseObject(String text, TypeReference<T> ref) {
        return parseObject(text, ref.getType());
    }

    public static JSONArray parseArray(String text) {
        // Text that is not an array throws ClassCastException here, where fastjson throws
        // JSONException.
        return (JSONArray) parse(text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        return parseObject(text, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }

    public static String toJSONString(Object object, SerializerFeature... features) {
        // Features are ignored, so WriteMapNullValue or PrettyFormat change nothing, unlike
        // fastjson.
        return toJSONString(object);
    }

    public static byte[] toJSONBytes(Object object) {
        return toJSONString(object).getBytes(StandardCharsets.UTF_8);
    }

    public static Object toJSON(Object object) {
        if (object == null || object instanceof JSON) {
            return object;
        }
        // A Long that fits an int becomes Integer and a Double becomes BigDecimal; fastjson
        // returns such wrappers unchanged.
        return fromTree(GSON.toJsonTree(object));
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        return json == null ? null : parseObject(json.toJSONString(), clazz);
    }

    public String toJSONString() {
        return toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    public static String toJSONString(Object object, boolean prettyFormat) {
        return toJSONString(object);
    }

    /**
     * Kotlin puts the annotation of a constructor property on the primary constructor's parameter,
     * where fastjson reads it too: the parameter of the constructor whose parameters are the class's
     * fields in order.
     */
    static JSONField constructorParamAnnotation(java.lang.reflect.Field f) {
        List<java.lang.reflect.Field> fields = new ArrayList<>();
        for (java.lang.reflect.Field each : f.getDeclaringClass().getDeclaredFields()) {
            if (!java.lang.reflect.Modifier.isStatic(each.getModifiers())) fields.add(each);
        }
        int index = fields.indexOf(f);
        for (java.lang.reflect.Constructor<?> c : f.getDeclaringClass().getDeclaredConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            if (index < 0 || index >= types.length || types.length > fields.size()) continue;
            boolean match = true;
            for (int i = 0; i < types.length && match; i++) match = types[i] == fields.get(i).getType();
            if (!match) continue;
            for (java.lang.annotation.Annotation a : c.getParameterAnnotations()[index]) {
                if (a instanceof JSONField) return (JSONField) a;
            }
        }
        return null;
    }
}
