/*
 * Alias for the generated id of the floor text view.
 */
package app.feature.common;

public final class ViewIds {

    public static final int textView = com.welteria.welteria.R.id.floor_text_view;
}
