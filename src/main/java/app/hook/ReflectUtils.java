/*
 * Reflection helpers that make a field accessible before reading or writing it.
 */
package app.hook;

import java.lang.reflect.Field;

public class ReflectUtils {

    /**
     * Unchecked cast: T is inferred from the caller's assignment, so a wrong type fails there, not
     * here.
     */
    public static <T> T getFieldValue(Object receiver, Field field) throws IllegalAccessException{
        field.setAccessible(true);
        return (T) field.get(receiver);
    }

    public static boolean setFieldValue(Object receiver, Field field, Object oldValue, Object newValue) throws IllegalAccessException {
        // Compared by identity; when the field already holds newValue nothing is written and false
        // is returned.
        if (oldValue == newValue){
            return false;
        }
        field.setAccessible(true);
        field.set(receiver,newValue);
        return true;
    }

}
