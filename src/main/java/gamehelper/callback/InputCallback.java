package gamehelper.callback;

import com.cydator.sdk.feature.model.RecordList;

import kotlin.Pair;

import java.util.ArrayList;

/** Answer of the script-name dialog (InputDialog). */
public interface InputCallback {
    /** An existing script got a new name. */
    void onRename(String newName);

    /** A new script was saved: all stored tap-rule scripts, and the new one. */
    void onSaved(Pair<? extends ArrayList<RecordList>, ? extends RecordList> result);
}
