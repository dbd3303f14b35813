package app.feature.common;

/**
 * Aliases of generated view ids, read-only at runtime.
 */
public final class ViewIds {

    public static final int idA = app.R.id.keyboard_cn_10;
    public static final int idB = app.R.id.keyboard_en_3;
    public static final int idC = app.R.id.keyboard_main;
}
