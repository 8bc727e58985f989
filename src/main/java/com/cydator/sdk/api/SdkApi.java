package com.cydator.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.auth.ActionTask;

import app.base.Callback;
import app.icon.IconCallback;
import app.icon.IconLoader;
import app.icon.StateHolder;
import app.network.AsyncRequester;
import app.sdk.SdkHolder;
import app.security.UidManager;
import app.text.ConfigHolder;
import app.view.ViewConfig;

import com.cydator.sdk.server.model.CheckTokenDto;
import com.cydator.sdk.server.model.GetTokenResultDto;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The SDK's link to its backend. At start it asks once for the device's token and the game's
 * feature configuration, which fills the ViewConfig that SdkHolder.sdk holds.
 */
public class SdkApi implements UidManager.Callback {

    /** The backend's own address; the system property gamehelper.backend replaces it. */
    public static final String DEFAULT_BASE_URL = "https://api.example";
    /** How often the token is checked again while the game runs. */
    public static final long CHECK_INTERVAL_MS = 10 * 60 * 1000L;

    /** 0 not started, 1 waiting for the backend, 2 loading the icons, 3 configuration in SdkHolder.sdk, 4 none. */
    public static int state = 0;
    public static SdkApi instance;

    public final Context context;

    public SdkApi(Context context) {
        this.context = context;
    }

    public static String baseUrl() {
        return System.getProperty("gamehelper.backend", DEFAULT_BASE_URL);
    }

    /** Called once from the SDK's start (GmLifecycleInitializer). */
    public static void start(Context context) {
        // Later calls do nothing, even with another context. instance is never reset.
        if (instance != null) {
            return;
        }
        // The application context is kept, so no activity is held for the life of the process.
        instance = new SdkApi(context.getApplicationContext());
        // The request carries the device uid, so it waits until one can be read.
        UidManager.start(instance.context, instance);
    }

    @Override
    public void onUidReady() {
        state = 1;
        AsyncRequester.postAsync(baseUrl() + "/business/token/get", CheckTokenDto.create(context),
                GetTokenResultDto.class, new TokenCallback(this));
    }

    /** Takes the backend's reply on the main thread. */
    void onToken(GetTokenResultDto result) {
        GetTokenResultDto.Data data = result == null ? null : result.getData();
        // A failed request (null) and a reply without data both end in state 4 with the speed-up
        // off.
        if (data == null) {
            state = 4;
            GameSpeederSdk.disableSpeed();
            return;
        }
        // An empty token stays empty: the token check then turns the speed-up off.
        StateHolder.token = data.getToken();

        ViewConfig config = new ViewConfig();
        config.autoClickFlag = data.getSpeedMarkHeight();
        config.speedUpFlag = data.getSpeedMarkWidth();
        config.pipFlag = data.getSpeedTitleWidth();
        config.screenRecordFlag = data.getClicksCount();
        config.speedDescription = data.getSpeedDescription();
        config.speedLinkText = data.getSpeedLinkText();
        config.speedLink = data.getSpeedLink();
        config.clicksText = data.getClicksText();
        // For example, "1,2,3" gives ["1", "2", "3"]. An empty string gives one empty entry, not
        // an empty list.
        config.clicksRatio = data.getClicksRatio() == null ? new ArrayList<>()
                : new ArrayList<>(Arrays.asList(data.getClicksRatio().split(",")));
        config.pipConfigJson = data.getPipConfigJson();
        try {
            // Float.parseFloat throws NullPointerException for null and NumberFormatException for
            // bad text. Both are caught below.
            ConfigHolder.getInstance().speedConfig.setSpeed(Float.parseFloat(data.getSpeed()));
        } catch (RuntimeException e) {
            // No or unreadable factor: the speed stays as it is.
        }
        state = 2;
        // The brand icons are loaded one after another into config, then it is handed on.
        IconLoader.load(context, data.getSpeedMarkIcon(),
                new IconCallback(config, context, data, () -> onConfigReady(config), 0));
    }

    /** The configuration (with its icons) becomes the one the SDK reads. */
    void onConfigReady(ViewConfig config) {
        SdkHolder.sdk = config;
        state = 3;
        // The first check is posted rather than run here, so it runs on the main thread whatever
        // thread calls this.
        new Handler(Looper.getMainLooper()).post(new CheckSchedule(this));
    }

    /** Checks the token (ActionTask kind 0) at once, then every CHECK_INTERVAL_MS, on the main thread. */
    static final class CheckSchedule implements Runnable {
        final SdkApi api;

        CheckSchedule(SdkApi api) {
            this.api = api;
        }

        @Override
        public void run() {
            new ActionTask(api, api.context).run();
            // Nothing removes this callback, so checks repeat for as long as the process lives.
            new Handler(Looper.getMainLooper()).postDelayed(this, CHECK_INTERVAL_MS);
        }
    }

    /** The outcome of a token check reaches its SdkApi through this (see BackgroundTask, MediaTask). */
    public class ApiCallback implements Callback {
        /**
         * Captures the enclosing SdkApi.
         */
        public final SdkApi sdkApi = SdkApi.this;
    }

    static final class TokenCallback implements AsyncRequester.Callback<GetTokenResultDto> {
        final SdkApi api;

        TokenCallback(SdkApi api) {
            this.api = api;
        }

        @Override
        public void onSuccess(GetTokenResultDto content) {
            api.onToken(content);
        }

        @Override
        public void onFailure() {
            // A failure reaches onToken as null and is handled like a reply without data.
            api.onToken(null);
        }
    }
}
