/*
 * Holds a single fixed integer resource id constant.
 */
package app.feature.config;

public final class PlaceholderIds {

    public static final int placeholderId = 2131362141;
}
