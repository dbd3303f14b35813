/*
 * Singleton cache that maps a "scene,style" pair to a template key, rebuilt from a JSON array
 * string on each load.
 */
package app.share.channel;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bralelix.module.share.service.pojo.GetShareTemplatePojo;

import app.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class ShareTemplateCache {
    public static final String TAG = "c";
    public static ShareTemplateCache instance = new ShareTemplateCache();
    public HashMap<String, String> templateKeys = new HashMap<>();

    public static ShareTemplateCache getInstance() {
        return instance;
    }

    public void loadTemplates(String s) {
        // Clearing first means empty input leaves the map empty. A parse failure is logged and
        // leaves either nothing or only the entries put before the failure.
        this.templateKeys.clear();
        if (StringUtils.isNotEmpty(s)) {
            try {
                List<GetShareTemplatePojo> templatePojos = JSON.parseArray(s, GetShareTemplatePojo.class);
                if (templatePojos != null) {
                    for (GetShareTemplatePojo templatePojo : templatePojos) {
                        // A scene "home" with style "2" gives the key "home,2". Duplicate pairs
                        // keep the later entry's template key.
                        this.templateKeys.put(templatePojo.getScene() + "," + templatePojo.getStyle(), templatePojo.getTemplateKey());
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "convertToTemplateList: failed", e);
            }
        }
    }
}
