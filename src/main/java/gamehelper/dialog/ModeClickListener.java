/*
 * One listener class serves the loop and run option buttons of SimulateClickSettingDialog, and
 * mode picks the branch. Modes 0 and 1 set the presenter's loopType to 0 or 1. Mode 2 sets runType
 * to 0, mode 3 to 1, and any other mode to 2. Each branch moves the highlight from the old option
 * to the new one, writes the choice into the shared PathRecordHolder.pathRecordList when one
 * exists, and shows or hides the given view. Run types 1 and 2 also fill the hour, minute and
 * second edits from that record.
 */
package gamehelper.dialog;

import android.view.View;
import android.widget.EditText;

import com.cydator.sdk.feature.model.GmPathRecordList;

import app.pip.PathRecordHolder;

public final class ModeClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 to 3, including a negative one, falls to the default branch and
     * selects run type 2.
     */
    public final int mode;
    public final SimulateClickSettingDialog presenter;
    /**
     * Hidden for loop type 0 and run type 0. Shown for loop type 1 and run types 1 and 2.
     */
    public final View view;

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                int oldLoopType = this.presenter.loopType;
                // The highlight is only swapped when the option changes. For example, with
                // loopType 1 a click in mode 0 unhighlights index 1, stores 0 and highlights index
                // 0. Clicking the same option again leaves the buttons as they are, but the record
                // is still updated below.
                if (oldLoopType != 0) {
                    this.presenter.unhighlightOption(this.presenter.loopButtons, oldLoopType);
                    this.presenter.loopType = 0;
                    this.presenter.highlightOption(this.presenter.loopButtons, 0);
                }

                GmPathRecordList pathRecordList = PathRecordHolder.pathRecordList;
                // With no record loaded, only the dialog's own fields change and nothing is
                // stored.
                if (pathRecordList != null) {
                    pathRecordList.setLoopType(this.presenter.loopType);
                }

                this.view.setVisibility(View.GONE);
                break;
            }
            case 1: {
                int oldLoopType = this.presenter.loopType;
                if (oldLoopType != 1) {
                    this.presenter.unhighlightOption(this.presenter.loopButtons, oldLoopType);
                    this.presenter.loopType = 1;
                    this.presenter.highlightOption(this.presenter.loopButtons, 1);
                }

                GmPathRecordList pathRecordList = PathRecordHolder.pathRecordList;
                if (pathRecordList != null) {
                    pathRecordList.setLoopType(this.presenter.loopType);
                }

                this.view.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                int oldRunType = this.presenter.runType;
                if (oldRunType != 0) {
                    this.presenter.unhighlightOption(this.presenter.runButtons, oldRunType);
                    this.presenter.runType = 0;
                    this.presenter.highlightOption(this.presenter.runButtons, 0);
                }

                GmPathRecordList pathRecordList = PathRecordHolder.pathRecordList;
                if (pathRecordList != null) {
                    pathRecordList.setRunType(this.presenter.runType);
                }

                this.view.setVisibility(View.GONE);
                break;
            }
            case 3: {
                int oldRunType = this.presenter.runType;
                if (oldRunType != 1) {
                    this.presenter.unhighlightOption(this.presenter.runButtons, oldRunType);
                    this.presenter.runType = 1;
                    this.presenter.highlightOption(this.presenter.runButtons, 1);
                }

                // Here the view is shown before the record is read, so it appears even when no
                // record exists and the edits keep their old text.
                this.view.setVisibility(View.VISIBLE);
                GmPathRecordList pathRecordList = PathRecordHolder.pathRecordList;
                if (pathRecordList != null) {
                    pathRecordList.setRunType(this.presenter.runType);
                    EditText edit = this.presenter.hourEdit;
                    edit.setText(pathRecordList.getHour());
                    edit = this.presenter.hourEdit;
                    // Each setSelection moves the cursor to the end of the text just set, so the
                    // user types after the existing value.
                    edit.setSelection(edit.getText().length());
                    edit = this.presenter.minuteEdit;
                    edit.setText(pathRecordList.getMinute());
                    edit = this.presenter.minuteEdit;
                    edit.setSelection(edit.getText().length());
                    edit = this.presenter.secondEdit;
                    edit.setText(pathRecordList.getSecond());
                    edit = this.presenter.secondEdit;
                    edit.setSelection(edit.getText().length());
                }
                break;
            }
            default: {
                int oldRunType = this.presenter.runType;
                if (oldRunType != 2) {
                    this.presenter.unhighlightOption(this.presenter.runButtons, oldRunType);
                    this.presenter.runType = 2;
                    this.presenter.highlightOption(this.presenter.runButtons, 2);
                }

                this.view.setVisibility(View.VISIBLE);
                GmPathRecordList pathRecordList = PathRecordHolder.pathRecordList;
                if (pathRecordList != null) {
                    pathRecordList.setRunType(this.presenter.runType);
                    EditText edit = this.presenter.hourEdit;
                    // Run type 2 reads the countdown getters, while mode 3 reads getHour,
                    // getMinute and getSecond, so the same three edits show a different set of
                    // values.
                    edit.setText(pathRecordList.getCountDownHour());
                    edit = this.presenter.hourEdit;
                    edit.setSelection(edit.getText().length());
                    edit = this.presenter.minuteEdit;
                    edit.setText(pathRecordList.getCountDownMinute());
                    edit = this.presenter.minuteEdit;
                    edit.setSelection(edit.getText().length());
                    edit = this.presenter.secondEdit;
                    edit.setText(pathRecordList.getCountDownSecond());
                    edit = this.presenter.secondEdit;
                    edit.setSelection(edit.getText().length());
                }
                break;
            }
        }
    }

    /**
     * Argument order differs from field order: presenter, view, then mode.
     */
    public ModeClickListener(SimulateClickSettingDialog presenter, View view, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.view = view;
    }
}
