/*
 * Copies three view ids from the R class into constants.
 */
package app.resources.ids;

import app.resources.ids.R;

public final class ResourceIdsA {
    public static final int resIdFirst = R.id.txt_menu_change_domain;
    public static final int resIdSecond = R.id.txt_menu_ab_test;
    public static final int resIdThird = R.id.txt_menu_network_env;
}
