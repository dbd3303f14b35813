// Stand-in for the process-interaction SDK (annotation ThreadType): the executor a call runs on.
package com.taobao.process.interaction.annotation;

import com.taobao.process.interaction.utils.executor.ExecutorType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ThreadType {
    ExecutorType value();
}
