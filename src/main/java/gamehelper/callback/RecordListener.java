package gamehelper.callback;

import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;

import java.util.ArrayList;

/** What the script list's rows tell the list dialog: a script was loaded, or the list changed. */
public interface RecordListener {
    /** A tap-rule script was loaded into config. */
    void onRecordLoaded(GmSpaceLinkerConfig config);

    /** A path-record script was loaded into PathRecordHolder.pathRecordList. */
    void onPathRecordLoaded();

    void onRecordsChanged(ArrayList<GmSimulateClickRecordBaseModel> records);
}
