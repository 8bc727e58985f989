package gamehelper.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Headless fragment that asks Android for what its caller needs and answers the caller. A caller
 * that sets callback asks for screen capture and gets (resultCode, data); a caller that sets
 * listener asks for the storage permission and gets whether it was granted. The fragment removes
 * itself once answered.
 */
public final class PermissionFragment extends Fragment {
    public static final int REQUEST_SCREEN_CAPTURE = 1001;
    public static final int REQUEST_STORAGE = 1002;

    public static final Companion instance = new Companion();

    /**
     * The pending screen-capture answer; cleared when it is called.
     */
    public static Function2<? super Integer, ? super Intent, Unit> callback;

    /**
     * The pending storage-permission answer; cleared when it is called.
     */
    public static Listener listener;

    public interface Listener {
        void onPermissionResult(boolean granted);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // callback takes priority when both are set. The storage listener is then left pending for
        // a later fragment.
        if (callback != null) {
            MediaProjectionManager manager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            // Asks the user to allow screen capture. The answer arrives in onActivityResult under
            // this request code.
            startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN_CAPTURE);
        } else if (listener != null) {
            // Below API 23 the manifest grants the permission at install.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                answerStorage(true);
            } else {
                // The answer comes back through onRequestPermissionsResult under REQUEST_STORAGE.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            }
        } else {
            // Nothing is pending, so the fragment has no work and removes itself at once.
            removeSelf();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SCREEN_CAPTURE) {
            return;
        }
        Function2<? super Integer, ? super Intent, Unit> answer = callback;
        // Cleared before the call, so a callback that starts a new request can set callback again
        // without it being wiped.
        callback = null;
        removeSelf();
        if (answer != null) {
            // data is passed only on RESULT_OK. A refusal passes null.
            answer.invoke(resultCode, resultCode == Activity.RESULT_OK ? data : null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_STORAGE) {
            // An empty result array, as from an interrupted request, counts as denied.
            answerStorage(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void answerStorage(boolean granted) {
        Listener answer = listener;
        listener = null;
        removeSelf();
        if (answer != null) {
            answer.onPermissionResult(granted);
        }
    }

    private void removeSelf() {
        // A detached fragment has no manager, and removal is skipped.
        if (getFragmentManager() != null) {
            // commitAllowingStateLoss lets removal run after the activity has saved its state,
            // where commit would throw.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public static final class Companion {
        private Companion() {}
    }
}
