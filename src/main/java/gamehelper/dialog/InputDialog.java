package gamehelper.dialog;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import gamehelper.callback.InputCallback;
import app.auth.ActionTask;
import gamehelper.ui.UiHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog for naming or renaming a script record. Its inputs are static fields, so only the most
 * recently built dialog's values are used, and they outlive the dialog itself.
 */
public final class InputDialog extends TypedDialogFragment<InputDialog> {
   public static InputCallback callback;
   public static final InputDialog.Builder factory = new InputDialog.Builder(null);
   public static GmSpaceLinkerConfig config = new GmSpaceLinkerConfig();
   public static String recordName = "";
   public static String recordId = "";

   public InputDialog() {
      super();
   }

   @Override
   @SuppressLint("ServiceCast")
   public void setupView(View view) {
      UiHelper uiHelper = UiHelper.instance;
      // An empty record id means a new record is being named
      ((TextView) uiHelper.findWidgetView("et_tip", view))
            .setText(recordId.length() == 0 ? "\u8bf7\u586b\u5199\u811a\u672c\u540d\u79f0"
            : "\u4fee\u6539\u65b9\u6848\u540d\u79f0");
      TextView countView = (TextView) uiHelper.findWidgetView("et_count", view);
      EditText input = (EditText) uiHelper.findWidgetView("et_input", view);
      input.addTextChangedListener(new CharCountWatcher(countView));
      // Set after the watcher is attached, so the counter shows the length of the prefilled name
      // at once.
      input.setText(recordName);
      input.requestFocus();
      // The keyboard is asked for 100 ms after the focus request rather than straight away.
      input.postDelayed(new ActionTask(this, input), 100L);
      uiHelper.findWidgetView("save_cancel", view).setOnClickListener(new ClickDispatcher(this));
      uiHelper.findWidgetView("save_ok", view).setOnClickListener(new PayloadClickDispatcher(input, this));
   }

   @Override
   public String getLayoutName() {
      return "gamehelper_click_input_dialog";
   }

   public static final class Builder {

      private Builder() {
         super();
      }

      /**
       * Builds the dialog for a new record. The empty id makes initViews show the new-record
       * prompt.
       */
      public final InputDialog create(FragmentManager fragmentManager, GmSpaceLinkerConfig config, String recordName, InputCallback callback) {
         Intrinsics.checkNotNullParameter(config, "config");
         Intrinsics.checkNotNullParameter(recordName, "recordName");
         return this.createWithId(fragmentManager, config, "", recordName, callback);
      }

      public final InputDialog createWithId(FragmentManager fragmentManager, GmSpaceLinkerConfig config, String recordId, String recordName, InputCallback callback) {
         Intrinsics.checkNotNullParameter(config, "config");
         Intrinsics.checkNotNullParameter(recordId, "recordId");
         Intrinsics.checkNotNullParameter(recordName, "recordName");
         // initViews reads these statics, so they must be set before the dialog is shown. A later
         // create call overwrites them for any dialog still open.
         InputDialog.callback = callback;
         InputDialog.config = config;
         InputDialog.recordId = recordId;
         InputDialog.recordName = recordName;
         InputDialog dialog = new InputDialog();
         DialogOptions options = dialog.options;
         options.gravity = Gravity.CENTER;
         options.fragmentManager = fragmentManager;
         int inputId = UiHelper.instance.getResourceHelper().getId("et_input");
         dialog.options.focusViewId = inputId;
         return dialog;
      }

      public Builder(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
