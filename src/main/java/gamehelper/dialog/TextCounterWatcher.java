/*
 * Text watcher that writes "n/30" to a counter view on every edit, where n is the whole current
 * text length.
 */
package gamehelper.dialog;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class TextCounterWatcher implements TextWatcher {
    public final TextView countView;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null sequence counts as 0. The length of the full text is used, not the changed span,
        // and 30 is only shown here, not enforced.
        int textLength = s != null ? s.length() : 0;
        this.countView.setText(textLength + "/30");
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public TextCounterWatcher(TextView countView) {
        this.countView = countView;
    }
}
