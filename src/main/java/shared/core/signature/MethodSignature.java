package shared.core.signature;

/**
 * A parsed JVM method descriptor: its parameter and return classes.
 */
public final class MethodSignature {
    private final Class<?>[] parameterTypes;
    private final Class<?> returnType;

    public MethodSignature(Class<?>[] parameterTypes, Class<?> returnType) {
        this.parameterTypes = parameterTypes;
        this.returnType = returnType;
    }

    /**
     * Returns the array itself, so changes by the caller show in this signature.
     */
    public Class<?>[] getParameterTypes() {
        return parameterTypes;
    }

    public Class<?> getReturnType() {
        return returnType;
    }
}
