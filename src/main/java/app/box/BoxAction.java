/*
 * Maps an integer type to one of four static BoxDialog helpers, each of which dismisses the dialog
 * and starts one feature. BoxDialog.setupViews creates one instance per menu tile, with types from
 * 0 to 29, and hands it to ActionClickListener, which calls run on click.
 */
package app.box;

public final class BoxAction implements BoxDialog.ClickAction {
  /**
   * Fixed at construction; selects the helper in run and has no other use.
   */
  public final int type;

  /**
   * The dialog passed to whichever helper run picks.
   */
  public final BoxDialog dialog;

  public BoxAction(BoxDialog dialog, int type) {
    this.type = type;
    this.dialog = dialog;
  }

  @Override
  public final void run() {
    // The types follow the tile each one is bound to in setupViews: accelerate tiles reach
    // dismissAndClose, auto click tiles dismissAndNavigate, screen record tiles dismissAndOpen and
    // pip tiles dismissAndLaunch. For example the auto click and pip pair is built with types 14
    // and 15, so 14 runs dismissAndNavigate and 15 runs dismissAndLaunch.
    switch(this.type) {
      case 1:
        BoxDialog.dismissAndClose(this.dialog);
        return;
      case 2:
        BoxDialog.dismissAndNavigate(this.dialog);
        return;
      case 3:
        BoxDialog.dismissAndOpen(this.dialog);
        return;
      case 4:
        BoxDialog.dismissAndClose(this.dialog);
        return;
      case 5:
        BoxDialog.dismissAndNavigate(this.dialog);
        return;
      case 6:
        BoxDialog.dismissAndLaunch(this.dialog);
        return;
      case 7:
        BoxDialog.dismissAndClose(this.dialog);
        return;
      case 8:
        BoxDialog.dismissAndNavigate(this.dialog);
        return;
      case 9:
        BoxDialog.dismissAndClose(this.dialog);
        return;
      case 10:
        BoxDialog.dismissAndLaunch(this.dialog);
        return;
      case 11:
        BoxDialog.dismissAndNavigate(this.dialog);
        return;
      case 12:
        BoxDialog.dismissAndClose(this.dialog);
        return;
      case 13:
        BoxDialog.dismissAndOpen(this.dialog);
        return;
      case 14:
        BoxDialog.dismissAndNavigate(this.dialog);
        return;
      case 15:
        BoxDialog.dismissAndLaunch(this.dialog);
        return;
      case 16:
        BoxDialog.dismissAndNavigate(this.dialog);
        return;
      case 17:
        BoxDialog.dismissAndOpen(this.dialog);
        return;
      case 18:
        BoxDialog.dismissAndLaunch(this.dialog);
        return;
      case 19:
        BoxDialog.dismissAndOpen(this.dialog);
        return;
      case 20:
        BoxDialog.dismissAndClose(this.dialog);
        return;
      case 21:
        BoxDialog.dismissAndNavigate(this.dialog);
        return;
      case 22:
        BoxDialog.dismissAndLaunch(this.dialog);
        return;
      case 23:
        BoxDialog.dismissAndLaunch(this.dialog);
        return;
      case 24:
        BoxDialog.dismissAndOpen(this.dialog);
        return;
      case 25:
        BoxDialog.dismissAndOpen(this.dialog);
        return;
      case 26:
        BoxDialog.dismissAndNavigate(this.dialog);
        return;
      case 27:
        BoxDialog.dismissAndLaunch(this.dialog);
        return;
      case 28:
        BoxDialog.dismissAndOpen(this.dialog);
        return;
    }
    // Types 0 and 29, and any other number without a case, land here; both are given to accelerate
    // tiles, which is why they still open the accelerator.
    BoxDialog.dismissAndClose(this.dialog);
  }
}
