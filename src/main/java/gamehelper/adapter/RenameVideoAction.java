/*
 * Renames a video file into the adapter's record directory using the name the user entered. On
 * success it updates the model's file name and path, refreshes the list and shows a toast for the
 * outcome.
 */
package gamehelper.adapter;

import com.cydator.sdk.feature.model.GmVideoModel;

import gamehelper.ui.UiHelper;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RenameVideoAction extends Lambda<Unit> implements Function1<String, Unit> {
    public final GmVideoModel videoModel;
    public final String extension;
    public final RecordVideoAdapter adapter;

    public RenameVideoAction(GmVideoModel videoModel, String extension, RecordVideoAdapter adapter) {
        super(1);
        this.videoModel = videoModel;
        this.extension = extension;
        this.adapter = adapter;
    }


    @Override
    public Unit invoke(String newName) {
        Intrinsics.checkNotNullParameter(newName, "newFileName");
        // 重命名文件
        String recordDirectory = adapter.recordDirectory.getValue();
        // For example, newName "clip" and extension "mp4" give <recordDirectory>/clip.mp4. The
        // file's old directory plays no part.
        File newFile = new File( recordDirectory, newName + "." +extension);

        String filePath = videoModel.getFilePath();
        File videoFile = new File(filePath);

        // If the file no longer exists, nothing changes and no toast is shown.
        if (videoFile.exists()) {
            // renameTo reports failure by returning false rather than throwing, which leaves the
            // failure message in place.
            boolean success = videoFile.renameTo(newFile);
            String msg = "修改失败";
            if (success) {
                String path = newFile.getAbsolutePath();
                videoModel.setFileName(newFile.getName());
                videoModel.setFilePath(path);
                videoModel.toString();
                adapter.notifyDataSetChanged(); // 刷新列表
                msg = "修改成功";
            }
            UiHelper.showToastWithDuration(msg, 0, 1);
        }
        return Unit.INSTANCE;
    }
}
