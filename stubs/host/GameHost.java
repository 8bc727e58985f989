// Host stand-in: does what Android and the game do before the SDK runs, in Robolectric. It starts
// the backend stand-in (stubs/backend) and points the SDK's backend setting at it, creates
// the application, creates the SDK's manifest provider as Android does at process start, and
// starts the game's activity. Everything after that is the SDK's own code.
package host;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.content.pm.ProviderInfo;

import com.cydator.sdk.api.SdkApi;
import com.cydator.sdk.feature.lifecycle.GmLifecycleInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendStandIn;

import java.util.function.BooleanSupplier;

public final class GameHost {
    public Application application;
    public ActivityController<GameActivity> game;

    public BackendStandIn backend;

    public static GameHost start() {
        GameHost host = new GameHost();
        host.backend = BackendStandIn.start();
        host.application = RuntimeEnvironment.getApplication();
        // The user allowed storage access (where the SDK keeps the device uid).
        Shadows.shadowOf(host.application).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.cydator.sdk.gamehelper.lifecycle";
        Robolectric.buildContentProvider(GmLifecycleInitializer.class).create(info);
        host.game = Robolectric.buildActivity(GameActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The SDK's start asked the backend for its configuration; the game goes on once it is in.
        idleUntil(() -> SdkApi.state >= 3, 15000);
        return host;
    }

    public Activity activity() {
        return game.get();
    }

    /** Runs the main looper (where the SDK's replies arrive) until done holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
