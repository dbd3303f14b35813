// Stand-in for the process-interaction SDK (annotation DefaultImpl): names a proxy's default
// implementation.
package com.taobao.process.interaction.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultImpl {
    String[] value();
}
