/*
 * Dismisses a BoxDialog and starts one feature: type 0 runs dismissAndLaunch for pip, and any
 * other type runs dismissAndOpen for screen recording.
 */
package app.box;

public final class BoxDelegateAction implements BoxDialog.ClickAction {
  public final int type;

  public final BoxDialog dialog;

  public BoxDelegateAction(BoxDialog dialog, int type) {
    this.type = type;
    this.dialog = dialog;
  }

  @Override
  public final void run() {
    switch(this.type) {
      case 0:
        BoxDialog.dismissAndLaunch(this.dialog);
        return;
    }
    BoxDialog.dismissAndOpen(this.dialog);
  }
}
