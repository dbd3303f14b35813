package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

import android.text.TextUtils;

import h.c.a.f.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity WindowCallback修复实体bean
 */

public class WindowCallbackFixStrategy extends Switch {

    public FixStrategy fixStrategy;

    public static class FixStrategy extends Switch {
        public boolean fixAll;

        public List<FixMethod> methodList;

        /**
         * Skips a null argument and creates the list only on first use, so methodList stays null
         * until something is added. Returns this so calls can be chained.
         */
        public FixStrategy addMethod(FixMethod fixMethod) {
            if (fixMethod != null) {
                if (methodList == null) {
                    methodList = new ArrayList<>();
                }
                methodList.add(fixMethod);
            }
            return this;
        }

        /**
         * Scans linearly for the first entry whose name equals the argument exactly, so with
         * duplicate names the earliest added wins. Returns null for an empty or null name, a null
         * list, or no match.
         */
        public FixMethod getFixMethod(String name) {
            if (!TextUtils.isEmpty(name)) {
                if (methodList != null) {
                    for (int i = 0; i < methodList.size(); i++) {
                        FixMethod fixMethod = methodList.get(i);
                        if (fixMethod != null && name.equals(fixMethod.name)) {
                            return fixMethod;
                        }
                    }
                }
            }

            return null;
        }

        public boolean isFixAll() {
            return fixAll;
        }

        public void setFixAll(boolean fixAll) {
            this.fixAll = fixAll;
        }
    }

    public static class FixMethod {
        public String name;
        public String rtype;
        public String rvalue;

        public String getName() {
            return name;
        }

        public String getReturnType() {
            return rtype;
        }

        public String getReturnValue() {
            return rvalue;
        }

        public FixMethod setName(String name) {
            this.name = name;
            return this;
        }

        public FixMethod setReturnType(String rtype) {
            this.rtype = rtype;
            return this;
        }

        public FixMethod setReturnValue(String rvalue) {
            this.rvalue = rvalue;
            return this;
        }
    }

    @Override
    public String toString() {
        String ret = "";
        // Any Throwable from serialization is swallowed, leaving the empty string as the result.
        try {
            ret = JsonUtil.toJsonString(this);
        } catch (Throwable t) {

        }
        return ret;
    }
}
