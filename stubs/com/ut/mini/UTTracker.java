// Stand-in for the UT analytics SDK (com.ut.mini.UTTracker): keeps each sent hit (its fields as
// a map: PAGE, EVENTID, ARG1, ARGS and the properties) and the page events, in memory.
package com.ut.mini;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTTracker {
    private final List<Map<String, String>> sentHits = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> globalProperties = new HashMap<>();
    private final Map<Integer, String> pageNames = new HashMap<>();
    private final Map<Integer, Map<String, String>> pageProperties = new HashMap<>();
    private Map<String, String> nextPageProperties;
    private String nextPageUtparam;
    private String currentPage;

    public void send(Map<String, String> hit) {
        if (hit == null) return;
        Map<String, String> copy = new HashMap<>(globalProperties);
        copy.putAll(hit);
        sentHits.add(copy);
    }

    public List<Map<String, String>> getSentHits() {
        synchronized (sentHits) {
            return new ArrayList<>(sentHits);
        }
    }

    public void clearSentHits() {
        sentHits.clear();
    }

    public void setGlobalProperty(String key, String value) {
        if (key == null) return;
        if (value == null) globalProperties.remove(key);
        else globalProperties.put(key, value);
    }

    public String getGlobalProperty(String key) {
        return globalProperties.get(key);
    }

    public void pageAppear(Object page) {
        pageAppear(page, null);
    }

    public void pageAppear(Object page, String pageName) {
        if (page == null) return;
        String name = pageName != null ? pageName : page.getClass().getSimpleName();
        pageNames.put(System.identityHashCode(page), name);
        currentPage = name;
        Map<String, String> props = pageProperties.computeIfAbsent(System.identityHashCode(page), k -> new HashMap<>());
        if (nextPageProperties != null) {
            props.putAll(nextPageProperties);
            nextPageProperties = null;
        }
        UTPageHitHelper.getInstance().setCurrentPageName(name);
    }

    public void pageAppear(Object page, String pageName, boolean doNotSkip) {
        pageAppear(page, pageName);
    }

    public void pageAppearDonotSkip(Object page) {
        pageAppear(page, null);
    }

    public void pageAppearDonotSkip(Object page, String pageName) {
        pageAppear(page, pageName);
    }

    /**
     * Records the page view hit (event 2001) with the page's properties.
     */
    public void pageDisAppear(Object page) {
        if (page == null) return;
        Integer key = System.identityHashCode(page);
        String name = pageNames.remove(key);
        if (name == null) return;
        Map<String, String> hit = new HashMap<>();
        Map<String, String> props = pageProperties.remove(key);
        if (props != null) hit.putAll(props);
        hit.put("PAGE", name);
        hit.put("EVENTID", "2001");
        send(hit);
    }

    public void updatePageName(Object page, String pageName) {
        if (page != null && pageName != null) {
            pageNames.put(System.identityHashCode(page), pageName);
            currentPage = pageName;
            UTPageHitHelper.getInstance().setCurrentPageName(pageName);
        }
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
        if (page == null || properties == null) return;
        Map<String, String> props = pageProperties.get(System.identityHashCode(page));
        if (props == null) {
            props = new HashMap<>();
            pageProperties.put(System.identityHashCode(page), props);
        }
        props.putAll(properties);
    }

    public void updateNextPageProperties(Map<String, String> properties) {
        nextPageProperties = properties == null ? null : new HashMap<>(properties);
    }

    public void updateNextPageUtparam(String utparam) {
        nextPageUtparam = utparam;
    }

    public void updateNextPageUtparamCnt(String utparam) {
    }

    public void updatePageUtparam(Object page, String utparam) {
    }

    public void updatePageUrl(Object page, android.net.Uri uri) {
    }

    public void updatePageStatus(Object page, UTPageStatus status) {
    }

    public void setPageStatusCode(Object page, int code) {
    }

    public void skipPage(Object page) {
    }

    public void skipPageBack(android.app.Activity page) {
    }

    public String getPageSpmUrl(android.app.Activity page) {
        Map<String, String> props = page == null ? null : pageProperties.get(System.identityHashCode(page));
        return props == null ? null : props.get("spm-url");
    }

    public String getPageSpmPre(android.app.Activity page) {
        Map<String, String> props = page == null ? null : pageProperties.get(System.identityHashCode(page));
        return props == null ? null : props.get("spm-pre");
    }

    public String getCurrentPage() {
        return currentPage;
    }

    private String h5Url;

    public void setH5Url(String url) {
        h5Url = url;
    }

    public void addTPKCache(String pageName, String tpk) {
    }

    public void addTPKItem(h.c.b.c.e.r tpkItem) {
    }

    public void commitExposureData() {
    }

    public Map<String, String> getPageAllProperties(android.app.Activity page) {
        return getPageProperties(page);
    }

    public Map<String, String> getPageProperties(Object page) {
        Map<String, String> props = page == null ? null : pageProperties.get(System.identityHashCode(page));
        return props == null ? null : new HashMap<>(props);
    }

    public String getPageScmPre(android.app.Activity page) {
        Map<String, String> props = page == null ? null : pageProperties.get(System.identityHashCode(page));
        return props == null ? null : props.get("scm-pre");
    }

    public void refreshExposureData() {
    }

    public void refreshExposureData(String context) {
    }

    public void refreshExposureDataByViewId(String context, String viewId) {
    }

    public void setAppKey(String appKey) {
    }

    public void setCommitImmediatelyExposureBlock(String keys) {
    }

    public void setExposureTag(android.view.View view, String viewId, String exposureArg1, Map<String, String> exposureArgs) {
    }

    public void skipNextPageBack() {
    }

    public void skipPageBackForever(android.app.Activity activity, boolean skip) {
    }

    public void removeGlobalProperty(String key) {
        setGlobalProperty(key, null);
    }
}
