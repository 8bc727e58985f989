/*
 * Looks up Android resources by name at run time instead of through generated ids. Each lookup
 * asks the shared ResourceContext's Resources for the identifier of a drawable, layout or id in
 * that context's package, and the inflate and drawable helpers build on those ids. One instance is
 * created lazily in getInstance from the application context and kept in static fields.
 */
package app.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class ResourceHelper {
    public static String packageName = "com.cydator.sdk.gamehelper";
    /**
     * Static even though the constructor sets it, so every lookup uses the context of the single
     * instance.
     */
    public static ResourceContext context;
    public static ResourceHelper instance;

    private ResourceHelper(ResourceContext context) {
        this.context = context;
    }

    public static ResourceHelper getInstance(Context context) {
        // Creation is only attempted while instance is null. The inner check repeats this under
        // the class lock, so a thread that waited on the lock does not create a second one.
        if (instance == null || ((ResourceHelper) instance).context == null) {
            synchronized (ResourceHelper.class) {
                if (instance == null) {
                    ResourceContext resourceContext = new ResourceContext(context.getApplicationContext(), "", true);

                    instance = new ResourceHelper(resourceContext);
                }
            }
        }
        return instance;
    }

    public Drawable getDrawable(String name) {
        // getIdentifier returns 0 for an unknown name, and getDrawable then throws
        // Resources.NotFoundException.
        int id = getDrawableId(name);
        return context.getResources().getDrawable(id);
    }

    public int getDrawableId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public int getLayoutId(String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public int getId(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public View findViewByName(View view, String name) {
        return view.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
    }

    public View inflateLayout(String name) {
        // Inflated with a null parent, so the root's layout parameters are not applied until the
        // caller adds it to a parent.
        return LayoutInflater.from(context).inflate(context.getResources().getLayout(getLayoutId(name)), null);
    }

}
