// Host stand-in: does what Android and the game do before the SDK runs, in Robolectric. It creates
// the application, creates the SDK's manifest provider as Android does at process start, and
// starts the game's activity. Everything after that is the SDK's own code.
package host;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ProviderInfo;

import com.cydator.sdk.feature.lifecycle.GmLifecycleInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public final class GameHost {
    public Application application;
    public ActivityController<GameActivity> game;

    public static GameHost start() {
        GameHost host = new GameHost();
        host.application = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.cydator.sdk.gamehelper.lifecycle";
        Robolectric.buildContentProvider(GmLifecycleInitializer.class).create(info);
        host.game = Robolectric.buildActivity(GameActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return host;
    }

    public Activity activity() {
        return game.get();
    }
}
