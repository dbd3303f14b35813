// Stand-in for the process-interaction SDK (annotation Remote): marks an extension run in the main
// process.
package com.taobao.process.interaction.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Remote {
}
