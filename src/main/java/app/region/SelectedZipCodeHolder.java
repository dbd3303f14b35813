/*
 * Holds the selected zip code in memory and in preferences. clearZipCode writes an empty string to
 * both, and CountryManager calls it whenever the country code is set.
 */
package app.region;

import android.text.TextUtils;

import app.prefs.PreferenceManager2;

public class SelectedZipCodeHolder {
    public static SelectedZipCodeHolder instance;

    public String zipCode = null;

    public static SelectedZipCodeHolder getInstance() {
        return instance;
    }

    static {
        instance = new SelectedZipCodeHolder();
    }

    /**
     * An empty cached value, such as after clearZipCode, makes every call read the preference
     * again.
     */
    public synchronized String getZipCode() {
        if (!TextUtils.isEmpty(zipCode)) {
            return zipCode;
        }
        zipCode = loadZipCode();
        return zipCode;
    }

    // zipCode仅用来保存，不进行其它CountryManager/LanguageManager层的联动操作
    public final String loadZipCode() {
        return PreferenceManager2.getInstance().getString("selected_address_zip_code_key", null);
    }

    /**
     * The field and the preference are both set to "" rather than null, so later reads return the
     * empty string.
     */
    public synchronized void clearZipCode() {
        zipCode = "";
        saveZipCode("");
    }

    public final void saveZipCode(String zipCode) {
        PreferenceManager2.getInstance().putString("selected_address_zip_code_key", zipCode);
    }
}
