package app.box;

import static app.box.BallControllerTest.balls;
import static app.box.BallControllerTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.sdk.SdkHolder;
import host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BallOneFeatureTest {
    @Test
    public void noConfigOpensNothing() {
        Activity game = GameHost.start().activity();
        // With no SDK configuration, a tap on the ball must open no fragment and must leave the
        // ball shown.
        SdkHolder.sdk = null;
        tap(balls(game).get(0));
        assertTrue(game.getFragmentManager().getFragments().isEmpty());
        assertEquals(1, balls(game).size());
    }
}
