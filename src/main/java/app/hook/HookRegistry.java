package app.hook;

import com.cydator.sdk.gamehelper.Jni;
import com.cydator.sdk.java_hook.IJavaHooker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The hooks placed on the game's view methods through the host's java hook framework. */
public class HookRegistry {
    /**
     * Every hook placed, across all calls; this class never clears it.
     */
    private static final List<IJavaHooker.Unhook> hooks = new ArrayList<>();

    /** Starts the host's hook engine; hooks can be placed after it. */
    public static void prepare() {
        Jni.getInstance().startHook(null);
    }

    /**
     * Hooks each named method of viewClass (or of its nearest superclass that declares it) with a
     * new instance of the IJavaHooker.Callback class hookClassName, and returns the hooks placed.
     * An unknown class or method throws.
     */
    public static List<IJavaHooker.Unhook> register(Class<?> viewClass, String hookClassName, List<String> hookMethods)
            throws ReflectiveOperationException {
        // One callback instance serves all methods of one call; the class needs a public
        // no-argument constructor.
        IJavaHooker.Callback callback = (IJavaHooker.Callback) Class.forName(hookClassName)
                .getDeclaredConstructor().newInstance();
        List<IJavaHooker.Unhook> placed = new ArrayList<>();
        for (String name : hookMethods) {
            placed.add(IJavaHooker.hook(findMethod(viewClass, name), callback));
        }
        hooks.addAll(placed);
        return placed;
    }

    public static List<IJavaHooker.Unhook> getHooks() {
        return hooks;
    }

    private static Method findMethod(Class<?> viewClass, String name) throws NoSuchMethodException {
        // Overloads are not told apart: the first match getDeclaredMethods lists (in no fixed
        // order) wins, and a subclass is searched before its superclasses.
        for (Class<?> c = viewClass; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    return method;
                }
            }
        }
        throw new NoSuchMethodException(viewClass.getName() + "." + name);
    }
}
