/*
 * Adapts a BoxDialog.ClickAction to a View click listener; the type is stored but every branch of
 * onClick ends in one run of the action.
 */
package app.box;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
  public final int type;

  public final BoxDialog.ClickAction action;

  @Override
  public final void onClick(View view) {
    // Case 0 leaves the switch and reaches the run call after it, so all types behave alike.
    switch(this.type) {
      default:
        this.action.run();
        return;
      case 1:
        this.action.run();
        return;
      case 0:
        break;
    }
    this.action.run();
  }

  public ActionClickListener(BoxDialog.ClickAction action, int type) {
    this.type = type;
    switch(type) {
      default:
        this.action = action;
        return;
      case 1:
		break;
    }
    this.action = action;
  }
}
