/*
 * One click listener with two opposite actions, chosen only by the order of the constructor's
 * parameters. (ImageView, LinearLayout) sets mode 0, which hides the image and shows the menu.
 * (LinearLayout, ImageView) sets mode 1, which hides the menu and shows the image. Both
 * constructors fill the same two fields, so onClick differs only by mode.
 */
package gamehelper.recording;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;


// Toggles between the collapsed record button and the expanded record menu.
public final class MenuToggleListener implements View.OnClickListener {
    /**
     * 0 expands the menu; any other value collapses it, and the constructors set only 0 or 1.
     */
    public final int mode;
    public final LinearLayout menuLayout;

    public final ImageView menuImage;

    public MenuToggleListener(ImageView ivCollapse, LinearLayout llMenu) {
        mode = 0;
        menuImage = ivCollapse;
        menuLayout = llMenu;
    }

    public MenuToggleListener(LinearLayout floatVideoRecordMenuLl, ImageView floatVideoRecordEnter) {
        mode = 1;
        this.menuLayout = floatVideoRecordMenuLl;
        this.menuImage = floatVideoRecordEnter;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                ImageView ivCollapse = menuImage;
                LinearLayout llMenu = menuLayout;
                Intrinsics.checkNotNullParameter(ivCollapse, "$this_apply");
                Intrinsics.checkNotNullParameter(llMenu, "$floatVideoRecordMenuLl");

                ivCollapse.setVisibility(View.GONE);
                llMenu.setVisibility(View.VISIBLE);
                break;
            // Reached by mode 1, the (LinearLayout, ImageView) constructor.
            default:
                LinearLayout floatVideoRecordMenuLl = menuLayout;
                ImageView floatVideoRecordEnter = menuImage;
                Intrinsics.checkNotNullParameter(floatVideoRecordMenuLl, "$floatVideoRecordMenuLl");
                Intrinsics.checkNotNullParameter(floatVideoRecordEnter, "$floatVideoRecordEnter");

                floatVideoRecordMenuLl.setVisibility(View.GONE);
                floatVideoRecordEnter.setVisibility(View.VISIBLE);
                break;
        }
    }
}
