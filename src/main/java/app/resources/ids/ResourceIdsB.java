package app.resources.ids;

/**
 * Three more view ids taken from R in the same package.
 */
public final class ResourceIdsB {
    public static final int resIdFourth = R.id.spinner_activity;
    public static final int resIdFifth = R.id.btn_open_feedback;
    public static final int resIdSixth = R.id.btn_mtop_debug_setting;
}
