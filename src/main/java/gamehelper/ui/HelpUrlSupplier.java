/*
 * Shared zero-argument function behind UiHelper's lazy helpUrl: each call builds the help page
 * address from a fixed base ending in an osversion parameter and appends Build.VERSION.SDK_INT,
 * e.g. 33 on Android 13.
 */
package gamehelper.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import gamehelper.text.LogBuilder;

import android.os.Build;

/**
 * Static lambda to supply the help URL for lazy initialization.
 */
public final class HelpUrlSupplier extends Lambda implements Function0 {
    /**
     * The single instance is created in the static initializer, so the lazy in UiHelper can reuse
     * it.
     */
    public static final HelpUrlSupplier INSTANCE;

    static {
        HelpUrlSupplier helpUrlSupplier = new HelpUrlSupplier();
        INSTANCE = helpUrlSupplier;
    }

    public HelpUrlSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        int sdkVersion = Build.VERSION.SDK_INT;
        StringBuilder sb = LogBuilder.create("https://cdn.example/help/tutorial.html?ostype=Android&sdkversion=2.0.0&osversion=");
        sb.append(sdkVersion);
        return sb.toString();
    }
}
