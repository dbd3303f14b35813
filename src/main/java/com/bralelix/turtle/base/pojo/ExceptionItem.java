/*
 * Describes one exception pattern and tests a throwable against it. match requires three
 * independent checks to pass: listed stack frames, a message fragment and the root-cause class. An
 * empty criterion counts as a pass, and a "*" in it makes that check pass unconditionally.
 */
package com.bralelix.turtle.base.pojo;

import android.text.TextUtils;

import java.util.List;

public class ExceptionItem {
    public String type;
    public String detailMessage;
    public String causeType;
    public List<String> stackFrameList;


    /**
     * Returns the deepest throwable in the chain below cause, never cause itself. Example: A
     * caused by B caused by C gives C, A caused by B gives B, and A with no cause gives null.
     * cause must be non-null.
     */
    private Throwable getRootCause(Throwable cause) {
        Throwable tmpCause = cause.getCause();
        Throwable result = tmpCause;
        while (tmpCause != null && tmpCause.getCause() != null) {
            result = tmpCause.getCause();
            tmpCause = tmpCause.getCause();
        }
        return result;
    }

    /**
     * Example with causeType "java.io.IOException": a RuntimeException caused by an IOException
     * matches, but a bare IOException does not, because the top-level throwable's own class is
     * never compared. Only the root cause's fully qualified name is compared, exactly.
     */
    private boolean matchCauseType(Throwable cause) {
        String causeName;
        if (!TextUtils.isEmpty(causeType)) {
            if (causeType.contains("*")) {
                return true;
            }
            if (cause.getCause() != null) {
                Throwable rootCause = getRootCause(cause);
                if (rootCause != null) {
                    causeName = rootCause.getClass().getName();
                    if (causeType.equals(causeName)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Plain substring test: detailMessage "timeout" matches dm "read timeout after 5s". A null or
     * empty dm fails unless detailMessage is empty or contains "*".
     */
    private boolean matchExceptionMessage(String dm) {
        if (!TextUtils.isEmpty(detailMessage)) {
            if (detailMessage.contains("*")) {
                return true;
            }
            if (TextUtils.isEmpty(dm) || !dm.contains(detailMessage)) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Every listed frame must be found (AND, not OR). Here "*" must be a whole list element,
     * unlike the contains check on the string fields.
     */
    private boolean matchStackFrame(Throwable cause) {
        String item;
        if (stackFrameList != null && stackFrameList.size() > 0) {
            if (stackFrameList.contains("*")) {
                return true;
            }
            for (int i = 0; i < stackFrameList.size(); i++) {
                item = stackFrameList.get(i);
                if (!stackFrameExist(item, cause)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断栈是否存在某个Frame
     */
    private boolean stackFrameExist(String item, Throwable cause) {
        // Frames are written as fully qualified class name, a dot and the method name, compared
        // exactly with no line numbers. The search covers this throwable's trace and then each
        // cause in turn through recursion. An empty item returns false, so an empty string in
        // stackFrameList makes matchStackFrame fail.
        boolean result = false;
        if (!TextUtils.isEmpty(item)) {
            StackTraceElement elements[] = cause.getStackTrace();
            StackTraceElement element;
            if (elements != null && elements.length > 0) {
                for (int i = 0; i < elements.length; i++) {
                    element = elements[i];
                    if (element != null && item.equals(element.getClassName() + "." + element.getMethodName())) {
                        result = true;
                        break;
                    }
                }
            }
            // 如果没有在异常，而且存在cause，则往上追一层
            if (!result) {
                Throwable tmp = cause.getCause();
                if (tmp != null) {
                    return stackFrameExist(item, tmp);
                }
            }
        }
        return result;
    }

    /**
     * 判断异常堆栈是否匹配
     */
    public boolean match(String dm, Throwable cause) {
        // Checks short-circuit in this order: frames, message, cause type. cause is dereferenced
        // only when stackFrameList or causeType is non-empty.
        if (matchStackFrame(cause) && matchExceptionMessage(dm)) {
            if (matchCauseType(cause)) {
                return true;
            }
        }
        return false;
    }
}
