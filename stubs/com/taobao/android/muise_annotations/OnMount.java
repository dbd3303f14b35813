// Stand-in for the muise annotation processor's OnMount marker (com.taobao.android.muise_annotations.OnMount).
package com.taobao.android.muise_annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OnMount {
}
