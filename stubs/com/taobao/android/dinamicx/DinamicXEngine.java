// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.DinamicXEngine). The real
// engine downloads compiled templates and lays them out; this one keeps the set of "downloaded"
// templates (any template asked for downloads at once) and renders a template as a vertical list
// of the text values in its data, so a floor shows its fields.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DinamicXEngine {
    /** Downloaded templates by name (shared by all engines, as the template files are). */
    static final Map<String, DXTemplateItem> TEMPLATES = new ConcurrentHashMap<>();
    private static boolean initialized;

    final String bizType;
    final List<IDXNotificationListener> listeners = new ArrayList<>();

    public DinamicXEngine(DXEngineConfig config) {
        this.bizType = config == null ? null : config.bizType;
    }

    public static void initialize(Context context, Object config) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public void registerNotificationListener(IDXNotificationListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public DXTemplateItem fetchTemplate(DXTemplateItem item) {
        return item == null || item.name == null ? null : TEMPLATES.get(item.name);
    }

    public void downLoadTemplates(List<DXTemplateItem> items) {
        if (items == null) return;
        final DXNotificationResult result = new DXNotificationResult();
        for (DXTemplateItem item : items) {
            if (item == null || item.name == null) continue;
            TEMPLATES.put(item.name, item);
            result.finishedTemplateItems.add(item);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IDXNotificationListener listener : new ArrayList<>(listeners)) {
                listener.onNotificationListener(result);
            }
        });
    }

    public DXResult<DXRootView> preCreateView(Context context, DXTemplateItem item) {
        return createView(context, item);
    }

    public DXResult<DXRootView> createView(Context context, DXTemplateItem item) {
        if (item == null || fetchTemplate(item) == null) {
            return new DXResult<>(null, new DXResult.DXError("template not downloaded: " + item));
        }
        DXRootView view = new DXRootView(context);
        view.dxTemplateItem = item;
        return new DXResult<>(view);
    }

    public DXResult<DXRootView> renderTemplate(Context context, DXRootView rootView, DXTemplateItem item,
                                               JSONObject data, int position, DXRenderOptions options) {
        if (rootView == null) {
            return new DXResult<>(null, new DXResult.DXError("no root view"));
        }
        if (item != null) rootView.dxTemplateItem = item;
        rootView.data = data;
        rootView.removeAllViews();
        addTexts(context, rootView, data);
        return new DXResult<>(rootView);
    }

    private static void addTexts(Context context, DXRootView rootView, Object value) {
        if (value instanceof JSONObject) {
            for (Object child : ((JSONObject) value).values()) addTexts(context, rootView, child);
        } else if (value instanceof JSONArray) {
            for (Object child : (JSONArray) value) addTexts(context, rootView, child);
        } else if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) addTexts(context, rootView, child);
        } else if (value instanceof List) {
            for (Object child : (List<?>) value) addTexts(context, rootView, child);
        } else if (value instanceof String && !isLink((String) value) || value instanceof Number) {
            TextView text = new TextView(context);
            text.setText(String.valueOf(value));
            rootView.addView(text);
        }
    }

    private static boolean isLink(String value) {
        return value.isEmpty() || value.startsWith("http") || value.startsWith("/") || "true".equals(value)
                || "false".equals(value);
    }

    public void onRootViewAppear(DXRootView rootView) {
    }

    public void onRootViewDisappear(DXRootView rootView) {
    }

    public void registerDXRootViewLifeCycle(DXRootView rootView, DXRootView.DXRootViewLifeCycle lifeCycle) {
        if (rootView != null) rootView.lifeCycle = lifeCycle;
    }
}
