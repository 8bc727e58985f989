/*
 * Builds a menu dialog of up to four feature tiles (accelerate, auto click, pip and screen record)
 * from the flags in SdkHolder.sdk. setupViews counts the flags equal to 1 and inflates one or two
 * ViewStubs as double or single rows, then fills each tile from a six-string array returned by a
 * get*Item helper. A tile click runs ActionClickListener, then a BoxAction or BoxDelegateAction,
 * then one static dismissAnd* helper that dismisses the dialog and asks BallController to start
 * the feature. The dismissed flag, set by three of those helpers, makes onDismiss skip the base
 * listener call once before it is reset.
 */
package app.box;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import gamehelper.dialog.ClickDispatcher;
import app.dialog.BaseDialogFragment;
import gamehelper.floatbar.FloatBarHelper;
import app.sdk.SdkHolder;
import gamehelper.ui.UiHelper;
import app.view.ViewConfig;

import java.io.File;
import java.util.Objects;

public class BoxDialog extends BaseDialogFragment {
  /**
   * Set to TRUE by dismissAndClose, dismissAndNavigate and dismissAndLaunch, and read and reset by
   * onDismiss. dismissAndOpen leaves it FALSE, so on that path the base dismiss listener still
   * runs.
   */
  public Boolean dismissed = Boolean.FALSE;

