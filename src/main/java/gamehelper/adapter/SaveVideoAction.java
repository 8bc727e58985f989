package gamehelper.adapter;

import com.cydator.sdk.feature.model.GmVideoModel;

import gamehelper.ui.UiHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SaveVideoAction extends Lambda<Unit> implements Function0<Unit> {
    public final GmVideoModel videoModel;

    public SaveVideoAction(GmVideoModel videoModel) {
        super(0);
        this.videoModel = videoModel;
    }

    @Override
    public Unit invoke() {
        videoModel.setSave(false);
        String msg = "保存成功！";
        UiHelper.showToastWithDuration(msg, 0, 1);
        return Unit.INSTANCE;
    }
}
