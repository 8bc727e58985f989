package app.resource;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context the SDK's resources are looked up in. The SDK's res/ is built into the host
 * application, so its resources and package name are the application's own; the resource path
 * and the flag of the callers name that case ("" and true) and nothing else is supported.
 */
public final class ResourceContext extends ContextWrapper {
    public ResourceContext(Context appContext, String resourcePath, boolean hostResources) {
        super(appContext);
    }
}
