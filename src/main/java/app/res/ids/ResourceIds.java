/*
 * Aliases for two generated keyboard drawable resource ids.
 */
package app.res.ids;

import app.R;

public final class ResourceIds {

    public static final int drawableIdA = app.R.drawable.keyboard_ctrl_norm;
    public static final int drawableIdB = app.R.drawable.keyboard_down_norm;
}
