package gamehelper.recording;

import kotlin.jvm.internal.Intrinsics;
import gamehelper.touch.TouchListener;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import com.cydator.sdk.feature.model.RecordBean;

import java.util.List;

// Constructor: LinkerTouchListener(GmSpaceLinkerConfig config, String tag)
public final class LinkerTouchListener implements TouchListener {
    /**
     * Keeps the first point (x, y) of every bean carrying this tag in step with the dragged spot.
     */
    public final GmSpaceLinkerConfig config;
    public final String tag;

    public LinkerTouchListener(GmSpaceLinkerConfig config, String tag) {
        this.config = config;
        this.tag = tag;
    }

    /**
     * This listener handles drag (move) operations on a spot.
     * onMove updates the RecordBean x,y position.
     * onSize sets the config size.
     */
    @Override
    public void onMove(float x, float y) {
        // Update all recording beans with the same tag with new position
        List<RecordBean> beans = this.config.getRecordBeanList();
        // Every matching bean is moved, not just the first; with no match, nothing changes.
        for (RecordBean bean : beans) {
            if (Intrinsics.areEqual(bean.getTag(), this.tag)) {
                bean.setX(x);
                bean.setY(y);
            }
        }
    }

    @Override
    public void onSize(int size) {
        this.config.setSize(size);
    }

    /**
     * Ignored, so positions change only through onMove.
     */
    @Override
    public void onMoveStart(float x, float y, int id) {
        // No-op for recording
    }
}
