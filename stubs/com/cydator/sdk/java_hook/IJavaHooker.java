// Host stand-in: the Java method-hooking framework of the host process (native code these machines
// can't run). It keeps the callbacks hooked on methods. A stand-in class whose method is hooked
// calls that method through call(), as the native framework's patched entry point would: each
// callback's beforeCall runs with an OriginCaller whose callOrigin runs the original method and
// whose setResult replaces the result; without setResult the original runs and its result stands.
package com.cydator.sdk.java_hook;

import com.cydator.sdk.gamehelper.Jni;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public interface IJavaHooker {
    Map<Method, List<Callback>> HOOKED = new ConcurrentHashMap<>();

    interface Callback {
        void beforeCall(Object thisObj, Object[] args, OriginCaller originCaller);
    }

    /** One placed hook. */
    interface Unhook {
        void unhook();
    }

    final class OriginCaller {
        private final Callable<Object> origin;
        private boolean resultSet;
        private Object result;

        OriginCaller(Callable<Object> origin) {
            this.origin = origin;
        }

        public Object callOrigin() {
            try {
                return origin.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void setResult(Object result) {
            this.result = result;
            resultSet = true;
        }
    }

    static Unhook hook(Method method, Callback callback) {
        if (!Jni.getInstance().isStarted()) {
            throw new IllegalStateException("hook engine not started");
        }
        HOOKED.computeIfAbsent(method, m -> new CopyOnWriteArrayList<>()).add(callback);
        return () -> HOOKED.get(method).remove(callback);
    }

    /** What a hooked method runs: origin is its own body. */
    static Object call(Method method, Object thisObj, Object[] args, Callable<Object> origin) {
        for (Callback callback : HOOKED.getOrDefault(method, List.of())) {
            OriginCaller caller = new OriginCaller(origin);
            callback.beforeCall(thisObj, args, caller);
            if (caller.resultSet) {
                return caller.result;
            }
        }
        return new OriginCaller(origin).callOrigin();
    }
}
