/*
 * Tracks a swipe's second point: each onMove writes x,y into X2/Y2 of every RecordBean whose tag2
 * equals this listener's tag2, leaving the first point's x,y untouched. onSize stores the size on
 * the config, and move starts are ignored.
 */
package gamehelper.recording;

import kotlin.jvm.internal.Intrinsics;
import gamehelper.touch.TouchListener;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import com.cydator.sdk.feature.model.RecordBean;

import java.util.List;

// Constructor: Tag2PositionListener(GmSpaceLinkerConfig config, String tag2)
public final class Tag2PositionListener implements TouchListener {
    public final GmSpaceLinkerConfig config;
    public final String tag2;

    public Tag2PositionListener(GmSpaceLinkerConfig config, String tag2) {
        this.config = config;
        this.tag2 = tag2;
    }

    @Override
    public void onMoveStart(float x, float y, int i) {}

    @Override
    public void onMove(float x, float y) {
        List<RecordBean> beans = config.getRecordBeanList();
        for (RecordBean bean : beans) {
            // areEqual treats two nulls as equal, so beans without a tag2 would match a null tag2.
            if (Intrinsics.areEqual(bean.getTag2(), tag2)) {
                bean.setX2(x);
                bean.setY2(y);
            }
        }
    }

    @Override
    public void onSize(int size) {
        config.setSize(size);
    }
}
