package gamehelper.ui;

import gamehelper.app.AppHolder;
import gamehelper.functions.Action;
import gamehelper.internal.Lambda;
import app.resource.ResourceHelper;

import android.app.Application;

/**
 * Static lambda to supply ResourceHelper instance for lazy initialization.
 */
public final class ResourceSupplier extends Lambda implements Action {
    public static final ResourceSupplier INSTANCE;

    public ResourceSupplier() {
        super(0);
    }

    @Override
    public final Object invoke() {
        // Runs on the first read of UiHelper.resourceLookup, so AppHolder must already hold the
        // application by then.
        Application application = AppHolder.INSTANCE.getApplication();
        return ResourceHelper.getInstance(application);
    }

    static {
        ResourceSupplier resourceSupplier = new ResourceSupplier();
        INSTANCE = resourceSupplier;
    }
}
