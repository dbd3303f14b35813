// Stand-in for the muise engine's native core (libZenvozaCore / libQkingCore), which can't be had.
// The native bridge hands its calls here when the library is missing. It keeps each instance's
// template: prepare takes the template bytes and reports prepare success; render and refresh
// report success when a template was prepared and failure (code 1, not fatal) otherwise; execute
// reports success. What the script would do with events and messages is kept for reading. A
// script's module call is made with callModule.
package com.taobao.android.muise_sdk.jni;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;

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

    public static void destroyInstance(long nativePtr) {
        ENGINES.remove(nativePtr);
    }

    /** The script's call of a module method. */
    public static MUSValue callModule(MUSDKInstance instance, String module, String method, MUSValue... args) {
        return instance.callModuleMethod(MUSValue.ofString(module), MUSValue.ofString(method), args);
    }
}
