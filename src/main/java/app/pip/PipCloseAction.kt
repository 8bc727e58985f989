package app.pip

/**
 * The small window's close action (FloatWindow.onClose, run by the close button): puts the
 * game view back in its activity and pauses the game there.
 */
class PipCloseAction(val manager: PipGameViewManager) : () -> Unit {
    override fun invoke() {
        manager.restoreGameView(false)
    }
}
