package app.res.ids3;

import com.welteria.welteria.R;

/**
 * Raw resources read by the region part.
 */
public final class RawIds {

    /**
     * {"pre_countries":[{"c":code,"v":name},...]}, read by CountryManager.
     */
    public static final int countries = R.raw.countries;
}
