// Stand-in for the Yap script engine SDK's method context: the hooked method's class, receiver,
// arguments and return type, handed to a hot-fix script.
package com.alibaba.yap;

import java.util.List;

public class YapMethodContext {
    private final Class<?> clazz;
    private final Object receiver;
    private final Object[] parameters;
    private final Class<?> returnType;

    private YapMethodContext(Class<?> clazz, Object receiver, Object[] parameters, Class<?> returnType) {
        this.clazz = clazz;
        this.receiver = receiver;
        this.parameters = parameters;
        this.returnType = returnType;
    }

    public static YapMethodContext from(Class<?> clazz, Object receiver, List<Object> parameters, Class<?> returnType) {
        return new YapMethodContext(clazz, receiver, parameters == null ? new Object[0] : parameters.toArray(), returnType);
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public Object getReceiver() {
        return receiver;
    }

    public Object[] getParameters() {
        return parameters;
    }

    public Class<?> getReturnType() {
        return returnType;
    }
}
