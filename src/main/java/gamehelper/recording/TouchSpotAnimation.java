package gamehelper.recording;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import gamehelper.touch.TouchListener;

import com.cydator.sdk.feature.model.RecordBean;
import com.cydator.sdk.feature.view.GmTouchSpotView;

// Constructor: TouchSpotAnimation(ObjectRef, FloatRef, FloatRef, GmTouchSpotView, Function0)
// Invoke: (Float progress) -> Unit
public final class TouchSpotAnimation extends Lambda implements Function1 {
    /**
     * Animates the record's second point from (x, y) toward (x + differX, y + differY).
     */
    public final ObjectRef<RecordBean> record;
    public final FloatRef differX;
    public final FloatRef differY;
    public final GmTouchSpotView spotView;
    public final Function0<Unit> onEnd;

    public TouchSpotAnimation(ObjectRef<RecordBean> record, FloatRef differX,
                              FloatRef differY, GmTouchSpotView spotView,
                              Function0<Unit> onEnd) {
        super(1);
        this.record = record;
        this.differX = differX;
        this.differY = differY;
        this.spotView = spotView;
        this.onEnd = onEnd;
    }

    @Override
    public Object invoke(Object progressObj) {
        float progress = ((Number)progressObj).floatValue();

        // Update record.x2 and record.y2: interpolate from initial position toward delta
        RecordBean bean = record.element;
        float beanX = bean.getX();
        // e.g. x 100 and differX 200 at progress 0.25 give x2 150; at progress 1.0, x2 reaches
        // 300.
        float newX = beanX + differX.element * progress;
        bean.setX2(newX);
        float beanY = bean.getY();
        float newY = beanY + differY.element * progress;
        bean.setY2(newY);

        // Move the spotView and notify its listeners
        GmTouchSpotView spotView = this.spotView;
        float x2 = record.element.getX2();
        float y2 = record.element.getY2();
        spotView.currentX = x2;
        spotView.currentY = y2;
        spotView.setTranslationX(x2);
        spotView.setTranslationY(spotView.currentY);
        // Listeners get onMove on every frame, as for a drag, so linked records follow the spot.
        for (TouchListener listener : spotView.listeners) {
            listener.onMove(x2, y2);
        }

        // When complete (progress >= 1.0), call callback
        if (progress >= 1.0f) {
            // Check float comparison exactly ==; a mismatch triggers no action
            if (record.element.getX() + differX.element != record.element.getX2()) {
            }
            if (record.element.getY() + differY.element != record.element.getY2()) {
            }
            // Call onEnd callback if provided
            if (onEnd != null) {
                // Runs on every update whose progress is at or above 1, so onEnd fires again if
                // such updates repeat.
                onEnd.invoke();
            }
        }

        return Unit.INSTANCE;
    }
}
