package app.feature.common;

/**
 * Aliases of generated layout resource ids used by the floor rows.
 */
public final class LayoutIds {

    public static final int floor_container_network_state_item = com.welteria.welteria.R.layout.floor_container_network_state_item;
    public static final int stateItem = floor_container_network_state_item;
    public static final int textItem = com.welteria.welteria.R.layout.floor_text_item;
    public static final int textItemDebug = textItem;
}
