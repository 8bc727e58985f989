package gamehelper.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import host.GameHost;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TipDialogTest {
    @Test
    public void cancelRunsCancelNotConfirm() {
        Activity game = GameHost.start().activity();
        List<String> ran = new ArrayList<>();
        // The callbacks are Kotlin functions returning Unit, so each lambda returns Unit.INSTANCE.
        TipDialog dialog = TipDialog.companion.newBuilder(game.getFragmentManager())
                .setContent("确认删除脚本？")
                .setCancelCallback(() -> { ran.add("cancel"); return Unit.INSTANCE; })
                .setConfirmCallback(() -> { ran.add("confirm"); return Unit.INSTANCE; })
                .show();
        ShadowLooper.idleMainLooper();
        assertEquals("确认删除脚本？", ((TextView) dialog.resourceHelper.findViewByName(dialog.rootView, "content")).getText());

        dialog.resourceHelper.findViewByName(dialog.rootView, "cancel").performClick();
        ShadowLooper.idleMainLooper();
        // Only the cancel callback ran, and it ran once.
        assertEquals(List.of("cancel"), ran);
        // getDialog may be null once the dialog is dismissed, hence the null check.
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
    }
}
