package app.sdk;

import app.view.ViewConfig;

/** The configuration the backend gave at start; null until it answered. */
public final class SdkHolder {
    public static ViewConfig sdk;
}
