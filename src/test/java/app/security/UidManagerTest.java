package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import app.sdk.SdkHolder;
import host.GameHost;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UidManagerTest {
    /** An empty uid file holds no uid: the start writes a new one into it and gets its token. */
    @Test
    public void emptyUidFileGetsANewUid() throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), ".config/.sg/.uid");
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());

        GameHost host = GameHost.start();

        assertTrue(file.length() > 0);
        assertTrue("no configuration", SdkHolder.sdk != null);
        assertEquals(1, host.backend.tokens.size());
    }
}
