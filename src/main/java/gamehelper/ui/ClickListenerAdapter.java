/*
 * Bridges a Kotlin view callback to ThrottledClickListener. It is built with DEFAULT_INTERVAL, and
 * each click that reaches onThrottledClick is passed to the stored function; UiHelper.setOnClick
 * wraps callbacks this way.
 */
package gamehelper.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.pip.ThrottledClickListener;

import android.view.View;

// Constructor: ClickListenerAdapter(Function1<? super View, Unit> callback)
public final class ClickListenerAdapter extends ThrottledClickListener {
    public final Function1<View, Unit> callback;

    public ClickListenerAdapter(Function1<? super View, Unit> onClick) {
        super(DEFAULT_INTERVAL);
        this.callback = (Function1<View, Unit>) onClick;
    }

    @Override
    public void onThrottledClick(View view) {
        Function1<View, Unit> fn = this.callback;
        fn.invoke(view);
    }
}
