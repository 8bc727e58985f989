package gamehelper.touch;

/**
 * Told by a spot view (GmTouchSpotView) when it is dragged or animated to a new place and when
 * its size is known.
 */
public interface TouchListener {
    void onMove(float x, float y);

    /**
     * Reported on its own, apart from the moves.
     */
    void onSize(int size);

    void onMoveStart(float x, float y, int id);
}
