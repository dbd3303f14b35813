/*
 * Passes the given Android Context straight to ContextBase and adds no behaviour.
 */
package app.ui;

import android.content.Context;

import net.api.base.ContextBase;

public class ContextView extends ContextBase {

    public ContextView(Context context) {
        super(context);
    }
}
