// Stand-in for the process-interaction SDK (MainProcessLifeManager): keeps the callbacks told about
// sub-process activities. No sub process runs here, so none are called.
package com.taobao.process.interaction.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainProcessLifeManager {
    private static final MainProcessLifeManager INSTANCE = new MainProcessLifeManager();
    private final List<MultiProcessLifeCycleCallback> callbacks = new CopyOnWriteArrayList<>();

    public static MainProcessLifeManager getInstance() {
        return INSTANCE;
    }

    public void registerActivityLifecycleCallbacks(MultiProcessLifeCycleCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public List<MultiProcessLifeCycleCallback> getCallbacks() {
        return callbacks;
    }
}
