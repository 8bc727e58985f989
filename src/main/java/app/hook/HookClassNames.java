/*
 * Mutable names of the class and long-returning method that FrameTimer hooks and HookChecker
 * probes.
 */
package app.hook;

public class HookClassNames {
    public static String viewClassName = "com.wistone.framework.view.MarsSurfaceView";
    public static String frameTimeMethodName = "getFrameTime";
}
