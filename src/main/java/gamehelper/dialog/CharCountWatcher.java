/*
 * Keeps a counter label in step with an edited text: each change rewrites the label as the current
 * length over 30, and the before and after callbacks do nothing.
 */
package gamehelper.dialog;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public final class CharCountWatcher implements TextWatcher {

   public final TextView countView;

   public CharCountWatcher(TextView view) {
      super();
      this.countView = view;
   }

   @Override
   @SuppressLint("SetTextI18n")
   public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      // A null sequence counts as 0, so the label reads 0/30; a 12-character text shows 12/30.
      int length = charSequence != null ? charSequence.length() : 0;
      this.countView.setText(String.valueOf(length) + "/30");
   }

   @Override
   public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
   }

   @Override
   public void afterTextChanged(Editable editable) {
   }
}
