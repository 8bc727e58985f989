package app.box;

import static app.box.BallControllerTest.balls;
import static app.box.BallControllerTest.config;
import static app.box.BallControllerTest.shown;
import static app.box.BallControllerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.sdk.SdkHolder;
import host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BallOneFeatureTest {
    @Test
    public void oneFlagOpensItsFeatureAndNoConfigOpensNothing() {
        Activity game = GameHost.start().activity();
        SdkHolder.sdk = config(1, 0, 0, 0);
        tap(balls(game).get(0));
        assertNull(shown(game, "dialog"));
        assertNotNull(shown(game, "SaveRuleDialog"));
        assertTrue(balls(game).isEmpty());

        shown(game, "SaveRuleDialog").dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(1, balls(game).size());

        SdkHolder.sdk = null;
        tap(balls(game).get(0));
        assertTrue(game.getFragmentManager().getFragments().isEmpty());
        assertEquals(1, balls(game).size());
    }
}
