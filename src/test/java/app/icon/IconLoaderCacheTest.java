package app.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.BackendStandIn;
import host.GameHost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconLoaderCacheTest {
    @Test
    public void secondLoadIsServedFromTheCacheFile() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        String url = backend.baseUrl + "/icons/tools_title.png";
        List<File> files = new ArrayList<>();
        List<Boolean> results = new ArrayList<>();
        IconLoader.Callback callback = (success, icon) -> {
            results.add(success);
            files.add(icon);
        };

        IconLoader.load(context, url, callback);
        // The callback comes asynchronously, so each load waits for its own result.
        assertTrue(GameHost.idleUntil(() -> files.size() == 1, 10000));
        IconLoader.load(context, url, callback);
        assertTrue(GameHost.idleUntil(() -> files.size() == 2, 10000));

        // One request for two loads: the second load was served from the cache file.
        assertEquals(1, backend.requestCount("/icons/tools_title.png"));
        assertEquals(files.get(0), files.get(1));
        assertTrue(results.get(0) && results.get(1));
        assertTrue(files.get(1).length() > 0);

        // An icon the backend does not have gives no file, and no broken cache entry is kept.
        IconLoader.load(context, backend.baseUrl + "/icons/missing.png", callback);
        assertTrue(GameHost.idleUntil(() -> files.size() == 3, 10000));
        assertNull(files.get(2));
        assertFalse(results.get(2));
        // The cache directory still holds only the first icon, so the failed download left no
        // file.
        assertEquals(1, files.get(0).getParentFile().list().length);
    }
}
