// Stand-in for fastjson's com.alibaba.fastjson.annotation.JSONField (outside library): the
// serialized name and the (de)serialize switches, honoured by the Gson-backed JSON stand-in.
package com.alibaba.fastjson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface JSONField {
    // Fastjson's annotation also declares format, ordinal and other attributes; only these three
    // exist here.
    String name() default "";

    boolean serialize() default true;

    boolean deserialize() default true;
}
