/*
 * Exposes a single drawable resource ID constant taken from the ui.res.ids R class.
 */
package ui.res.values;

import ui.res.ids.R;

public final class DrawableIds {

    /**
     * 透明
     */
    public final static int backgroundDrawable = R.drawable.bg_transparency;
}
