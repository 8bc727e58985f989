/*
 * Handles the two buttons of the picture-in-picture box dialog, and the event code given at
 * construction picks the action. Code 0 opens the guide dialog. Any other code first tries to put
 * a parsed pip config into the shared PipConfigHolder. It then dismisses the box and passes its
 * activity to a new PipGameViewManager.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.cydator.sdk.feature.model.GmSpacePipConfig;
import app.pip.PipConfigHolder;
import app.pip.PipGameViewManager;
import app.sdk.SdkHolder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PipBoxClickListener implements View.OnClickListener {

   public final int event;
   public final PipBoxDialog dialog;

   public PipBoxClickListener(PipBoxDialog dialog, int event) {
      this.event = event;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      // Every value other than 0 takes the open path, so a code of 2 or more behaves like 1.
      int clickType = event;
      PipBoxDialog boxDialog = this.dialog;
      GmSpacePipConfig pipConfig;
      PipGameViewManager pipManager;
      Activity activity;
      switch (clickType) {
      case 0:
         Intrinsics.checkNotNullParameter(boxDialog, "this$0");
         (new PipGuideDialog()).show(boxDialog.getActivity().getFragmentManager(), "pip_guide");
         break;
      default:
         Intrinsics.checkNotNullParameter(boxDialog, "this$0");

         try {
            String pipConfigJson = SdkHolder.sdk.pipConfigJson;
            boolean blank;
            // Null or whitespace-only JSON leaves the holder unchanged, so the manager runs with
            // whatever config was cached before, which may be none.
            if (pipConfigJson == null || StringsKt.isBlank(pipConfigJson)) {
               blank = true;
            } else {
               blank = false;
            }

            // Parse the pip config only once and cache it
            if (!blank) {
               PipConfigHolder holder = PipConfigHolder.INSTANCE;
               if (holder.pipConfig == null) {
                  Object parsed = (new Gson()).fromJson(pipConfigJson, GmSpacePipConfig.class);
                  Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
                  pipConfig = (GmSpacePipConfig)parsed;
                  pipConfig.toString();
                  holder.pipConfig = pipConfig;
               }
            }
         } catch (Exception e) {
            Log.getStackTraceString(e);
         }

         boxDialog.dismissAllowingStateLoss();
         pipManager = new PipGameViewManager();
         activity = boxDialog.getActivity();
         Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
         pipManager.handleGameView(activity);
      }

   }
}
