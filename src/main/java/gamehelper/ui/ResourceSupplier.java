/*
 * Zero-argument function behind UiHelper.resourceLookup: invoking it fetches the ResourceHelper
 * for the application obtained from AppHolder, so the lookup happens on first use of the lazy
 * value and not when UiHelper loads.
 */
package gamehelper.ui;

import app.core.AppHolder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.resource.ResourceHelper;

import android.app.Application;

/**
 * Static lambda to supply ResourceHelper instance for lazy initialization.
 */
public final class ResourceSupplier extends Lambda implements Function0 {
    public static final ResourceSupplier INSTANCE;

    public ResourceSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        Application application = AppHolder.getApp();
        return ResourceHelper.getInstance(application);
    }

    static {
        ResourceSupplier resourceSupplier = new ResourceSupplier();
        INSTANCE = resourceSupplier;
    }
}
