package app.webview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UrlFilterTest {

    @Test
    public void payAndLoginAndStaticFilesAreLeftAloneListedPagesAreIntercepted() {
        UrlFilter filter = UrlFilter.InstanceHolder.INSTANCE;
        // Upper-case "PAY" and ".PNG" are expected to be left alone as well.
        assertFalse(filter.shouldIntercept("https://game.example/PAY/order.html?id=1"));
        assertFalse(filter.shouldIntercept("https://login-client.vendor-four.example/index.html?u=1"));
        assertFalse(filter.shouldIntercept("https://cdn.game.example/res/hero.PNG?v=3"));
        assertTrue(filter.shouldIntercept("https://game.example/start.html?server=2"));
        assertTrue(filter.shouldIntercept("https://game.example/"));

        // A listed URL is intercepted only as written. The same script with a query string is
        // expected to pass through.
        filter.urls.add("https://game.example/boot.js");
        assertTrue(filter.shouldIntercept("https://game.example/boot.js"));
        assertFalse(filter.shouldIntercept("https://game.example/boot.js?v=2"));
    }
}
