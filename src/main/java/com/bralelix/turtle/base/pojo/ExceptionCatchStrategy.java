/*
 * Decides whether a thrown exception matches any configured rule. Rules are ExceptionItem entries
 * in fixList. exceptionMatch first keeps only the entries whose type equals the given type name,
 * then asks each one in turn to match the message and throwable. add appends rules.
 */
package com.bralelix.turtle.base.pojo;

import com.bralelix.framework.crashreporter.pojo.Switch;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ExceptionCatchStrategy extends Switch {
    /**
     * Starts as an empty list rather than null, so lookups work before any add; being public, it
     * can still be replaced wholesale.
     */
    public List<ExceptionItem> fixList = new ArrayList<>();

    /**
     * Always returns a new non-null list: empty for an empty or null type, otherwise the entries
     * whose type equals cmpType exactly, in list order, null entries skipped.
     */
    private List<ExceptionItem> getTypeExceptionList(String cmpType) {
        List<ExceptionItem> exceptionList = new ArrayList<ExceptionItem>();
        if (!TextUtils.isEmpty(cmpType)) {
            ExceptionItem item;
            for (int i = 0; i < fixList.size(); i++) {
                item = fixList.get(i);
                if (item != null && cmpType.equals(item.type)) {
                    exceptionList.add(item);
                }
            }
        }
        return exceptionList;
    }

    /**
     * 如果存在异常固化则返回 true，否则返回 false。
     */
    public boolean exceptionMatch(String typeName, String dm, Throwable cause) {
        // Any Throwable raised while matching is swallowed, so a failing check reads as no match
        // rather than a new crash. The first candidate whose match succeeds ends the scan.
        try {
            if (!TextUtils.isEmpty(typeName)) {
                ExceptionItem tmp;
                List<ExceptionItem> exceptionList = getTypeExceptionList(typeName);
                if (exceptionList != null && exceptionList.size() > 0) {
                    for (int i = 0; i < exceptionList.size(); i++) {
                        tmp = exceptionList.get(i);
                        if (tmp != null && tmp.match(dm, cause)) {
                            return true;
                        }
                    }
                }
            }
        }
        catch(Throwable e) {
        }
        return false;
    }

    /**
     * Null items are ignored, and nothing is added if fixList has been set to null.
     */
    public void add(ExceptionItem item) {
        if (fixList != null && item != null) {
            fixList.add(item);
        }
    }
}
