/*
 * Exposes one color resource ID constant from the ui.res.ids R class.
 */
package ui.res.values;

public final class ColorIds {

    /**
     * 通用点击变色
     */
    public final static int stateColor = ui.res.ids.R.color.state_color_img;
}
