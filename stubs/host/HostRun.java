// Host stand-in: one run of the game with the SDK in it (see HostMain).
package host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.icon.StateHolder;
import app.sdk.SdkHolder;
import app.text.ConfigHolder;
import app.view.ViewConfig;

import backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRun {
    @Test
    public void run() throws Exception {
        GameHost host = GameHost.start();
        printSdkConfig(host);
        Activity activity = host.activity();
        System.out.println("activity shown: " + activity.getClass().getName());
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            System.out.println("  content view: " + content.getChildAt(i).getClass().getName());
        }
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews();
        for (View view : windows) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
            System.out.println("  window view added: " + view.getClass().getName()
                    + " at " + lp.x + "," + lp.y + " " + view.getWidth() + "x" + view.getHeight());
        }
        System.out.println("screenshot: " + screenshot(activity, windows).getPath());
    }

    /** Waits on the looper for the backend's reply, then prints the configuration the SDK holds. */
    static void printSdkConfig(GameHost host) throws Exception {
        ViewConfig sdk = SdkHolder.sdk;
        System.out.println("backend stand-in: " + host.backend.baseUrl + " (setting " + BackendStandIn.SETTING + ")");
        if (sdk == null) {
            System.out.println("SDK configuration: none received");
            return;
        }
        System.out.println("SDK configuration (SdkHolder.sdk): auto-clicker=" + sdk.autoClickFlag
                + " speed-up=" + sdk.speedUpFlag + " small-window=" + sdk.pipFlag
                + " recording=" + sdk.screenRecordFlag + ", speed factor "
                + ConfigHolder.getInstance().speedConfig.getSpeed() + ", token " + (StateHolder.hasValue() ? "set" : "none"));
        File[] icons = {sdk.speedMarkIcon, sdk.speedTitleIcon, sdk.clicksTitleIcon, sdk.toolsTitleIcon,
                sdk.smallWindowTitleIcon, sdk.screenTitleIcon};
        String[] names = {"speedMarkIcon", "speedTitleIcon", "clicksTitleIcon", "toolsTitleIcon",
                "smallWindowTitleIcon", "screenTitleIcon"};
        for (int i = 0; i < icons.length; i++) {
            System.out.println("  icon " + names[i] + ": " + (icons[i] == null ? "none" : icons[i].getPath()));
        }
    }

    /** Draws the activity's window, then each added window view at its place, into one PNG. */
    static File screenshot(Activity activity, List<View> windows) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View view : windows) {
            if (view == decor || view.getWidth() == 0) continue;
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
            canvas.save();
            canvas.translate(lp.x, lp.y);
            view.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/host-screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
