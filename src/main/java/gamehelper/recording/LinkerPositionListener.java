/*
 * Keeps recorded spots in step with dragging: each onMove writes x,y into every RecordBean in the
 * config whose tag equals this listener's tag, so duplicate tags all move. onSize stores the size
 * on the config, and move starts are ignored.
 */
package gamehelper.recording;

import kotlin.jvm.internal.Intrinsics;
import gamehelper.touch.TouchListener;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import com.cydator.sdk.feature.model.RecordBean;

import java.util.List;

// Constructor: LinkerPositionListener(GmSpaceLinkerConfig config, String tag)
public final class LinkerPositionListener implements TouchListener {
    public final GmSpaceLinkerConfig config;
    public final String tag;

    public LinkerPositionListener(GmSpaceLinkerConfig config, String tag) {
        this.config = config;
        this.tag = tag;
    }

    @Override
    public void onMoveStart(float x, float y, int i) {}

    @Override
    public void onMove(float x, float y) {
        List<RecordBean> beans = config.getRecordBeanList();
        for (RecordBean bean : beans) {
            // Intrinsics.areEqual counts two nulls as equal, so a null tag would match beans that
            // have no tag.
            if (Intrinsics.areEqual(bean.getTag(), tag)) {
                bean.setX(x);
                bean.setY(y);
            }
        }
    }

    @Override
    public void onSize(int size) {
        config.setSize(size);
    }
}
