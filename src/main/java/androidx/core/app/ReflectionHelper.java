/*
 * Static reflection helpers and two fold-screen queries that turn failures into null, 0 or no
 * change instead of exceptions. findClass, getMethod and invoke chain together: a null from one
 * step passes into the next, since getMethod returns null for a null class and invoke returns null
 * for a null method. The class holds no state and cannot be instantiated.
 */
package androidx.core.app;

import android.view.WindowManager;

import com.huawei.android.fsm.HwFoldScreenManagerEx;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helper: each lookup or call gives null instead of throwing, so callers can try
 * members that the running system may not have.
 */
public class ReflectionHelper {
    /**
     * The private constructor stops instantiation, since every member is static.
     */
    private ReflectionHelper() {
    }

    /**
     * The class of that name, or null when absent.
     */
    public static Class findClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * The public method without parameters, or null.
     */
    public static Method getNoArgMethod(Class cls, String name) {
        // An empty varargs array selects the overload with no parameters.
        return getMethod(cls, name);
    }

    /**
     * The public method with these parameter types, or null (also for a null class).
     */
    public static Method getMethod(Class cls, String name, Class... parameterTypes) {
        if (cls == null) {
            return null;
        }
        try {
            // Class.getMethod finds only public methods, inherited ones included.
            return cls.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | SecurityException e) {
            return null;
        }
    }

    /**
     * Calls the method on the object (ignored for a static method); null on any failure,
     * a null method included.
     */
    public static Object invoke(Method method, Object obj, Object... args) {
        try {
            // A void method also yields null, so null here does not tell success from failure. An
            // exception thrown by the called method arrives wrapped in InvocationTargetException
            // and is swallowed as well.
            return method.invoke(obj, args);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether the device has fold display modes.
     */
    public static boolean isFoldable() {
        // Nothing is caught here, so a failure inside the fold screen manager reaches the caller;
        // getFoldDisplayMode catches it.
        return HwFoldScreenManagerEx.isFoldable();
    }

    /**
     * The current fold display mode (0 when unknown or not foldable).
     */
    public static int getFoldDisplayMode() {
        try {
            return isFoldable() ? HwFoldScreenManagerEx.getDisplayMode() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Adds the show-for-all-users flag to the int flags field of that name (the window's
     * privateFlags), so the window stays on screen whichever user is in front.
     */
    public static void addShowForAllUsersFlag(Object obj, String fieldName) {
        if (obj == null) {
            return;
        }
        try {
            // getField finds only public fields; a missing or non-int field throws and is caught
            // below.
            Field field = obj.getClass().getField(fieldName);
            // The flag is ORed into the current value, so other bits are kept and repeated calls
            // change nothing.
            field.setInt(obj, field.getInt(obj) | WindowManager.LayoutParams.SYSTEM_FLAG_SHOW_FOR_ALL_USERS);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            return;
        }
    }
}
