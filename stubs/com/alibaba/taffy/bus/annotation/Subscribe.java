// Stand-in for the taffy event bus annotation (com.alibaba.taffy.bus.annotation.Subscribe): marks
// a public one-argument method as a receiver of the events of its argument type.
package com.alibaba.taffy.bus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
}
