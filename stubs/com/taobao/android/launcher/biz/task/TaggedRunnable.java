// Stand-in for the launcher SDK's TaggedRunnable: the body of a tagged launch task.
package com.taobao.android.launcher.biz.task;

import android.app.Application;

import java.util.HashMap;

public interface TaggedRunnable {
    void run(Application application, HashMap<String, Object> params);
}
