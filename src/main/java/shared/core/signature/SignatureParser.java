package shared.core.signature;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a JVM method descriptor such as "(Landroid/app/Activity;Landroid/os/Bundle;)V" into the
 * classes it names. A class that cannot be loaded makes the whole parse fail.
 */
public final class SignatureParser {
    private SignatureParser() {
    }

    public static MethodSignature parse(String descriptor) throws ClassNotFoundException {
        // A malformed outer shape gives null. A type inside that cannot be read or loaded throws
        // ClassNotFoundException instead.
        if (descriptor == null || !descriptor.startsWith("(")) {
            return null;
        }
        int close = descriptor.indexOf(')');
        if (close < 0) {
            return null;
        }
        List<Class<?>> params = new ArrayList<>();
        // A one-element array lets readType advance the shared position.
        int[] pos = {1};
        // Each readType call consumes one whole type, so the loop stops at ')'.
        while (pos[0] < close) {
            params.add(readType(descriptor, pos));
        }
        // Skips past ')'; a descriptor ending there gets a void return.
        pos[0] = close + 1;
        Class<?> returnType = pos[0] < descriptor.length() ? readType(descriptor, pos) : void.class;
        return new MethodSignature(params.toArray(new Class<?>[0]), returnType);
    }

    private static Class<?> readType(String s, int[] pos) throws ClassNotFoundException {
        char c = s.charAt(pos[0]++);
        switch (c) {
            case 'Z': return boolean.class;
            case 'B': return byte.class;
            case 'C': return char.class;
            case 'S': return short.class;
            case 'I': return int.class;
            case 'J': return long.class;
            case 'F': return float.class;
            case 'D': return double.class;
            case 'V': return void.class;
            case 'L': {
                int end = s.indexOf(';', pos[0]);
                String name = s.substring(pos[0], end).replace('/', '.');
                pos[0] = end + 1;
                // false loads without initializing, so no static initializer runs.
                return Class.forName(name, false, SignatureParser.class.getClassLoader());
            }
            case '[': {
                // Array names keep descriptor form: "[Ljava/lang/String;" loads as
                // "[Ljava.lang.String;", which Class.forName accepts.
                int start = pos[0] - 1;
                readType(s, pos);
                String name = s.substring(start, pos[0]).replace('/', '.');
                return Class.forName(name, false, SignatureParser.class.getClassLoader());
            }
            default:
                throw new ClassNotFoundException("bad descriptor " + s);
        }
    }
}
