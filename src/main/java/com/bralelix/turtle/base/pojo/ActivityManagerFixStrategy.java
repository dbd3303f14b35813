/*
 * Holds configuration for giving chosen methods a fixed return type and return value. The outer
 * switch wraps an AmFixStrategy, which carries a fixAll flag and a list of AmFixMethod entries,
 * each pairing a method name with a return type and return value kept as plain strings. Entries
 * are built with chained setters and added through addMethod, and callers look them up by exact
 * name with getFixMethod. toString renders the whole tree as JSON.
 */
package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

import android.text.TextUtils;

import h.c.a.f.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityManagerFixStrategy extends Switch{
    public AmFixStrategy fixStrategy;

    public static class AmFixStrategy extends Switch {
        public boolean fixAll;
        public List<AmFixMethod> methodList;

        /**
         * Null items are dropped. The list is created on the first non-null add, so methodList
         * stays null until then; returns this so adds can be chained.
         */
        public AmFixStrategy addMethod(AmFixMethod item) {
            if (item != null) {
                if (methodList == null) {
                    methodList = new ArrayList<AmFixMethod>();
                }
                methodList.add(item);
            }
            return this;
        }

        /**
         * Linear scan that returns the first entry whose name equals methodName exactly, so with
         * duplicate names the earliest one wins. Null entries are skipped, and an empty or null
         * name, a null list or no match all give null.
         */
        public AmFixMethod getFixMethod(String methodName) {
            if (!TextUtils.isEmpty(methodName) && methodList != null) {
                AmFixMethod fix;
                for (int i = 0; i < methodList.size(); i++) {
                    fix = methodList.get(i);
                    if (fix != null && methodName.equals(fix.name)) {
                        return fix;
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

    /**
     * One method entry; none of the three strings is parsed or checked here. Each setter returns
     * this, so an entry can be built in one expression, e.g. new
     * AmFixMethod().setName(n).setReturnType(t).setReturnValue(v).
     */
    public static class AmFixMethod {
        public String rvalue;
        public String rtype;
        public String name;

        public String getName () {
            return name;
        }

        public String getReturnType() {
            return rtype;
        }

        public String getReturnValue() {
            return rvalue;
        }

        public AmFixMethod setName(String name) {
            this.name = name;
            return this;
        }

        public AmFixMethod setReturnType(String returnType) {
            this.rtype = returnType;
            return this;
        }

        public AmFixMethod setReturnValue(String returnValue) {
            this.rvalue = returnValue;
            return this;
        }
    }

    @Override
    public String toString() {
        // Any Throwable from serialization is swallowed and the method falls through to return an
        // empty string.
        try {
            return JsonUtil.toJsonString(this);
        }
        catch(Throwable e) {
            // ignore
        }
        return "";
    }
}
