package app.res.ids2;

import com.welteria.welteria.R;

/** Colours of the payment widgets. */
public final class ColorRes2 {
    public static final int colorDisabled = R.color.pay_colorDisabled;
    public static final int colorEnabled = R.color.pay_colorEnabled;
    public static final int defaultText = R.color.pay_defaultText;
    public static final int errorText = R.color.pay_errorText;
    /**
     * A different resource from errorText: pay_error_text versus pay_errorText.
     */
    public static final int error_text = R.color.pay_error_text;
    public static final int textColorDisabled = R.color.pay_textColorDisabled;
    public static final int textColorEnabled = R.color.pay_textColorEnabled;
    public static final int tipsText = R.color.pay_tipsText;
    /**
     * Likewise a different resource from tipsText.
     */
    public static final int tips_text = R.color.pay_tips_text;
    public static final int ultron_pi_big_ringway_color_1 = R.color.pay_ultron_pi_big_ringway_color_1;
    public static final int ultron_pi_big_ringway_color_2 = R.color.pay_ultron_pi_big_ringway_color_2;
    public static final int getBackgroundColor = R.color.pay_getBackgroundColor;
    /**
     * An id resource, not a colour.
     */
    public static final int tagKeyRes = R.id.pay_tag_key;
}
