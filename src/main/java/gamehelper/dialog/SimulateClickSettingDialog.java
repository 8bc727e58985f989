/*
 * Edits the shared click-path record in PathRecordHolder in place, because each field's watcher
 * writes every change straight into that record. A clone taken in the constructor is put back in
 * onDismiss unless a save succeeded, so closing any other way undoes those live edits. The save
 * handler checks the name and run time, invokes the static saveCallback, stores the record through
 * ClickRecordStore and dismisses. Numeric fields are bounded by clampEditText. The loop and run
 * option buttons are kept in lists whose positions match loopType and runType, and highlightOption
 * uses those positions to mark the current choice.
 */
package gamehelper.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.auth.ActionTask;
import app.dialog.BaseDialogFragment;
import app.pip.ClickRecordStore;
import app.pip.PathRecordHolder;
import gamehelper.ui.UiHelper;
import gamehelper.text.LogBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import com.cydator.sdk.feature.model.GmPathRecordList;
import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;

import java.util.ArrayList;
import java.util.List;

public final class SimulateClickSettingDialog extends BaseDialogFragment {
    /**
     * Filled in setupViews in the order infinite, then specify, so a list index equals the
     * loopType value that highlightOption uses to pick the button to mark.
     */
    public List<TextView> loopButtons;
    /**
     * Clone of the shared record taken at construction and restored in onDismiss when the dialog
     * closes without a successful save. It is null when no record existed.
     */
    public GmPathRecordList backupRecord;
    /**
     * Initialized from the shared record's loopType, or 0 when there is no record.
     */
    public int loopType;
    public List<TextView> runButtons;
    /**
     * Kept as fields so the hour and minute watchers can move focus to the next field. Each is
     * assigned only after its own watcher is attached.
     */
    public EditText hourEdit;
    public EditText minuteEdit;
    /**
     * Chooses which record fields the hour, minute and second watchers write: 1 writes the plain
     * time fields, 2 writes the countdown fields, and any other value writes neither. It also
     * indexes runButtons.
     */
    public int runType;
    public EditText secondEdit;
    /**
     * Set by a successful save so onDismiss keeps the edited record instead of restoring
     * backupRecord.
     */
    public boolean saved;
    /**
     * Invoked by the save handler without a null check, so it must be assigned before a save can
     * succeed.
     */
    public static Function0<Unit> saveCallback;
    public static final Companion Companion = new Companion(null);

    /**
     * Reads the shared record three times. If it is null, the backup is null and both types start
     * at 0.
     */
    public SimulateClickSettingDialog() {
        GmPathRecordList recordList = PathRecordHolder.pathRecordList;
        backupRecord = recordList != null ? recordList.clone() : null;
        loopButtons = new ArrayList<>();
        runButtons = new ArrayList<>();
        GmPathRecordList recordList2 = PathRecordHolder.pathRecordList;
        loopType = recordList2 != null ? recordList2.getLoopType() : 0;
        GmPathRecordList recordList3 = PathRecordHolder.pathRecordList;
        runType = recordList3 != null ? recordList3.getRunType() : 0;
    }

    @Override
    public String getLayoutName() {
        return "gamehelper_simulate_click_record_setting";
    }

