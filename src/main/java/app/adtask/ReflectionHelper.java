package app.adtask;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reads fields and calls methods that the ad SDKs do not expose.
 */
public class ReflectionHelper {

    /**
     * The named field on the object's class or the nearest superclass declaring it.
     */
    public static Object readField(Object obj, String name) throws NoSuchFieldException, IllegalAccessException {
        // Walks up to Object, since getDeclaredField ignores inherited fields and getField sees
        // only public ones.
        for (Class<?> clazz = obj.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                return readDeclaredField(obj, clazz, name);
            } catch (NoSuchFieldException ignore) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * The field declared on exactly that class.
     */
    public static Object readDeclaredField(Object obj, Class<?> clazz, String name) throws NoSuchFieldException, IllegalAccessException {
        Field field = clazz.getDeclaredField(name);
        // setAccessible lets private fields be read; for a static field obj is ignored.
        field.setAccessible(true);
        return field.get(obj);
    }

    /**
     * Null parameterTypes means a method without parameters.
     */
    public static Object invokeMethod(Object obj, String name, Class<?>[] parameterTypes, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Class<?>[] types = parameterTypes == null ? new Class<?>[0] : parameterTypes;
        for (Class<?> clazz = obj.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                // Parameter types must match exactly; the first class up the chain declaring the
                // method wins, so an override is found before the method it overrides.
                Method method = clazz.getDeclaredMethod(name, types);
                method.setAccessible(true);
                // args may be null for no parameters; an exception thrown by the method arrives
                // wrapped in InvocationTargetException.
                return method.invoke(obj, args);
            } catch (NoSuchMethodException ignore) {
            }
        }
        throw new NoSuchMethodException(name);
    }
}
