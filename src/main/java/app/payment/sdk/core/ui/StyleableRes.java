package app.payment.sdk.core.ui;

import com.welteria.welteria.R;

/** Attributes of the payment widgets LineView and MobileNumberVerificationCodeView. */
public final class StyleableRes {
    /**
     * The index constants below are positions within their own styleable array; read each only
     * from a TypedArray obtained with that array.
     */
    public static final int[] lineViewStyleable = R.styleable.PayLineView;
    public static final int directionAttr = R.styleable.PayLineView_payLineDirection;
    public static final int lineWidthAttr = R.styleable.PayLineView_payLineWidth;
    public static final int colorAttr = R.styleable.PayLineView_payLineColor;
    /**
     * Second styleable: its indexes apply only to this array, never to the PayLineView array
     * above.
     */
    public static final int[] mobileNumberStyleable = R.styleable.PayVerificationCodeView;
    public static final int editNumberAttr = R.styleable.PayVerificationCodeView_payEditNumber;
    public static final int cellSizeAttr = R.styleable.PayVerificationCodeView_payCellSize;
    public static final int textSizeAttr = R.styleable.PayVerificationCodeView_payCellTextSize;
    public static final int textColorAttr = R.styleable.PayVerificationCodeView_payCellTextColor;
    public static final int activeBackgroundAttr = R.styleable.PayVerificationCodeView_payActiveBackground;
    public static final int inactiveBackgroundAttr = R.styleable.PayVerificationCodeView_payInactiveBackground;
    public static final int boldTextAttr = R.styleable.PayVerificationCodeView_payBoldText;
}
