// Stand-in for the muise engine's module registry (com.taobao.android.muise_sdk.module.MUSModuleManager):
// modules are registered by name (a factory or a class with a (String, MUSDKInstance)
// constructor); each instance makes its own module on first call.
package com.taobao.android.muise_sdk.module;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.bridge.NativeInvokeHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSModuleManager {
    private static final Map<String, ModuleFactory<? extends MUSModule>> FACTORIES = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends MUSModule>> CLASSES = new ConcurrentHashMap<>();

    public static void registerModule(String name, ModuleFactory<? extends MUSModule> factory) {
        CLASSES.remove(name);
        FACTORIES.put(name, factory);
    }

    public static void registerModule(String name, Class<? extends MUSModule> cls) {
        FACTORIES.remove(name);
        CLASSES.put(name, cls);
    }

    public static boolean hasModule(String name) {
        return FACTORIES.containsKey(name) || CLASSES.containsKey(name);
    }

    public static MUSModule createModule(String name, MUSDKInstance instance) {
        ModuleFactory<? extends MUSModule> factory = FACTORIES.get(name);
        if (factory != null) {
            return factory.buildModule(name, instance);
        }
        Class<? extends MUSModule> cls = CLASSES.get(name);
        if (cls == null) {
            return null;
        }
        try {
            return cls.getConstructor(String.class, MUSDKInstance.class).newInstance(name, instance);
        } catch (Exception e) {
            throw new RuntimeException("cannot create module " + name, e);
        }
    }

    /**
     * Runs a module method for the instance; null when no module of that name is registered.
     */
    public static Object callModuleMethod(MUSDKInstance instance, String moduleName, String method,
                                          MUSValue[] args, NativeInvokeHelper helper) {
        MUSModule module = instance.getModule(moduleName);
        if (module == null) {
            module = createModule(moduleName, instance);
            if (module == null) {
                return null;
            }
            instance.addModule(moduleName, module);
        }
        return module.onDispatchMethod(module, method, args, instance.getExecuteContext());
    }
}
