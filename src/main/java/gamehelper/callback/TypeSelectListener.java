package gamehelper.callback;

/**
 * The choice made in ClickTypeDialog.
 */
public interface TypeSelectListener {
    void onSingleClick();

    void onDoubleClick();

    void onLongClick();

    void onSlideClick();
}
