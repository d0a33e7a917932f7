/*
 * Small static helpers for interpolation, building strings and passing error text to a logger.
 */
package app.util;

/**
 * <P>Small shared helpers</P>
 */
public class CommonUtil {

	
    /**
     * Returns (end - start) * fraction + base.
     */
    public static float lerp(float end, float start, float fraction, float base){
        // base is separate from start: lerp(10, 2, 0.5, 2) = 8 * 0.5 + 2 = 6.
        return (end - start) * fraction + base;
    }

    /**
     * Concatenates three strings.
     */
    public static String concat(String a, String b, String c){
        return a + b + c;
    }
    
    public static StringBuilder newBuilder(String log){
        return new StringBuilder().append(log);
    }
    
    public static void reportError(Exception ex, StringBuilder logInfo, String tag, boolean switchLog){
        // Appends the exception message to the caller's builder, so logInfo keeps the added text
        // after the call.
        logInfo.append(ex.getMessage());
        com.huawei.secure.android.common.activity.a_2.d(tag, logInfo.toString(), switchLog);
    }

    
}
