/*
 * Handles the result of saving a video. It clears the model's save flag whatever the outcome and
 * shows a success or failure toast.
 */
package gamehelper.adapter;

import com.cydator.sdk.feature.model.GmVideoModel;

import gamehelper.ui.UiHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SaveVideoAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final GmVideoModel videoModel;

    public SaveVideoAction(GmVideoModel videoModel) {
        super(1);
        this.videoModel = videoModel;
    }

    @Override
    public Unit invoke(Boolean saved) {
        videoModel.setSave(false);
        // saved is unboxed here, so the caller must pass a non-null value.
        String msg = saved ? "保存成功！" : "保存失败";
        UiHelper.showToastWithDuration(msg, 0, 1);
        return Unit.INSTANCE;
    }
}