    @Override
    public void setupViews() {
        // Each numeric field below is filled from the shared record before its watcher is
        // attached, so those initial setText calls neither write back into the record nor run
        // clampEditText.
        UiHelper uiHelper = UiHelper.instance;
        FrameLayout root = (FrameLayout) uiHelper.findWidgetView("gamehelper_simulate_click_setting_root", rootView);

        root.post(new ActionTask(this, root));
        TextView nameCount = (TextView) uiHelper.findWidgetView("gamehelper_simulate_click_setting_name_count", rootView);
        EditText nameEdit = (EditText) uiHelper.findWidgetView("gamehelper_simulate_click_setting_edit_name", rootView);
        nameEdit.addTextChangedListener(new NameTextWatcher(nameCount));
        String name;
        GmPathRecordList value = PathRecordHolder.pathRecordList;
        // When there is no record or its name is null, the fallback name is built from one more
        // than the number of stored records, for example four stored records give 5.
        if (value == null || (name = value.getName()) == null) {
            name = LogBuilder.create("").append(ClickRecordStore.getAllRecords().size() + 1).toString();
        }
        // Unlike the numeric fields, the name field's watcher is already attached here. This
        // setText therefore updates the counter and writes the name, including a fallback name,
        // into the record.
        nameEdit.setText(name);
        nameEdit.requestFocus();
        nameEdit.postDelayed(new ActionTask(this, nameEdit), 100L);
        View timeLayout = uiHelper.findWidgetView("gamehelper_simulate_click_setting_time_ll", rootView);
        View loopEditLayout = uiHelper.findWidgetView("gamehelper_simulate_click_setting_loop_edit_fl", rootView);
        value = PathRecordHolder.pathRecordList;
        // The loop count editor is shown unless a record exists with loopType 0, so a missing
        // record still shows it. The time editor below follows the same rule using runType.
        if (!(value != null && value.getLoopType() == 0)) {
            uiHelper.showView(loopEditLayout);
        }
        value = PathRecordHolder.pathRecordList;
        if (!(value != null && value.getRunType() == 0)) {
            uiHelper.showView(timeLayout);
        }
        EditText loopSpecifyEdit = (EditText) uiHelper.findWidgetView("gamehelper_simulate_click_setting_loop_specify_edit", rootView);
        value = PathRecordHolder.pathRecordList;
        // Defaults to 1 when there is no record.
        loopSpecifyEdit.setText(value != null ? String.valueOf(value.getLoopCount()) : String.valueOf(1));
        loopSpecifyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String value = s.toString();
                    if (value != null) {
                        // afterTextChanged follows onTextChanged, so typing 1200 first stores 1200
                        // and is then rewritten to 999. That setText fires this watcher again,
                        // which stores 999.
                        clampEditText(SimulateClickSettingDialog.this, value, loopSpecifyEdit, 999);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String value = s.toString();
                    // Empty text is skipped, so clearing the field leaves the last stored count
                    // unchanged.
                    if (value != null && value.length() > 0) {
                        GmPathRecordList recordList = PathRecordHolder.pathRecordList;
                        if (recordList != null) {
                            recordList.setLoopCount(Integer.parseInt(value));
                        }
                    }
                }
            }
        });
        TextView loopInfiniteTv = (TextView) uiHelper.findWidgetView("gamehelper_simulate_click_setting_loop_infinite", rootView);
        // The order of adding sets the list index: infinite is 0 and specify is 1, matching the
        // loopType passed to highlightOption at the end.
        loopButtons.add(loopInfiniteTv);
        // Both loop buttons share loopEditLayout, and the third argument tells ModeClickListener
        // which option was clicked.
        loopInfiniteTv.setOnClickListener(new ModeClickListener(this, loopEditLayout, 0));
        TextView loopSpecifyTv = (TextView) uiHelper.findWidgetView("gamehelper_simulate_click_setting_loop_specify", rootView);
        loopButtons.add(loopSpecifyTv);
        loopSpecifyTv.setOnClickListener(new ModeClickListener(this, loopEditLayout, 1));
        EditText loopGapTimeEdit = (EditText) uiHelper.findWidgetView("gamehelper_simulate_click_setting_loop_gap_edit", rootView);
        value = PathRecordHolder.pathRecordList;
        // Defaults to 300 when there is no record.
        loopGapTimeEdit.setText(value != null ? String.valueOf(value.getGapTime()) : String.valueOf(300L));
        loopGapTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String value = s.toString();
                    if (value != null) {
                        // The cap here is 86400000, so typing 90000000 is rewritten to 86400000.
                        clampEditText(SimulateClickSettingDialog.this, value, loopGapTimeEdit, 86400000);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String value = s.toString();
                    if (value != null && value.length() > 0) {
                        GmPathRecordList recordList = PathRecordHolder.pathRecordList;
                        if (recordList != null) {
                            // Parsed as a long, unlike the int loop count.
                            recordList.setGapTime(Long.parseLong(value));
                        }
                    }
                }
            }
        });
        TextView timeRunTvNow = (TextView) uiHelper.findWidgetView("gamehelper_simulate_click_setting_run_mode_now", rootView);
        // Run buttons are indexed in adding order, now 0, time 1 and countdown 2, matching runType
        // for highlighting. All three share timeLayout.
        runButtons.add(timeRunTvNow);
        timeRunTvNow.setOnClickListener(new ModeClickListener(this, timeLayout, 2));
        TextView timeRunTv = (TextView) uiHelper.findWidgetView("gamehelper_simulate_click_setting_run_mode_time", rootView);
        runButtons.add(timeRunTv);
        timeRunTv.setOnClickListener(new ModeClickListener(this, timeLayout, 3));
        TextView countdownTv = (TextView) uiHelper.findWidgetView("gamehelper_simulate_click_setting_run_mode_countdown", rootView);
        runButtons.add(countdownTv);
        countdownTv.setOnClickListener(new ModeClickListener(this, timeLayout, 4));
        EditText hourEdit = (EditText) uiHelper.findWidgetView("gamehelper_simulate_click_setting_hour_edit", rootView);
        value = PathRecordHolder.pathRecordList;
        if (value != null) {
            // runType 1 loads the plain hour and 2 loads the countdown hour. Any other value
            // leaves the field as the layout set it.
            if (runType == 1) {
                hourEdit.setText(value.getHour());
            } else if (runType == 2) {
                hourEdit.setText(value.getCountDownHour());
            }
        }
        hourEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (runType == 1) {
                    GmPathRecordList recordList = PathRecordHolder.pathRecordList;
                    if (recordList != null) {
                        // A null sequence is stored as 00.
                        String newValue = "00";
                        if (s != null) {
                            String value = s.toString();
                            if (value != null) {
                                newValue = value;
                            }
                        }
                        recordList.setHour(newValue);
                    }
                } else if (runType == 2) {
                    GmPathRecordList recordList2 = PathRecordHolder.pathRecordList;
                    if (recordList2 != null) {
                        String newValue = "00";
                        if (s != null) {
                            String value = s.toString();
                            if (value != null) {
                                newValue = value;
                            }
                        }
                        recordList2.setCountDownHour(newValue);
                    }
                }
                // Two digits entered: move on to the minute field
                if ((s != null ? s.toString() : null) != null && s.toString().length() == 2) {
                    minuteEdit.requestFocus();
                    EditTextUtils.moveCursorToEnd(minuteEdit);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String value = s.toString();
                    if (value != null) {
                        // Hours are capped at 23 for runType 1 and at 99 otherwise, so 30 becomes
                        // 23 for plain time but stays 30 for countdown.
                        int max = runType == 1 ? 23 : 99;
                        clampEditText(SimulateClickSettingDialog.this, value, hourEdit, max);
                    }
                }
            }
        });
        this.hourEdit = hourEdit;
        // Filled and watched like the hour field, choosing the plain or countdown minute by
        // runType.
        EditText minuteEdit = (EditText) uiHelper.findWidgetView("gamehelper_simulate_click_setting_minute_edit", rootView);
        value = PathRecordHolder.pathRecordList;
        if (value != null) {
            if (runType == 1) {
                minuteEdit.setText(value.getMinute());
            } else if (runType == 2) {
                minuteEdit.setText(value.getCountDownMinute());
            }
        }
        minuteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (runType == 1) {
                    GmPathRecordList recordList = PathRecordHolder.pathRecordList;
                    if (recordList != null) {
                        String newValue = "00";
                        if (s != null) {
                            String value = s.toString();
                            if (value != null) {
                                newValue = value;
                            }
                        }
                        recordList.setMinute(newValue);
                    }
                } else if (runType == 2) {
                    GmPathRecordList recordList2 = PathRecordHolder.pathRecordList;
                    if (recordList2 != null) {
                        String newValue = "00";
                        if (s != null) {
                            String value = s.toString();
                            if (value != null) {
                                newValue = value;
                            }
                        }
                        recordList2.setCountDownMinute(newValue);
                    }
                }
                // Two digits entered: move on to the second field
                if ((s != null ? s.toString() : null) != null && s.toString().length() == 2) {
                    secondEdit.requestFocus();
                    EditTextUtils.moveCursorToEnd(secondEdit);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String value = s.toString();
                    if (value != null) {
                        // Minutes, like seconds below, are capped at 59 in every run type.
                        clampEditText(SimulateClickSettingDialog.this, value, minuteEdit, 59);
                    }
                }
            }
        });
        // Assigned before the user can type into the hour field, whose watcher focuses this field.
        this.minuteEdit = minuteEdit;
        EditText secondEdit = (EditText) uiHelper.findWidgetView("gamehelper_simulate_click_setting_second_edit", rootView);
        value = PathRecordHolder.pathRecordList;
        if (value != null) {
            if (runType == 1) {
                secondEdit.setText(value.getSecond());
            } else if (runType == 2) {
                secondEdit.setText(value.getCountDownSecond());
            }
        }
        secondEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String value = s.toString();
                    if (value != null) {
                        clampEditText(SimulateClickSettingDialog.this, value, secondEdit, 59);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // This is the last field in the chain, so unlike hour and minute it moves focus
            // nowhere.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (runType == 1) {
                    GmPathRecordList recordList = PathRecordHolder.pathRecordList;
                    if (recordList != null) {
                        String newValue = "00";
                        if (s != null) {
                            String value = s.toString();
                            if (value != null) {
                                newValue = value;
                            }
                        }
                        recordList.setSecond(newValue);
                    }
                } else if (runType == 2) {
                    GmPathRecordList recordList2 = PathRecordHolder.pathRecordList;
                    if (recordList2 != null) {
                        String newValue = "00";
                        if (s != null) {
                            String value = s.toString();
                            if (value != null) {
                                newValue = value;
                            }
                        }
                        recordList2.setCountDownSecond(newValue);
                    }
                }
            }
        });
        this.secondEdit = secondEdit;
        // Exit only dismisses. Because saved stays false, onDismiss restores backupRecord and
        // discards the live edits.
        uiHelper.setOnClick(uiHelper.findWidgetView("gamehelper_simulate_click_setting_exit", rootView), new Function1() {
            @Override
            public Object invoke(Object o) {
                dismissAllowingStateLoss();
                return Unit.INSTANCE;
            }
        });
        uiHelper.setOnClick(uiHelper.findWidgetView("gamehelper_simulate_click_setting_save", rootView), new Function1() {
            @Override
            public Object invoke(Object o) {
                String str;
                GmPathRecordList recordList = PathRecordHolder.pathRecordList;
                boolean ok;
                // The checks run in order: a record must exist, then its name must not be blank,
                // then the record's own runType decides the time check.
                if (recordList == null) {
                    UiHelper.showToastWithDuration("", 0, 1);
                    ok = false;
                } else if (StringsKt.isBlank(recordList.getName())) {
                    UiHelper.showToastWithDuration("\u65b9\u6848\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a~", 0, 1);
                    ok = false;
                } else if (recordList.getRunType() == 0 || (recordList.getRunType() == 1
                        ? !StringsKt.isBlank(recordList.getHour()) && Integer.parseInt(recordList.getHour()) > 0
                        || !StringsKt.isBlank(recordList.getMinute()) && Integer.parseInt(recordList.getMinute()) > 0
                        || !StringsKt.isBlank(recordList.getSecond()) && Integer.parseInt(recordList.getSecond()) > 0
                        : !StringsKt.isBlank(recordList.getCountDownHour()) && Integer.parseInt(recordList.getCountDownHour()) > 0
                        || !StringsKt.isBlank(recordList.getCountDownMinute()) && Integer.parseInt(recordList.getCountDownMinute()) > 0
                        || !StringsKt.isBlank(recordList.getCountDownSecond()) && Integer.parseInt(recordList.getCountDownSecond()) > 0)) {
                    ok = true;
                } else {
                    UiHelper.showToastWithDuration("", 0, 1);
                    ok = false;
                }
                if (ok) {
                    // Set before the callback and the dismissal so that onDismiss keeps the edited
                    // record.
                    saved = true;
                    saveCallback.invoke();
                    // This uses the dialog's runType field rather than the record's runType
                    // checked above. When it is 0, the plain time is reset to 00:00:00 and the
                    // countdown to 00:00:10.
                    if (runType == 0) {
                        GmPathRecordList recordList2 = PathRecordHolder.pathRecordList;
                        if (recordList2 != null) {
                            recordList2.setHour("00");
                            recordList2.setMinute("00");
                            recordList2.setSecond("00");
                            recordList2.setCountDownHour("00");
                            recordList2.setCountDownMinute("00");
                            recordList2.setCountDownSecond("10");
                        }
                    }
                    GmSimulateClickRecordBaseModel pathRecordList2 = PathRecordHolder.pathRecordList;
                    if (pathRecordList2 == null || (str = pathRecordList2.getId()) == null) {
                        str = "";
                    }
                    UiHelper.showToastWithDuration(StringsKt.isBlank(str) ? "" : "", 0, 1);
                    // The record is passed to savePathRecord after the reset above, so it carries
                    // those reset time values.
                    GmPathRecordList savedRecord = PathRecordHolder.pathRecordList;
                    if (savedRecord != null) {
                        ClickRecordStore.savePathRecord(savedRecord);
                    }
                    StringBuilder sb = LogBuilder.create("");
                    GmPathRecordList logRecord = PathRecordHolder.pathRecordList;
                    String msg = sb.append(logRecord != null ? logRecord.toString() : null).toString();
                    dismissAllowingStateLoss();
                }
                return Unit.INSTANCE;
            }
        });
        // Marks the buttons for the current loopType and runType. An index at or beyond a list's
        // size highlights nothing.
        highlightOption(loopButtons, loopType);
        highlightOption(runButtons, runType);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Replaces the shared record with the backup unless a save succeeded, undoing what the
        // watchers wrote directly into it.
        if (!saved) {
            PathRecordHolder.pathRecordList = backupRecord;
        }
    }

    /**
     * Gives the option at selectedIndex the selected style: the accent color as background with
     * white text. An empty list or an index at or beyond the size does nothing.
     */
    public final void highlightOption(List<TextView> options, int selectedIndex) {
        if (!options.isEmpty() && selectedIndex < options.size()) {
            TextView option = options.get(selectedIndex);
            option.setBackgroundColor(Color.parseColor("#FF00838F"));
            option.setTextColor(Color.WHITE);
        }
    }

    /**
     * Reverses highlightOption with a white background and the accent color as text, under the
     * same index guard.
     */
    public final void unhighlightOption(List<TextView> options, int selectedIndex) {
        if (!options.isEmpty() && selectedIndex < options.size()) {
            TextView option = options.get(selectedIndex);
            option.setBackgroundColor(Color.WHITE);
            option.setTextColor(Color.parseColor("#FF00838F"));
        }
    }

    /**
     * Holds no members, and the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Drops a leading zero, or caps the entered number at max
    public static final void clampEditText(SimulateClickSettingDialog dialog, String input, EditText target, int max) {
        // Empty input is left alone.
        if (input.length() > 0) {
            // Only one leading zero is removed per call, but setText fires the field's watchers
            // again, so 007 becomes 07 and then 7, and a lone 0 becomes empty. Without a leading
            // zero, a value above max becomes max, for example 1200 with max 999 gives 999.
            // Otherwise text is null and the field is untouched.
            CharSequence text = !input.startsWith("0") ? (Integer.parseInt(input) > max ? String.valueOf(max) : null) : input.subSequence(1, input.length());
            if (text != null) {
                target.setText(text);
                // Moves the cursor to the end so typing continues after the rewritten text.
                target.setSelection(target.getText().length());
            }
        }
    }
}
