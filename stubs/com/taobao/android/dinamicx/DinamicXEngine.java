// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.DinamicXEngine). The real
// engine downloads compiled templates and lays them out; this one keeps the set of "downloaded"
// templates (any template asked for downloads at once) and renders a template as a vertical list
// of the text values in its data (the "fields" when there are), so a floor shows its fields. Its
// one built-in template binds the events the app registers handlers for: an "ut_exposure" event of
// the data binds the spm (BIND_SPM) and records an exposure (EXPOSURE) on render, and a tap on a
// text of an item with a "url" (or "link") calls TAP with that url. The compiled templates hold the
// expressions that call the app's data parsers; here a data text written as such an expression,
// "@<parser key>{'arg', ...}", shows what the parser registered under that key returns for the args
// (nothing when it returns null). The parsers, widgets and event handlers of the global config given
// to initialize serve every engine that has none of its own under the key.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.parser.IDXDataParser;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DinamicXEngine {
    /** Downloaded templates by name (shared by all engines, as the template files are). */
    static final Map<String, DXTemplateItem> TEMPLATES = new ConcurrentHashMap<>();
    private static boolean initialized;
    private static DXGlobalInitConfig globalConfig;

    public static final long TAP = 34696035233L;
    public static final long BIND_SPM = 4692565160228417748L;
    public static final long EXPOSURE = 2355536058331757187L;

    final String bizType;
    final List<IDXNotificationListener> listeners = new ArrayList<>();
    final Map<Long, IDXEventHandler> handlers = new ConcurrentHashMap<>();
    final Map<Long, IDXDataParser> parsers = new ConcurrentHashMap<>();
    private static final Pattern EXPRESSION = Pattern.compile("@(-?\\d+)\\{(.*)\\}");
    public Object userContext;

    public DinamicXEngine(DXEngineConfig config) {
        this.bizType = config == null ? null : config.bizType;
    }

    public static void initialize(Context context, Object config) {
        if (config instanceof DXGlobalInitConfig) globalConfig = (DXGlobalInitConfig) config;
        initialized = true;
    }

    /** The global config given to initialize (null before). */
    public static DXGlobalInitConfig getGlobalConfig() {
        return globalConfig;
    }

    public static com.taobao.android.dinamicx.widget.IDXWebImageInterface getWebImageInterface() {
        return globalConfig == null ? null : globalConfig.webImageInterface;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public void registerDXEventHandler(long eventId, IDXEventHandler handler) {
        if (handler != null) handlers.put(eventId, handler);
    }

    public void registerDataParser(long parserId, IDXDataParser parser) {
        if (parser != null) parsers.put(parserId, parser);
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

    /** Nothing is laid out ahead here: a template renders when its view is bound. */
    public void preRenderTemplate(Context context, DXTemplateItem item, JSONObject data, int position,
                                  DXRenderOptions options) {
    }

    public DXResult<DXRootView> renderTemplate(Context context, DXRootView rootView, DXTemplateItem item,
                                               JSONObject data, int position, DXRenderOptions options) {
        if (rootView == null) {
            return new DXResult<>(null, new DXResult.DXError("no root view"));
        }
        if (item != null) rootView.dxTemplateItem = item;
        if (position >= 0) rootView.position = position;
        rootView.data = data;
        rootView.removeAllViews();
        Object user = options != null && options.userContext != null ? options.userContext : userContext;
        DXRuntimeContext runtime = new DXRuntimeContext(rootView, rootView, data, bizType, user);
        Object fields = data == null ? null : data.get("fields");
        addTexts(context, rootView, fields instanceof Map ? fields : data, null, runtime);
        bindAppearEvents(data, runtime);
        return new DXResult<>(rootView);
    }

    private void bindAppearEvents(JSONObject data, DXRuntimeContext runtime) {
        JSONObject events = data == null ? null : data.getJSONObject("events");
        JSONArray onAppear = events == null ? null : events.getJSONArray("onAppear");
        if (onAppear == null) return;
        for (int i = 0; i < onAppear.size(); i++) {
            JSONObject event = onAppear.getJSONObject(i);
            JSONObject fields = event == null ? null : event.getJSONObject("fields");
            if (fields == null || !"ut_exposure".equals(event.getString("type")) || fields.getString("spm") == null) continue;
            fire(BIND_SPM, new Object[]{fields.getString("spm")}, runtime);
            fire(EXPOSURE, new Object[]{true}, runtime);
        }
    }

    private void fire(long eventId, Object[] args, DXRuntimeContext runtime) {
        IDXEventHandler handler = handlers.get(eventId);
        if (handler == null && globalConfig != null) handler = globalConfig.dxEventHandlerMap.get(eventId);
        if (handler != null) handler.handleEvent(new DXEvent(eventId), args, runtime);
    }

    private void addTexts(Context context, DXRootView rootView, Object value, String url, DXRuntimeContext runtime) {
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            Object link = map.get("url") != null ? map.get("url") : map.get("link");
            String itemUrl = link instanceof String ? (String) link : url;
            for (Object child : map.values()) addTexts(context, rootView, child, itemUrl, runtime);
        } else if (value instanceof List) {
            for (Object child : (List<?>) value) addTexts(context, rootView, child, url, runtime);
        } else if (value instanceof String && EXPRESSION.matcher((String) value).matches()) {
            Object result = evaluate((String) value, runtime);
            if (result != null) addTexts(context, rootView, String.valueOf(result), url, runtime);
        } else if (value instanceof String && !isLink((String) value) || value instanceof Number) {
            TextView text = new TextView(context);
            text.setText(String.valueOf(value));
            if (url != null) {
                text.setOnClickListener(v -> fire(TAP, new Object[]{url}, runtime));
            }
            rootView.addView(text);
        }
    }

    private Object evaluate(String expression, DXRuntimeContext runtime) {
        Matcher m = EXPRESSION.matcher(expression);
        if (!m.matches()) return null;
        long key = Long.parseLong(m.group(1));
        IDXDataParser parser = parsers.get(key);
        if (parser == null && globalConfig != null) parser = globalConfig.dxDataParserMap.get(key);
        if (parser == null) return null;
        List<Object> args = new ArrayList<>();
        for (String arg : m.group(2).split(",")) {
            String a = arg.trim();
            if (a.isEmpty()) continue;
            args.add(a.startsWith("'") && a.endsWith("'") && a.length() > 1 ? a.substring(1, a.length() - 1) : a);
        }
        return parser.evalWithArgs(args.toArray(), runtime);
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

    /** Drops what the engine cached for rendered templates (the stand-in caches nothing). */
    public void reset() {
    }

    /** Renders the root view's current template again with new data. */
    public void renderTemplate(DXRootView rootView, JSONObject data) {
        if (rootView != null) {
            renderTemplate(rootView.getContext(), rootView, rootView.getDxTemplateItem(), data, -1, null);
        }
    }
}
