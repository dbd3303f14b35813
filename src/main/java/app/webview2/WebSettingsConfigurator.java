/*
 * Copies string options from a map onto a WebView's WebSettings, handling one fixed key after
 * another. Keys are matched exactly and values case-insensitively. A missing, empty or
 * unrecognised value leaves that setting as the WebView already has it, so the map only ever
 * changes the settings it names.
 */
package app.webview2;

import android.webkit.WebSettings;
import android.webkit.WebView;

import app.util.StringUtils;

import java.util.HashMap;

public class WebSettingsConfigurator {
    /**
     * Keys must be the lower-case names used below, and an absent key makes get return null.
     */
    public static void applySettings(WebView webView, HashMap<String, String> settings) {
        WebSettings webSettings = webView.getSettings();

        String userAgentString = settings.get("useragent");
        // The user agent is applied verbatim, and any non-empty value replaces the current one.
        if(StringUtils.isNotEmpty(userAgentString)) {
            webSettings.setUserAgentString(userAgentString);
        }

        String javascriptEnabled = settings.get("javascript");
        if(StringUtils.isNotEmpty(javascriptEnabled)) {
            // Only "true" acts here; "false" or any other value changes nothing, so JavaScript
            // already on stays on, and the same holds for the other true-only flags below.
            if(javascriptEnabled.equalsIgnoreCase("true")) {
                webSettings.setJavaScriptEnabled(true);
            }
        }

        String zoomDensity = settings.get("zoomdensity");
        // Only far, medium and close map onto a ZoomDensity; other values are ignored.
        if(StringUtils.isNotEmpty(zoomDensity)) {
            if(zoomDensity.equalsIgnoreCase("far")) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if(zoomDensity.equalsIgnoreCase("medium")) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else if(zoomDensity.equalsIgnoreCase("close")) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            }
        }

        String domStorage = settings.get("domstorage");
        if(StringUtils.isNotEmpty(domStorage)) {
            if(domStorage.equalsIgnoreCase("true")) {
                webSettings.setDomStorageEnabled(true);
            }
        }

        String cacheMode = settings.get("cachemode");
        if(StringUtils.isNotEmpty(cacheMode)) {
            if(cacheMode.equalsIgnoreCase("default")) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else if(cacheMode.equalsIgnoreCase("normal")) {
                webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
            } else if(cacheMode.equalsIgnoreCase("nocacheelsenetwork")) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } else if(cacheMode.equalsIgnoreCase("nocache")) {
                webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            } else if(cacheMode.equalsIgnoreCase("cacheonly")) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
            }
        }

        String supportZoom = settings.get("supportzoom");
        if(StringUtils.isNotEmpty(supportZoom)) {
            if(supportZoom.equalsIgnoreCase("true")) {
                webSettings.setSupportZoom(true);
            }
        }

        String useWideViewPort = settings.get("usewideviewport");
        if(StringUtils.isNotEmpty(useWideViewPort)) {
            if(useWideViewPort.equalsIgnoreCase("true")) {
                webSettings.setUseWideViewPort(true);
            }
        }

        String overviewMode = settings.get("overviewmode");
        if(StringUtils.isNotEmpty(overviewMode)) {
            if(overviewMode.equalsIgnoreCase("true")) {
                webSettings.setLoadWithOverviewMode(true);
            }
        }

        String appCacheEnabled = settings.get("appcache");
        if(StringUtils.isNotEmpty(appCacheEnabled)) {
            if(appCacheEnabled.equalsIgnoreCase("true")) {
                webSettings.setAppCacheEnabled(true);
            } else if(appCacheEnabled.equalsIgnoreCase("false")) {
                webSettings.setAppCacheEnabled(false);
            }
        }

        String appCachePath = settings.get("appcachepath");
        // The path is passed on as given, whether or not appcache was set.
        if(StringUtils.isNotEmpty(appCachePath)) {
            webSettings.setAppCachePath(appCachePath);
        }
    }
}
