/*
 * Places an EditText's cursor after its last character.
 */
package gamehelper.dialog;

import android.widget.EditText;

public final class EditTextUtils {
    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }
}
