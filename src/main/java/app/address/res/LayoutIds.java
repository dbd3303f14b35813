package app.address.res;

import com.welteria.welteria.R;

/**
 * Layouts of the address screens (My Location and its country and language pickers).
 */
public final class LayoutIds {

  /**
   * A renamed layout file needs changing only here, not at every use of its id.
   */
  public static final int b = R.layout.country_select;
  public static final int countryDialog = R.layout.country_list;
  public static final int languageDialog = R.layout.language_list;
  public static final int itemCountryNormal = R.layout.item_country;
  public static final int itemLanguage = R.layout.item_language;
}