  @Override
  public void setupViews() {
    // Every view is looked up by resource name through resourceHelper inside rootView, which
    // BaseDialogFragment has inflated before calling setupViews.
    ImageView logoImageView = (ImageView)this.resourceHelper.findViewByName(this.rootView, "gamehelper_box_brand");
    // The logo is replaced only when a configuration and its tools title icon exist. A file that
    // fails to decode gives a null bitmap, which clears the image.
    ViewConfig config = SdkHolder.sdk;
    if (config != null) {
      File toolsTitleIcon = config.toolsTitleIcon;
      if (toolsTitleIcon != null) {
        Bitmap fileBitmap = BitmapFactory.decodeFile(toolsTitleIcon.getPath());
        logoImageView.setImageBitmap(fileBitmap);
      }
    }
    ImageView closeImageView = (ImageView)this.resourceHelper.findViewByName(this.rootView, "gamehelper_box_close");
    // Stub 1 holds the first row and stub 2 the second. Stub 1 is inflated as it is for a double
    // row and switched to the single layout only when one feature is on. Stub 2 is inflated as it
    // is for the single row when three are on and switched to the double layout when four are on.
    ViewStub boxViewStub1 = (ViewStub)this.resourceHelper.findViewByName(this.rootView, "gamehelper_box_vs_1");
    ViewStub boxViewStub2 = (ViewStub)this.resourceHelper.findViewByName(this.rootView, "gamehelper_box_vs_2");
    // Unlike the logo block above, this read assumes SdkHolder.sdk is non-null; that is a
    // precondition of setupViews.
    ViewConfig featureConfig = SdkHolder.sdk;
    // A feature counts as on only when its flag is exactly 1; any other value hides its tile.
    boolean autoClickOn = (featureConfig.autoClickFlag == 1);
    boolean speedUpOn = (featureConfig.speedUpFlag == 1);
    boolean pipOn = (featureConfig.pipFlag == 1);
    boolean screenRecordOn = (featureConfig.screenRecordFlag == 1);
    // Number of enabled features decides which item layouts are shown
    byte enabledCount = 0;
    if (autoClickOn)
      enabledCount++; 
    if (speedUpOn)
      enabledCount++; 
    if (pipOn)
      enabledCount++; 
    if (screenRecordOn)
      enabledCount++; 
    // Four features give two double rows: accelerate and auto click on top, pip and screen record
    // below.
    if (enabledCount == 4) {
      View view = boxViewStub1.inflate();
      // A ViewStub's layout can be changed only before inflate, so this comes first.
      boxViewStub2.setLayoutResource(UiHelper.getResourceId("gamehelper_menu_double_item"));
      View view2 = boxViewStub2.inflate();
      // Type 0 has no case in BoxAction.run, so the default, dismissAndClose, serves this
      // accelerate tile.
      bindDoubleItem(view, getAccelerateItem(false), new BoxAction(this, 0), getAutoClickItem(false), new BoxAction(this, 11));
      bindDoubleItem(view2, getPipItem(false), new BoxAction(this, 22), getScreenRecordItem(false), new BoxAction(this, 25));
    } else if (enabledCount == 3) {
      View view = boxViewStub1.inflate();
      View view2 = boxViewStub2.inflate();
      // Exactly one flag is off in this branch. The checks test speedUpOn, then autoClickOn, then
      // pipOn, and the final else means screenRecordOn is off.
      if (!speedUpOn) {
        bindDoubleItem(view, getAutoClickItem(false), new BoxAction(this, 26), getPipItem(false), new BoxAction(this, 27));
        // The one remaining feature fills a full-width row, so its array is built with isSingle
        // true to get the long background.
        bindSingleItem(view2, getScreenRecordItem(true), new BoxAction(this, 28));
      } else if (!autoClickOn) {
        // With auto click off, pip and screen record use BoxDelegateAction types 0 and 1, while
        // accelerate uses BoxAction type 29, which reaches dismissAndClose through the default.
        bindDoubleItem(view, getAccelerateItem(false), new BoxAction(this, 29), getPipItem(false), new BoxDelegateAction(this, 0));
        bindSingleItem(view2, getScreenRecordItem(true), new BoxDelegateAction(this, 1));
      } else {
        // Both sub-branches start with accelerate on the left, so its array is built once here.
        String[] accelerateItem = getAccelerateItem(false);
        if (!pipOn) {
          bindDoubleItem(view, accelerateItem, new BoxAction(this, 1), getAutoClickItem(false), new BoxAction(this, 2));
          bindSingleItem(view2, getScreenRecordItem(true), new BoxAction(this, 3));
        } else {
          bindDoubleItem(view, accelerateItem, new BoxAction(this, 4), getAutoClickItem(false), new BoxAction(this, 5));
          bindSingleItem(view2, getPipItem(true), new BoxAction(this, 6));
        } 
      } 
    } else if (enabledCount == 2) {
      View view = boxViewStub1.inflate();
      if (speedUpOn && autoClickOn) {
        bindDoubleItem(view, getAccelerateItem(false), new BoxAction(this, 7), getAutoClickItem(false), new BoxAction(this, 8));
      } else if (speedUpOn && pipOn) {
        bindDoubleItem(view, getAccelerateItem(false), new BoxAction(this, 9), getPipItem(false), new BoxAction(this, 10));
      } else if (speedUpOn && screenRecordOn) {
        bindDoubleItem(view, getAccelerateItem(false), new BoxAction(this, 12), getScreenRecordItem(false), new BoxAction(this, 13));
      } else if (autoClickOn && pipOn) {
        bindDoubleItem(view, getAutoClickItem(false), new BoxAction(this, 14), getPipItem(false), new BoxAction(this, 15));
      } else if (autoClickOn && screenRecordOn) {
        bindDoubleItem(view, getAutoClickItem(false), new BoxAction(this, 16), getScreenRecordItem(false), new BoxAction(this, 17));
      } else if (pipOn && screenRecordOn) {
        bindDoubleItem(view, getPipItem(false), new BoxAction(this, 18), getScreenRecordItem(false), new BoxAction(this, 19));
      } 
    } else if (enabledCount == 1) {
      // The single layout must be set before inflate, which replaces the stub with the inflated
      // view.
      boxViewStub1.setLayoutResource(UiHelper.getResourceId("gamehelper_menu_single_item"));
      View view = boxViewStub1.inflate();
      if (speedUpOn) {
        bindSingleItem(view, getAccelerateItem(true), new BoxAction(this, 20));
      } else if (autoClickOn) {
        bindSingleItem(view, getAutoClickItem(true), new BoxAction(this, 21));
      } else if (pipOn) {
        bindSingleItem(view, getPipItem(true), new BoxAction(this, 23));
      } else if (screenRecordOn) {
        bindSingleItem(view, getScreenRecordItem(true), new BoxAction(this, 24));
      } 
    } 
    // This is bound for every count, including zero, where no row is inflated and the close button
    // is the only clickable item.
    closeImageView.setOnClickListener(new ClickDispatcher(this));
  }

