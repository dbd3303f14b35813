/*
 * Supplies custom fastjson deserializers, listing the types and giving one deserializer per type.
 */
package app.api.netscene;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.util.List;

public interface DeserializerFactory {
    public List<Class<?>> getTypes();

    public ObjectDeserializer getDeserializer(Class<?> clazz);

}
