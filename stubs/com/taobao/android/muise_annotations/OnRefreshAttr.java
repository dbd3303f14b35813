// Stand-in for the muise annotation processor's OnRefreshAttr marker (com.taobao.android.muise_annotations.OnRefreshAttr).
package com.taobao.android.muise_annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface OnRefreshAttr {
    String name();
}
