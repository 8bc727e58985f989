package gamehelper.adapter;

import com.cydator.sdk.feature.model.GmVideoModel;

import gamehelper.ui.UiHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SaveVideoAction extends Lambda implements Function0 {
    public final GmVideoModel videoModel;

    public SaveVideoAction(GmVideoModel videoModel) {
        super(0);
        this.videoModel = videoModel;
    }

    @Override
    public Object invoke() {
        videoModel.setSave(false);
        String msg = "保存成功！";
        UiHelper.showToastWithDuration(msg, 0, 1);
        return Unit.INSTANCE;
    }
}
