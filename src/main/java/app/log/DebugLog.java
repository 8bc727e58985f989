/*
 * Debug logging switch: messages go to Log.d under the tag "sg" only while enabled is set, and it
 * is false by default.
 */
package app.log;

import android.util.Log;

public class DebugLog {
    public static boolean enabled = false;
    
    public static void log(String msg) {
        if (!enabled) {
            return;
        }
        Log.d("sg", msg);
    }
}
