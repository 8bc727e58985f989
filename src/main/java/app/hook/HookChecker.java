/*
 * Speed-up hooking is possible only when ClassChecker finds the engine view class named in
 * HookClassNames.
 */
package app.hook;

import app.reflect.ClassChecker;

public class HookChecker {
    public static boolean isHookAvailable() {
        return ClassChecker.isClassPresent(HookClassNames.viewClassName);
    }
}
