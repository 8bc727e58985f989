/*
 * Rename dialog that shows a fixed title, prefills the input with the static currentName, and
 * keeps a live character count under it. Cancel and save clicks go to dispatcher objects, and the
 * save dispatcher also gets the input field. currentName is static and is read when setupView
 * builds the view, so it must hold the wanted name by then. All instances share it.
 */
package gamehelper.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.auth.ActionTask;
import gamehelper.ui.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InputNameDialog extends TypedDialogFragment<InputNameDialog> {
    public static Function1<? super String, Unit> onSaveCallback;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static String currentName = "";

    @Override
    @SuppressLint({"ServiceCast"})
    public void setupView(View root) {
        UiHelper helper = UiHelper.instance;
        ((TextView) helper.findWidgetView("et_tip", root)).setText("修改文件名称");
        TextView countView = (TextView) helper.findWidgetView("et_count", root);
        EditText etInput = (EditText) helper.findWidgetView("et_input", root);
        // The watcher is added before setText, so the counter already shows the length of the
        // prefilled name.
        etInput.addTextChangedListener(new TextCounterWatcher(countView));
        etInput.setText(currentName);
        etInput.requestFocus();
        // The task is posted with a 100 ms delay after the focus request and gets this dialog and
        // the input.
        etInput.postDelayed(new ActionTask(this, etInput), 100L);
        helper.findWidgetView("save_cancel", root).setOnClickListener(new ClickDispatcher(this));
        helper.findWidgetView("save_ok", root).setOnClickListener(new PayloadClickDispatcher(etInput, this));
    }

    @Override
    public String getLayoutName() {
        return "gamehelper_screen_record_input_dialog";
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker constructor) {
            this();
        }
    }
}
