/*
 * Maps platform keys such as "google" or "hms" to plugin class names and creates plugins by
 * reflection when asked. getInstance lazily creates one shared registry with double-checked
 * locking. createPlugin looks the key up through getPluginClassName and returns a new
 * ISnsUserPlugin on each call, or null. logout and logoutAll build a new plugin for each site just
 * to call its logout.
 */
package sns.auth.core;

import android.text.TextUtils;

import com.alibaba.snsauth.user.interf.ISnsUserPlugin;

import java.util.HashMap;
import java.util.Set;

/**
 * sns plugin 注册管理
 */
public class SnsPluginRegistry {
    public static SnsPluginRegistry instance = null;

    public HashMap<String, String> pluginClassNames;

    public static SnsPluginRegistry getInstance() {
        if (instance == null) {
            synchronized (SnsPluginRegistry.class) {
                if (instance == null) {
                    instance = new SnsPluginRegistry();
                }
            }
        }
        return instance;
    }

    public SnsPluginRegistry() {
        // The table is filled once, here, with nine platforms; isSupported answers true only for
        // these exact, case-sensitive keys.
        pluginClassNames = new HashMap<String, String>();

        //注册各平台plugin
        pluginClassNames.put("google", "com.alibaba.snsauth.user.google.GoogleUserPlugin");
        pluginClassNames.put("facebook", "com.alibaba.snsauth.user.facebook.FacebookUserPlugin");
        pluginClassNames.put("vk", "com.alibaba.snsauth.user.vk.VkUserPlugin");
        pluginClassNames.put("twitter", "com.alibaba.snsauth.user.twitter.TwitterUserPlugin");
        pluginClassNames.put("ok", "com.alibaba.snsauth.user.ok.OkUserPlugin");
        pluginClassNames.put("instagram", "com.alibaba.snsauth.user.ins.InsUserPlugin");
        pluginClassNames.put("tiktok", "com.alibaba.snsauth.user.tiktok.TiktokUserPlugin");
        pluginClassNames.put("mailru", "com.alibaba.snsauth.user.mailru.MailruUserPlugin");
        pluginClassNames.put("hms", "com.alibaba.snsauth.user.huawei.HuaweiUserPlugin");
    }

    public boolean isSupported(String type) {
        Set<String> sites = pluginClassNames.keySet();
        if(sites.contains(type)) {
            return true;
        }
        return false;
    }

    public ISnsUserPlugin createPlugin(String type) {
        ISnsUserPlugin response = null;
        String className = getPluginClassName(type);
        // An unknown, null or empty key yields no class name, so null is returned without any
        // reflection.
        if (TextUtils.isEmpty(className)) {
            return response;
        }
        try {
            Class clz = Class.forName(className);
            response = (ISnsUserPlugin) clz.newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return response;
    }

    public String getPluginClassName(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        return pluginClassNames.get(type);
    }

    public void logoutAll() {
        Set<String> sites = pluginClassNames.keySet();
        // Sites whose plugin cannot be created are skipped without error.
        for (String site : sites) {
            logout(site);
        }
    }

    public void logout(String site) {
        ISnsUserPlugin plugin = createPlugin(site);
        if (plugin != null) {
            plugin.logout();
        }
    }
}
