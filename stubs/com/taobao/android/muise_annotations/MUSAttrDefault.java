// Stand-in for the muise annotation processor's MUSAttrDefault marker (com.taobao.android.muise_annotations.MUSAttrDefault).
package com.taobao.android.muise_annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MUSAttrDefault {
    String name();
}
