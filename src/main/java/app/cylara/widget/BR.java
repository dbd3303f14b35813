package app.cylara.widget;

/** Ids of the bindable properties of the uikit data-binding layouts. */
public class BR {
    /**
     * _all (0) stands for every bindable property. These are compile-time constants inlined into
     * callers, so changing one needs every user rebuilt.
     */
    public static final int _all = 0;
    public static final int clickListener = 1;
    public static final int icon = 2;
    public static final int primaryButtonText = 3;
    public static final int primaryClickListener = 4;
    public static final int primaryLabelText = 5;
    public static final int secondaryButtonText = 6;
    public static final int secondaryClickListener = 7;
    public static final int secondaryLabelText = 8;
    public static final int viewModel = 9;
    public static final int visible = 10;
}
