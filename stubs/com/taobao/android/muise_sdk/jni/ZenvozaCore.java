// Stand-in for the muise engine's native core (libZenvozaCore / libQkingCore), which can't be had.
// The native bridge hands its calls here when the library is missing. It keeps each instance's
// template: prepare takes the template bytes and reports prepare success; render and refresh
// report success when a template was prepared and failure (code 1, not fatal) otherwise; execute
// reports success. A template of the server's shape (a JSON object: "texts", patterns of the data's
// {fields}; "each", the data's array with one row per element, else one row of the data; "click",
// the module call a tap on a row makes, its args "{}" for the row, other values filled from the
// row's fields and passed as text) renders plainly: each row's texts, a tap making its call. Events, messages and callback results the script would get are kept for reading. A
// script's module call is made with callModule.
package com.taobao.android.muise_sdk.jni;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.ui.UINode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ZenvozaCore {
    private static final Map<Long, Engine> ENGINES = new ConcurrentHashMap<>();

    private ZenvozaCore() {
    }

    /** What the core keeps of one instance. */
    public static final class Engine {
        public final MUSDKInstance instance;
        public volatile byte[] template;
        public volatile String renderData;
        public final List<String> messages = new ArrayList<>();
        /** What each script callback was called with, by callback id (latest call). */
        public final Map<Integer, MUSValue[]> callbacks = new ConcurrentHashMap<>();

        Engine(MUSDKInstance instance) {
            this.instance = instance;
        }
    }

    public static long bindInstance(MUSDKInstance instance, int instanceId) {
        long ptr = instanceId + 1L;
        ENGINES.put(ptr, new Engine(instance));
        return ptr;
    }

    public static Engine engine(MUSDKInstance instance) {
        return ENGINES.get(instance.getNativePtr());
    }

    public static void prepare(MUSDKInstance instance, byte[] templateBinary, String templateUrl) {
        Engine engine = engine(instance);
        if (engine == null) {
            return;
        }
        engine.template = templateBinary;
        instance.prepareSuccess();
    }

    public static void render(MUSDKInstance instance, String data, String options) {
        Engine engine = engine(instance);
        if (engine == null) {
            return;
        }
        if (engine.template == null) {
            instance.renderFail(1, "no template prepared");
            return;
        }
        engine.renderData = data;
        show(instance, engine.template, data);
        instance.renderSuccess();
    }

    public static void refresh(MUSDKInstance instance, String data, String options) {
        Engine engine = engine(instance);
        if (engine == null) {
            return;
        }
        if (engine.template == null) {
            instance.refreshFail(1, "no template prepared");
            return;
        }
        engine.renderData = data;
        show(instance, engine.template, data);
        instance.refreshSuccess();
    }

    public static void execute(MUSDKInstance instance, MUSValue[] values) {
        if (engine(instance) != null) {
            instance.executeSuccess();
        }
    }

    public static void message(MUSDKInstance instance, String message) {
        Engine engine = engine(instance);
        if (engine != null) {
            synchronized (engine.messages) {
                engine.messages.add(message);
            }
        }
    }

    public static void callback(MUSDKInstance instance, int callbackId, MUSValue[] values, boolean keepAlive) {
        Engine engine = engine(instance);
        if (engine != null) {
            engine.callbacks.put(callbackId, values == null ? new MUSValue[0] : values);
        }
    }

    public static void destroyInstance(long nativePtr) {
        ENGINES.remove(nativePtr);
    }

    private static void show(MUSDKInstance instance, byte[] template, String data) {
        String text = new String(template, StandardCharsets.UTF_8);
        if (text.startsWith("{")) {
            TemplateNode node = new TemplateNode(JSON.parseObject(text), JSON.parseObject(data));
            node.setInstance(instance);
            instance.setRootNode(node);
        }
    }

    /** The rendered template: a column of rows, each the row's texts. */
    static final class TemplateNode extends UINode {
        private final JSONObject spec;
        private final List<JSONObject> rows = new ArrayList<>();

        TemplateNode(JSONObject spec, JSONObject data) {
            super(0);
            this.spec = spec;
            JSONArray each = spec.getString("each") == null ? null : data.getJSONArray(spec.getString("each"));
            for (int i = 0; each != null && i < each.size(); i++) {
                rows.add(each.getJSONObject(i));
            }
            if (each == null) {
                rows.add(data);
            }
        }

        @Override
        protected Object onCreateMountContent(Context context) {
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setBackgroundColor(android.graphics.Color.WHITE);
            JSONArray texts = spec.getJSONArray("texts");
            JSONObject click = spec.getJSONObject("click");
            for (JSONObject row : rows) {
                LinearLayout rowView = new LinearLayout(context);
                rowView.setOrientation(LinearLayout.VERTICAL);
                for (int i = 0; texts != null && i < texts.size(); i++) {
                    TextView textView = new TextView(context);
                    textView.setText(fill(texts.getString(i), row));
                    rowView.addView(textView);
                }
                if (click != null) {
                    rowView.setOnClickListener(v -> callModule(getInstance(), click.getString("module"),
                            click.getString("method"), args(click.getJSONArray("args"), row)));
                }
                column.addView(rowView);
            }
            return column;
        }

        private static MUSValue[] args(JSONArray args, JSONObject row) {
            MUSValue[] values = new MUSValue[args == null ? 0 : args.size()];
            for (int i = 0; i < values.length; i++) {
                Object arg = args.get(i);
                values[i] = arg == null ? null : "{}".equals(arg) ? MUSValue.ofJSON(row)
                        : MUSValue.ofString(arg instanceof JSONObject ? filled((JSONObject) arg, row).toJSONString() : fill(arg.toString(), row));
            }
            return values;
        }

        private static JSONObject filled(JSONObject pattern, JSONObject row) {
            JSONObject out = new JSONObject();
            for (String key : pattern.keySet()) {
                out.put(key, fill(pattern.getString(key), row));
            }
            return out;
        }

        private static String fill(String pattern, JSONObject row) {
            StringBuilder out = new StringBuilder();
            int at = 0;
            for (int open; (open = pattern.indexOf('{', at)) >= 0 && pattern.indexOf('}', open) > open; ) {
                int close = pattern.indexOf('}', open);
                String value = row.getString(pattern.substring(open + 1, close));
                out.append(pattern, at, open).append(value == null ? "" : value);
                at = close + 1;
            }
            return out.append(pattern.substring(at)).toString();
        }
    }

    /** The script's call of a module method. */
    public static MUSValue callModule(MUSDKInstance instance, String module, String method, MUSValue... args) {
        return instance.callModuleMethod(MUSValue.ofString(module), MUSValue.ofString(method), args);
    }
}
