/*
 * Picks which configured YapFixItem applies to an intercepted method call. Each comparison is
 * delegated to YapFixItem.match with the running app version, and toString serializes the config
 * to JSON.
 */
package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

import android.text.TextUtils;

import com.alibaba.yap.YapMethodContext;

import h.c.a.f.json.JsonUtil;
import app.config3.AppVersion;

import java.io.Serializable;
import java.util.List;

public class YapFixConfig extends Switch implements Serializable {

    public List<YapFixItem> fixItems;

    /**
     * Returns the first item in list order that matches, so the order of fixItems decides between
     * overlapping entries. Returns null when the list is empty, the class or context is null, or
     * the method name is empty.
     */
    public YapFixItem match(Class cls, String method, YapMethodContext yapMethodContext) {
        if (fixItems != null && fixItems.size() > 0) {
            if (cls != null && !TextUtils.isEmpty(method) && yapMethodContext != null) {
                String clsName = cls.getName();
                for (int i = 0; i < fixItems.size(); i++) {
                    YapFixItem item = fixItems.get(i);
                    if (item != null) {
                        if (item.match(AppVersion.getVersion(), clsName, method, yapMethodContext)) {
                            return item;
                        }
                    }

                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        String ret = "";
        try {
            ret = JsonUtil.toJsonString(this);
        } catch (Throwable t) {

        }
        return ret;
    }
}
