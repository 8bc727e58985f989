// Host stand-in: the native side of the host process's Java method-hooking framework, which these
// machines can't run. startHook starts the hook engine; here it only records that, and
// IJavaHooker places no hook before it.
package com.cydator.sdk.gamehelper;

public final class Jni {
    private static final Jni INSTANCE = new Jni();
    private volatile boolean started;

    public static Jni getInstance() {
        return INSTANCE;
    }

    public void startHook(Object arg) {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
