/*
 * Holds one template either as decoded script text or as raw binary bytes; the constructor used
 * decides which field is set, and isScript tells the two apart by checking the script field.
 */
package com.taobao.android.searchbaseframe.nx3.template;

import androidx.annotation.NonNull;

public class TemplateContent {

    public final String script;

    public final byte[] binary;
    public boolean isPreBuild;

    public TemplateContent(@NonNull final String script) {
        super();
        this.script = script;
        this.binary = null;
    }

    public boolean isScript() {
        return this.script != null;
    }

    public TemplateContent(@NonNull final byte[] binary) {
        super();
        this.script = null;
        this.binary = binary;
    }

}
