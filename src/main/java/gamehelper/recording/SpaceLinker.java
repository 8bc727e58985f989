package gamehelper.recording;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import gamehelper.text.LogBuilder;
import gamehelper.ui.UiHelper;
import app.pip.AnimUtils;
import app.pip.ScreenUtils;
import app.pip.SpotViewManager;

import android.app.Activity;
import android.widget.TextView;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import com.cydator.sdk.feature.model.RecordBean;
import com.cydator.sdk.feature.view.GmTouchSpotView;
import com.cydator.sdk.feature.view.GmTouchSwipeSpotView;

import java.util.Arrays;
import java.util.Objects;

public final class SpaceLinker {

    public static final SpaceLinker instance = new SpaceLinker();

    private SpaceLinker() {
    }

    /**
     * Mask bit 8 replaces longTime with 0, and bit 0x10 replaces savedBean with null, so callers
     * pass placeholders for those arguments. A swipe (type 4) gets a second spot and its trail;
     * onEnd runs when its second point has moved out.
     */
    public static void addLinkerRule(
            SpaceLinker linker, GmSpaceLinkerConfig config, Activity context,
            int type, long longTime, RecordBean savedBean, Function0 onEnd, int mask) {
        long duration = (mask & 8) != 0 ? 0L : longTime;

        RecordBean recordBean = savedBean;
        if ((mask & 0x10) != 0) {
            recordBean = null;
        }

        Objects.requireNonNull(linker);
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(context, "context");

        String tag;

        // A saved record keeps its stored name and position. Its tag becomes
        // "<activity>-linker<name>", and the rule number becomes the current list size.
        if (recordBean != null) {
            // Restoring a saved record
            StringBuilder sb = LogBuilder.create("linker");
            sb.append(recordBean.getName());
            String prefixed = sb.toString();
            tag = UiHelper.instance.buildScopedTag(prefixed, context);
            config.getTagList().add(tag);
            config.setRuleNumber(config.getRecordBeanList().size());
            config.setSaved(true);
        } else {
            // Creating a new rule
            config.increaseRuleNumber();
            // The number is increased first, so the tag, the name and the delete path in
            // DeleteLastSpotListener all use the new value.
            StringBuilder sb = new StringBuilder();
            sb.append("linker");
            sb.append(config.getRuleNumber());
            String prefixed = sb.toString();
            tag = UiHelper.buildLinkerTag(context, prefixed);
            config.getTagList().add(tag);

            recordBean = new RecordBean();
            recordBean.setType(type);
            recordBean.setTag(tag);
            float screenWidthF = ScreenUtils.INSTANCE.getScreenWidth(context);
            // New spots start at the screen centre, e.g. 1080 x 2400 gives (540, 1200).
            float screenWidthHalf = screenWidthF / 2.0f;
            recordBean.setX(screenWidthHalf);
            float realScreenHeight = ScreenUtils.INSTANCE.getRealScreenHeight(context);
            float screenHeightHalf = realScreenHeight / 2.0f;
            recordBean.setY(screenHeightHalf);
            recordBean.setName(String.valueOf(config.getRuleNumber()));
            recordBean.setLongTime(duration);
            config.getRecordBeanList().add(recordBean);
        }

        // Create GmTouchSpotView and set listeners
        String updatedTag = tag;
        float spotX = recordBean.getX() * 1.0f;
        float spotY = 1.0f * recordBean.getY();
        LinkerTouchListener touchListener = new LinkerTouchListener(config, updatedTag);
        GmTouchSpotView spotView = new GmTouchSpotView(context, spotX, spotY, 0, touchListener);
        spotView.attach(spotView);
        spotView.setConfig(config);
        SpotViewManager.instance.addSpot(tag, spotView);

        // 放大动画
        AnimUtils animUtils = AnimUtils.INSTANCE;
        Objects.requireNonNull(animUtils);
        long scaleDuration = 600L;
        // Pops the spot from 1.0 to 1.3 and back over 600 ms.
        float[] scales = Arrays.copyOf(new float[]{1.0f, 1.3f, 1.0f}, 3);
        animUtils.animateScale(spotView, scaleDuration, null, scales);
        if (type == 4) {
            addSwipeSpots(config, context, recordBean, spotView, onEnd);
        }

        // Set the "num" TextView text to the record name
        TextView numView = (TextView) UiHelper.findWidget(spotView, "num");
        // The spot layout must contain a TextView named "num", which shows the rule name.
        numView.setText(recordBean.getName());
    }

    /**
     * The swipe's second spot (tag "linkerFollow" + name, dragged through Tag2PositionListener)
     * and its trail, registered under the first spot's tag. A new swipe's second point moves out
     * a quarter of the screen width to the right; a restored one moves to its saved place.
     */
    private static void addSwipeSpots(GmSpaceLinkerConfig config, Activity context, RecordBean recordBean,
                                      GmTouchSpotView spotView, Function0 onEnd) {
        String tag2 = UiHelper.buildLinkerTag(context, "linkerFollow" + recordBean.getName());
        config.getTagList().add(tag2);
        FloatRef differX = new FloatRef();
        FloatRef differY = new FloatRef();
        if (tag2.equals(recordBean.getTag2())) {
            differX.element = recordBean.getX2() - recordBean.getX();
            differY.element = recordBean.getY2() - recordBean.getY();
        } else {
            recordBean.setTag2(tag2);
            differX.element = ScreenUtils.INSTANCE.getScreenWidth(context) / 4.0f;
        }
        recordBean.setX2(recordBean.getX());
        recordBean.setY2(recordBean.getY());
        GmTouchSwipeSpotView swipeView = new GmTouchSwipeSpotView(context, recordBean);
        swipeView.setConfig(config);
        swipeView.attach(spotView);
        SpotViewManager.instance.addSwipeSpot(recordBean.getTag(), swipeView);
        GmTouchSpotView followView = new GmTouchSpotView(context, recordBean.getX(), recordBean.getY(), 1,
                new Tag2PositionListener(config, tag2));
        followView.attach(followView);
        followView.setConfig(config);
        followView.listeners.add(swipeView);
        spotView.listeners.add(swipeView);
        SpotViewManager.instance.addSpot(tag2, followView);
        ((TextView) UiHelper.findWidget(followView, "num")).setText(recordBean.getName());
        ObjectRef<RecordBean> record = new ObjectRef<>();
        record.element = recordBean;
        followView.post(new AnimationStarter(record, differX, differY, followView, onEnd));
    }
}