  /**
   * Fills the single-row layout from a six-element array in the order the get*Item helpers build
   * it: [0] tile background, [1] decoration drawable, [2] title, [3] description, [4] description
   * colour as a #AARRGGBB string, [5] tag drawable. A shorter array throws
   * ArrayIndexOutOfBoundsException, and an unparseable colour makes Color.parseColor throw
   * IllegalArgumentException.
   */
  public final void bindSingleItem(View view, String[] value, ClickAction action) {
    FrameLayout frameLayout = (FrameLayout)this.resourceHelper.findViewByName(view, "gamehelper_box_single_fl");
    frameLayout.setBackground(UiHelper.getDrawable(value[0]));
    // Type 2 only labels the listener; ActionClickListener runs the action whatever the type.
    frameLayout.setOnClickListener(new ActionClickListener(action, 2));
    View decorationView = this.resourceHelper.findViewByName(view, "gamehelper_box_single_decoration");
    decorationView.setBackground(UiHelper.getDrawable(value[1]));
    TextView tipTextView = (TextView)this.resourceHelper.findViewByName(view, "gamehelper_box_single_tip");
    tipTextView.setText(value[2]);
    TextView descTextView = (TextView)this.resourceHelper.findViewByName(view, "gamehelper_box_single_desc");
    descTextView.setText(value[3]);
    descTextView.setTextColor(Color.parseColor(value[4]));
    ImageView tagImageView = (ImageView)this.resourceHelper.findViewByName(view, "gamehelper_box_single_tag");
    tagImageView.setBackground(UiHelper.getDrawable(value[5]));
  }

  /**
   * Applies the same six-slot mapping as bindSingleItem twice: lValue and lAction go to the left
   * tile, and rValue and rAction go to the right one. The listener types 0 and 1 separate left
   * from right, but both still just run the action.
   */
  public final void bindDoubleItem(View view, String[] lValue, ClickAction lAction, String[] rValue, ClickAction rAction) {
    FrameLayout lFrameLayout = (FrameLayout)this.resourceHelper.findViewByName(view, "gamehelper_box_left_fl");
    lFrameLayout.setBackground(UiHelper.getDrawable(lValue[0]));
    lFrameLayout.setOnClickListener(new ActionClickListener(lAction, 0));
    View lDecorationView = this.resourceHelper.findViewByName(view, "gamehelper_box_left_decoration");
    lDecorationView.setBackground(UiHelper.getDrawable(lValue[1]));
    TextView lTipTextView = (TextView)this.resourceHelper.findViewByName(view, "gamehelper_box_left_tip");
    lTipTextView.setText(lValue[2]);
    TextView lDescTextView = (TextView)this.resourceHelper.findViewByName(view, "gamehelper_box_left_desc");
    lDescTextView.setText(lValue[3]);
    lDescTextView.setTextColor(Color.parseColor(lValue[4]));
    ImageView lTagImageView = (ImageView)this.resourceHelper.findViewByName(view, "gamehelper_box_left_tag");
    lTagImageView.setBackground(UiHelper.getDrawable(lValue[5]));
    FrameLayout rFrameLayout = (FrameLayout)this.resourceHelper.findViewByName(view, "gamehelpe_rigth_fl");
    rFrameLayout.setBackground(UiHelper.getDrawable(rValue[0]));
    rFrameLayout.setOnClickListener(new ActionClickListener(rAction, 1));
    View rDecorationView = this.resourceHelper.findViewByName(view, "gamehelper_box_right_decoration");
    rDecorationView.setBackground(UiHelper.getDrawable(rValue[1]));
    TextView rTipTextView = (TextView)this.resourceHelper.findViewByName(view, "gamehelper_box_right_tip");
    rTipTextView.setText(rValue[2]);
    TextView rDescTextView = (TextView)this.resourceHelper.findViewByName(view, "gamehelper_box_right_desc");
    rDescTextView.setText(rValue[3]);
    rDescTextView.setTextColor(Color.parseColor(rValue[4]));
    ImageView rTagImageView = (ImageView)this.resourceHelper.findViewByName(view, "gamehelper_box_right_tag");
    rTagImageView.setBackground(UiHelper.getDrawable(rValue[5]));
  }

