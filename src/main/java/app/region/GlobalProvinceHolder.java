/*
 * Lazily builds the global province from two preference keys on the first getProvince call and
 * caches the outcome, including null, for later calls.
 */
package app.region;

import android.text.TextUtils;

import com.bralelix.framework.pojo.Province;

import app.prefs.PreferenceManager2;

public class GlobalProvinceHolder {
    public static GlobalProvinceHolder instance;

    public Province province = null;
    /**
     * Once set, getProvince returns the cached province even if it is null, without reading
     * preferences again.
     */
    public boolean provinceLoaded = false;

    public static GlobalProvinceHolder getInstance() {
        return instance;
    }

    static {
        instance = new GlobalProvinceHolder();
    }

    public Province getProvince() {
        if (provinceLoaded) {
            return province;
        }

        province = loadProvince();
        provinceLoaded = true;
        return province;
    }

    /**
     * A province is built only when both the saved code and the saved name are non-empty; if
     * either is missing, the result is null.
     */
    public final Province loadProvince() {
        Province province = null;
        String provinceCode = PreferenceManager2.getInstance().getString("global_province_code", null);
        String provinceName = PreferenceManager2.getInstance().getString("global_province_name", null);
        if (!TextUtils.isEmpty(provinceCode) && !TextUtils.isEmpty(provinceName)) {
            province = new Province();
            province.code = provinceCode;
            province.name = provinceName;
        }
        return province;
    }
}
