package gamehelper.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.box.BallController;
import app.pip.ClickRecordStore;
import app.pip.SpaceLinkerConfigCache;
import app.sdk.SdkHolder;
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import com.cydator.sdk.feature.model.RecordBean;
import com.cydator.sdk.feature.model.RecordList;
import com.cydator.sdk.gamehelper.widget.SuspensionBall;
import gamehelper.callback.InputCallback;
import gamehelper.floatbar.FloatBarHelper;
import host.GameHost;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The auto clicker's script list: save a script, list it, load it, rename it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class ClickScriptListTest {
    private Activity activity;

    @Test
    public void savedScriptIsListedLoadedRenamedAndDeleted() {
        activity = GameHost.start().activity();
        // The tap-rule bar holds one rule in the activity's config and asks for a name to save it.
        GmSpaceLinkerConfig config = SpaceLinkerConfigCache.getOrCreateConfig(activity);
        RecordBean rule = new RecordBean();
        rule.setType(1);
        rule.setName("1");
        rule.setX(100f);
        rule.setY(200f);
        config.getRecordBeanList().add(rule);
        // This collects what onSaved receives. The second item of the first entry is the saved
        // script.
        List<Pair<? extends ArrayList<RecordList>, ? extends RecordList>> saved = new ArrayList<>();
        // The name dialog is shown under the tag "user01", which shown() looks up.
        InputDialog.factory.create(activity.getFragmentManager(), config, "", new InputCallback() {
            @Override
            public void onRename(String newName) {
            }

            @Override
            public void onSaved(Pair<? extends ArrayList<RecordList>, ? extends RecordList> result) {
                saved.add(result);
            }
        }).showDialog();
        View input = shown("user01");
        ((EditText) view(input, "et_input")).setText("打怪");
        // Saving calls onSaved and closes the name dialog.
        click(view(input, "save_ok"));
        assertEquals("打怪", saved.get(0).getSecond().getName());
        assertNull(activity.getFragmentManager().findFragmentByTag("user01"));

        // The ball, with the auto clicker the only feature on, opens the list, which reads the
        // stored JSON again.
        SdkHolder.sdk.speedUpFlag = 0;
        SdkHolder.sdk.pipFlag = 0;
        SdkHolder.sdk.screenRecordFlag = 0;
        // The ball is a window of its own, so it is found through the window manager.
        for (View view : ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews()) {
            if (view instanceof SuspensionBall) click(view);
        }
        BallController ball = BallController.getInstance();
        ListView list = (ListView) view(shown("SaveRuleDialog"), "rv_record");
        assertEquals(View.VISIBLE, list.getVisibility());
        // getView builds row 0 from the adapter directly, without relying on the list's layout.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("打怪", ((TextView) view(row, "record_name")).getText().toString());

        // "recover" loads the rules into the activity's config and hands over to the tap-rule bar.
        click(view(row, "recover"));
        assertNull(activity.getFragmentManager().findFragmentByTag("SaveRuleDialog"));
        assertEquals("打怪", config.getSavedName());
        // The id ties the loaded config back to the stored script.
        assertEquals(saved.get(0).getSecond().getId(), config.getSavedId());
        assertTrue(windowViews().contains("GmFloatBar"));

        // Rename through the same name dialog.
        FloatBarHelper.showSaveRuleDialog(activity, ball);
        list = (ListView) view(shown("SaveRuleDialog"), "rv_record");
        row = list.getAdapter().getView(0, null, list);
        // Edit reopens the name dialog, filled in with the current name.
        click(view(row, "record_edit"));
        input = shown("user01");
        EditText name = (EditText) view(input, "et_input");
        assertEquals("打怪", name.getText().toString());
        name.setText("打boss");
        click(view(input, "save_ok"));
        assertEquals("修改成功~", ShadowToast.getTextOfLatestToast());
        assertEquals("打boss", ClickRecordStore.getAllRecords().get(0).getName());

        // Delete asks first; confirming removes the script and shows the empty view.
        row = list.getAdapter().getView(0, null, list);
        assertEquals("打boss", ((TextView) view(row, "record_name")).getText().toString());
        click(view(row, "delete"));
        View tip = null;
        // The confirm dialog is found by its type among all fragments.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof TipDialog) tip = fragment.getView();
        }
        assertNotNull(tip);
        click(view(tip, "confirm"));
        assertTrue(ClickRecordStore.getAllRecords().isEmpty());
        View listRoot = shown("SaveRuleDialog");
        // The same list view is hidden once the last script is gone.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, view(listRoot, "img_empty").getVisibility());
        assertEquals(View.VISIBLE, view(listRoot, "tv_text").getVisibility());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void emptyNameIsNotSaved() {
        activity = GameHost.start().activity();
        GmSpaceLinkerConfig config = SpaceLinkerConfigCache.getOrCreateConfig(activity);
        // A null callback is enough here, because an empty name never reaches a save.
        InputDialog.factory.create(activity.getFragmentManager(), config, "", null).showDialog();
        View input = shown("user01");
        click(view(input, "save_ok"));
        // An empty name only shows a toast. The same dialog instance stays on screen.
        assertEquals("请输入脚本名称", ShadowToast.getTextOfLatestToast());
        assertSame(input, shown("user01"));
        assertTrue(ClickRecordStore.getRecordList().isEmpty());
    }

    private View shown(String tag) {
        // Pending transactions run first, so a dialog just requested is found.
        ShadowLooper.idleMainLooper();
        FragmentManager fragments = activity.getFragmentManager();
        DialogFragment dialog = (DialogFragment) fragments.findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        // The dialog must be on screen, not only added.
        assertTrue(tag, dialog.getDialog().isShowing());
        return dialog.getView();
    }

    private static View view(View root, String name) {
        // Widgets are found by resource name in the com.cydator.sdk.gamehelper package.
        int id = root.getResources().getIdentifier(name, "id", "com.cydator.sdk.gamehelper");
        View view = root.findViewById(id);
        assertNotNull(name, view);
        return view;
    }

    /** A player's tap, a second after the last one (the SDK throttles quick repeated taps). */
    private static void click(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // performClick returns true only when a click listener ran, so a widget without one fails
        // here.
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    private List<String> windowViews() {
        List<String> names = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews()) {
            // Simple class names let a window be checked by name.
            names.add(view.getClass().getSimpleName());
        }
        return names;
    }
}
