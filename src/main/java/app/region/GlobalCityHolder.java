/*
 * Lazily builds the global city from two preference keys on the first getCity call and caches the
 * result, including a null result, for the holder's lifetime.
 */
package app.region;

import android.text.TextUtils;

import com.bralelix.framework.pojo.City;

import app.prefs.PreferenceManager2;

public class GlobalCityHolder {
    public static GlobalCityHolder instance;

    public City city = null;
    /**
     * This flag separates "not yet read" from "read but none saved", so a missing city is not read
     * from preferences again.
     */
    public boolean cityLoaded = false;

    public static GlobalCityHolder getInstance() {
        return instance;
    }

    static {
        instance = new GlobalCityHolder();
    }

    public City getCity() {
        if (cityLoaded) {
            return city;
        }

        city = loadCity();
        cityLoaded = true;
        return city;
    }

    /**
     * Both code and name must be non-empty; otherwise null is returned.
     */
    public final City loadCity() {
        City city = null;
        String cityCode = PreferenceManager2.getInstance().getString("global_city_code", null);
        String cityName = PreferenceManager2.getInstance().getString("global_city_name", null);
        if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(cityName)) {
            city = new City();
            city.code = cityCode;
            city.name = cityName;
        }
        return city;
    }
}
