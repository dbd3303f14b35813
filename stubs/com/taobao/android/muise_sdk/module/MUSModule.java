// Stand-in for the muise engine's script module base (com.taobao.android.muise_sdk.module.MUSModule):
// a module belongs to one instance; generated modules dispatch by name themselves, others are
// called by reflection on their @MUSMethod methods, an override counting as marked when the base method
// it overrides is (arguments converted to the parameter types).
package com.taobao.android.muise_sdk.module;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taobao.android.muise_sdk.MUSDKInstance;
import com.taobao.android.muise_sdk.MUSInstance;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.ui.MUSMethod;
import com.taobao.android.muise_sdk.util.MUSUtils;

import java.lang.reflect.Method;

public abstract class MUSModule {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String mModuleName;
    private MUSDKInstance mInstance;

    public MUSModule(String moduleName, MUSDKInstance instance) {
        mModuleName = moduleName;
        mInstance = instance;
    }

    public String getModuleName() {
        return mModuleName;
    }

    public MUSInstance getInstance() {
        return mInstance;
    }

    public boolean isGenerated() {
        return false;
    }

    public static MUSValue getArgument(MUSValue[] args, int index) {
        return args != null && index >= 0 && index < args.length ? args[index] : null;
    }

    public Object onDispatchMethod(MUSModule module, String method, MUSValue[] args, Object executeContext) {
        for (Method m : getClass().getMethods()) {
            if (!m.getName().equals(method) || !isMarked(m)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                values[i] = MUSUtils.parseArgument(mInstance, executeContext, types[i], getArgument(args, i));
            }
            try {
                return m.invoke(this, values);
            } catch (Exception e) {
                throw new RuntimeException("module " + mModuleName + "." + method + " failed", e);
            }
        }
        return null;
    }

    /** A method is a module method when it, or the base method it overrides, carries @MUSMethod. */
    private static boolean isMarked(Method m) {
        for (Class<?> c = m.getDeclaringClass(); c != null; c = c.getSuperclass()) {
            try {
                if (c.getDeclaredMethod(m.getName(), m.getParameterTypes()).isAnnotationPresent(MUSMethod.class)) {
                    return true;
                }
            } catch (NoSuchMethodException ignored) {
            }
        }
        return false;
    }

    public void dispatchMethodToMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public void onModuleDestroy(MUSModule module) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    public final void destroy() {
        onModuleDestroy(this);
        onDestroy();
        mInstance = null;
    }
}
