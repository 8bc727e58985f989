/*
 * Keeps a character counter and the shared record's name in step with a text field. On every
 * change it shows the text length over 30, for example 12/30, and copies the text into
 * PathRecordHolder.pathRecordList when that record exists.
 */
package gamehelper.dialog;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.pip.PathRecordHolder;

import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;

public final class NameTextWatcher implements TextWatcher {
    public final TextView countView;

    public NameTextWatcher(TextView countView) {
        this.countView = countView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @SuppressLint("")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s != null ? s.length() : 0;
        countView.setText(length + "/30");
        GmSimulateClickRecordBaseModel pathRecordList = PathRecordHolder.pathRecordList;
        if (pathRecordList != null) {
            // A null sequence is stored as an empty name. The store is skipped only when the
            // record is null, and the counter updates either way.
            String value = s != null ? s.toString() : null;
            if (value == null) {
                value = "";
            }
            pathRecordList.setName(value);
        }
    }
}
