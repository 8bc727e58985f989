package gamehelper.recording;

import kotlin.jvm.internal.Intrinsics;
import gamehelper.text.LogBuilder;
import gamehelper.ui.UiHelper;
import app.pip.SpotViewManager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cydator.sdk.feature.floatview.GmFloatBar;
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;

/**
 * Click listener for float bar position button.
 * On click, unless the float bar handles it, removes the last recorded spot.
 */
public final class DeleteLastSpotListener implements View.OnClickListener {
    public final GmFloatBar floatBar;
    public final GmSpaceLinkerConfig config;
    public final ImageView startStopImage;
    public final Context context;

    public DeleteLastSpotListener(GmFloatBar floatBar, GmSpaceLinkerConfig config,
                                 ImageView startStopImage, Context context) {
        this.floatBar = floatBar;
        this.config = config;
        this.startStopImage = startStopImage;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        GmFloatBar floatBar = this.floatBar;
        GmSpaceLinkerConfig config = this.config;
        ImageView startStopImage = this.startStopImage;
        Context context = this.context;

        // These checks throw before anything is changed if a captured value is null.
        Intrinsics.checkNotNullParameter(floatBar, "this$0");
        Intrinsics.checkNotNullParameter(config, "$config");
        Intrinsics.checkNotNullParameter(startStopImage, "$imgStartStop");
        Intrinsics.checkNotNullParameter(context, "$context");

        // A true result means the float bar handled the click, so nothing is deleted.
        boolean result = floatBar.checkRunning(config, startStopImage);

        // If checkRunning() returned false (not handled), fall through to delete logic
        if (!result) {
            // Rule numbers count from 1, so 0 or below means there is nothing to delete.
            int ruleNumber = config.getRuleNumber();
            if (ruleNumber <= 0) {
                // No entry at this position, show toast
                UiHelper.instance.showFloatToast("当前暂无点位");
            } else {
                // Delete the spot at the current rule number
                Activity activity = (Activity) context;
                // The cast above throws unless context is an Activity. Tags rebuilt here must
                // match the "linker<n>" format SpaceLinker uses when it adds a rule.
                StringBuilder sb = LogBuilder.create("linker");
                sb.append(config.getRuleNumber());
                String tag = UiHelper.buildLinkerTag(activity, sb.toString());

                StringBuilder sb2 = LogBuilder.create("linkerFollow");
                sb2.append(config.getRuleNumber());
                String tagFollow = UiHelper.buildLinkerTag(activity, sb2.toString());

                // Remove spot view from SpotViewManager
                SpotViewManager spotManager = SpotViewManager.instance;
                // Every step below reads the current rule number, so the decrement must stay last.
                // e.g. rule 3 removes the tags ending in 3 and the bean at index 2, which throws
                // if the list is shorter.
                spotManager.removeSpot(tag);
                spotManager.removeSpot(tagFollow);
                // Swipe spots are removed by the plain tag only, not the follow tag.
                spotManager.removeSwipeSpot(tag);

                // Remove tags from config
                config.getTagList().remove(tag);
                // Removing a tag that is not in the list leaves the list unchanged. The bean
                // removal below calls remove(int), so it goes by index, rule number minus 1, not
                // by value.
                config.getTagList().remove(tagFollow);

                // Remove the last recording entry
                config.getRecordBeanList().remove(config.getRuleNumber() - 1);

                // Decrease rule number
                config.decreaseRuleNumber();
            }
        }
    }
}
