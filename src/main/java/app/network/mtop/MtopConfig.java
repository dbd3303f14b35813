/*
 * Holds a per-API lookup table keyed by "apiName/version". Values come either from a properties
 * object or, when set, from an override map that fully replaces it. getValue and hasValue both
 * build their key with makeKey and consult the same source, so they always agree.
 */
package app.network.mtop;

import android.text.TextUtils;

import java.util.Map;
import java.util.Properties;

public class MtopConfig {

    public static MtopConfig instance;
    // When set, it is consulted instead of the properties.
    public Map<String,String> overrideMap;

    public Properties properties = new Properties();

    public static synchronized MtopConfig getInstance() {
        if (instance == null) {
            instance = new MtopConfig();
        }
        return instance;
    }

    /**
     * Example: "mtop.order.list" with "1.0" passes, because the dot makes the version more than
     * digits; "mtop.order.list" with "1" fails, as does any name without the "mtop." prefix.
     */
    public static boolean isMtopKey(String apiName, String apiVer){
        if(apiName!=null && apiName.startsWith("mtop.") && apiVer!=null && !TextUtils.isDigitsOnly(apiVer) ){
            return true;
        }else{
            return false;
        }
    }

    public final String makeKey(String apiName, String versionName){
        return apiName+"/"+versionName;
    }

    /**
     * When overrideMap is non-null, a missing key returns null here without falling back to the
     * properties.
     */
    public String getValue(String apiName, String apiVer){
        String key = makeKey(apiName, apiVer);
        if(overrideMap!=null){
            return overrideMap.get(key);
        }else {
            return properties.getProperty(key);
        }
    }

    public boolean hasValue(String apiName, String apiVer) {
        if(overrideMap!=null){
            return overrideMap.get(makeKey(apiName, apiVer))!=null;
        }else{
            return properties.getProperty(makeKey(apiName, apiVer))!=null;
        }
    }

}