  /**
   * Helper for accelerate tiles. It dismisses without a state-loss check, marks dismissed so
   * onDismiss skips the base listener, and then calls BallController.openAccelerate.
   */
  public static void dismissAndClose(BoxDialog dialog) {
    dialog.dismissAllowingStateLoss();
    dialog.dismissed = Boolean.TRUE;
    BallController.getInstance().openAccelerate();
  }

  /**
   * Helper for auto click tiles. requireNonNull throws NullPointerException if getInstance
   * returned null, before FloatBarHelper.openAutoClick receives the activity and the controller.
   */
  public static void dismissAndNavigate(BoxDialog dialog) {
    dialog.dismissAllowingStateLoss();
    dialog.dismissed = Boolean.TRUE;
    BallController ballController = BallController.getInstance();
    Activity activity = dialog.getActivity();
    Objects.requireNonNull(ballController);
    FloatBarHelper.openAutoClick(activity, ballController);
  }

  /**
   * Helper for screen record tiles. It does not set dismissed, so onDismiss still runs
   * BaseDialogFragment.onDismiss and its dismissListener.
   */
  public static void dismissAndOpen(BoxDialog dialog) {
    dialog.dismissAllowingStateLoss();
    BallController.getInstance().openScreenRecord(dialog.getActivity());
  }

  /**
   * Helper for pip tiles. It handles the flag the same way as dismissAndClose, then passes the
   * host activity to openPip.
   */
  public static void dismissAndLaunch(BoxDialog dialog) {
    dialog.dismissAllowingStateLoss();
    dialog.dismissed = Boolean.TRUE;
    BallController.getInstance().openPip(dialog.getActivity());
  }

  /**
   * Returns a new six-element array each call, in the slot order bindSingleItem and bindDoubleItem
   * read. isSingle picks the long background for a full-width row and the short one for half of a
   * double row.
   */
  public static String[] getAccelerateItem(boolean isSingle) {
    return new String[] { (isSingle ? "gamehelper_accelerate_bg_long" : "gamehelper_accelerate_bg"), "gamehelper_bg_box_accelerate_decoration", "加速器", "全局加速节省时间", "#FF00BCC6", "gamehelper_icon_accelerate_tag" };
  }

  /**
   * Same slot order as getAccelerateItem, for the pip tile.
   */
  public static String[] getPipItem(boolean isSingle) {
    return new String[] { (isSingle ? "gamehelper_bg_pip_tag_long" : "gamehelper_bg_pip_tag_short"), "gamehelper_bg_box_pip_decoration", "小窗模式", "游戏通过小窗模式后台运行", "#FF3D5795", "gamehelper_icon_pip_tag" };
  }

  /**
   * Same slot order as getAccelerateItem, for the auto click tile.
   */
  public static String[] getAutoClickItem(boolean isSingle) {
    return new String[] { (isSingle ? "gamehelper_autoclick_bg_long" : "gamehelper_autoclick_bg"), "gamehelper_bg_box_autoclick_decoration", "连点器", "自动点击解放双手", "#FFD1984A", "gamehelper_icon_autoclick_tag" };
  }

  /**
   * Same slot order as getAccelerateItem, for the screen record tile.
   */
  public static String[] getScreenRecordItem(boolean isSingle) {
    return new String[] { (isSingle ? "gamehelper_screen_record_bg_long" : "gamehelper_screen_record_bg"), "gamehelper_bg_box_screen_record_decoration", "游戏录屏", "记录你的精彩瞬间", "#FF4476B2", "gamehelper_icon_screen_record_tag" };
  }

  @Override
  public String getLayoutName() {
    // BaseDialogFragment.onCreateView inflates this layout before it calls setupViews.
    return "gamehelper_layout_box";
  }

  /**
   * The base version, which notifies the listener once, runs unless a helper marked the dismissal
   * (the helper has already dismissed the dialog).
   */
  @Override
  public void onDismiss(DialogInterface dialog) {
    if (!this.dismissed) {
      super.onDismiss(dialog);
    } 
    // The flag is cleared on every dismissal, so each helper's mark skips the base call only once.
    this.dismissed = Boolean.FALSE;
  }

  /**
   * Holds one tile's click behaviour. BoxAction and BoxDelegateAction implement it, and
   * ActionClickListener runs it.
   */
  public interface ClickAction {
    void run();
  }
}
