package com.cydator.sdk.feature.lifecycle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import app.core.AppHolder;
import app.pip.WebViewHolder;
import host.GameHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GmLifecycleInitializerTest {
    @Test
    public void startHoldsAppActivityWebViewAndChainsCrashHandler() {
        List<Throwable> before = new ArrayList<>();
        // This is installed before start, so the SDK finds it as the existing default handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> before.add(e));

        GameHost host = GameHost.start();

        assertSame(host.application, AppHolder.getApp());
        assertSame(host.activity(), AppHolder.currentActivity());
        // The preloaded WebView stays after a garbage collection.
        System.gc();
        System.gc();
        assertNotNull(WebViewHolder.getInstance().webView.get());
        RuntimeException crash = new RuntimeException("crash");
        // The installed handler must pass the crash on to the handler set before start.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, before.get(0));
    }
}
