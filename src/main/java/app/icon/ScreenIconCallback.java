package app.icon;

import app.view.ViewConfig;

import java.io.File;

/** Last step of IconCallback's chain: stores the screen-recording brand icon and ends the chain. */
public final class ScreenIconCallback implements IconLoader.Callback {

    public final ViewConfig target;
    public final Runnable onDone;

    public ScreenIconCallback(ViewConfig target, Runnable onDone) {
        this.target = target;
        this.onDone = onDone;
    }

    @Override
    public void onResult(boolean success, File icon) {
        // The result is stored whether or not success is set, and onDone runs either way, so the
        // chain always ends.
        target.screenTitleIcon = icon;
        onDone.run();
    }
}
