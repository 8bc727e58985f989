package app.reflect;

public class ClassChecker {
    /** True when the host's class loader has the class; the class is not initialized. */
    public static boolean isClassPresent(String className) {
        try {
            // false: the class's static initializers do not run. LinkageError covers a class that
            // is found but cannot be linked.
            Class.forName(className, false, ClassChecker.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
