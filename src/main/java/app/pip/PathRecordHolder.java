package app.pip;

import com.cydator.sdk.feature.model.GmPathRecordList;

/**
 * The path-record script being played or edited: set when one is loaded from the script list,
 * read by the path-record bar and its settings dialog. Null when none is loaded.
 */
public final class PathRecordHolder {
    /**
     * Static, so it outlives the dialogs that read it and stays until it is replaced or set to
     * null.
     */
    public static GmPathRecordList pathRecordList;

    private PathRecordHolder() {
    }
}
