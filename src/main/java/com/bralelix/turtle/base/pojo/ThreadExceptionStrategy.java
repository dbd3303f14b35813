/*
 * Switch carrying thread names and regex patterns to ignore plus an ignoreAll flag; no matching
 * happens here. toString returns JSON or an empty string.
 */
package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

import h.c.a.f.json.JsonUtil;

import java.util.List;

public class ThreadExceptionStrategy extends Switch{
    public List<String> ignoreNameList;
    public List<String> ignoreRegexList;
    public boolean ignoreAll;


    @Override
    public String toString() {
        try {
            return JsonUtil.toJsonString(this);
        }
        catch(Throwable e) {
            // ignore
        }
        return "";
    }
}
