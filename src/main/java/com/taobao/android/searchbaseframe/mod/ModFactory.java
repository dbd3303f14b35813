package com.taobao.android.searchbaseframe.mod;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.util.HashMap;
import java.util.Map;

/**
 * The module widget creator of each module bean class.
 */
public class ModFactory<PARAM, BEAN> {
    private final SCore mCore;
    /**
     * Keyed by exact bean class; create() resolves subclasses by walking up.
     */
    private final Map<Class<?>, Creator<PARAM, ? extends IViewWidget>> mCreators = new HashMap<>();

    public ModFactory(SCore core) {
        mCore = core;
    }

    public void register(Class<? extends BEAN> beanClass, Creator<PARAM, ? extends IViewWidget> creator) {
        // Registering the same class again replaces the earlier creator.
        mCreators.put(beanClass, creator);
    }

    /**
     * Null when no creator is registered for the class (nor for a superclass of it).
     */
    @Nullable
    public IViewWidget create(Class<?> beanClass, PARAM param) {
        // The nearest registered superclass wins; interfaces are not checked. A null class skips
        // the loop and logs.
        for (Class<?> c = beanClass; c != null; c = c.getSuperclass()) {
            Creator<PARAM, ? extends IViewWidget> creator = mCreators.get(c);
            if (creator != null) {
                return creator.create(param);
            }
        }
        mCore.log().e("ModFactory", "no mod widget for " + beanClass);
        return null;
    }
}
