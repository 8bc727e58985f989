package app.pip

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewTreeObserver

/**
 * Runs once the small window holding the game view has been laid out: shows the game view (its
 * container was hidden during the move), resumes a GL view paused for the move, and sends the
 * game's task to the back, so the game plays on in the small window over other apps. The game
 * pauses its view when its activity stops; the stop callback resumes it once more.
 */
class LayoutListener(
    val manager: PipGameViewManager,
    val activity: Activity,
    val gameView: View
) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * This listener does not remove itself, so each later layout of the tree runs these steps
     * again.
     */
    override fun onGlobalLayout() {
        manager.getController().containerView.visibility = View.VISIBLE
        resumeGameView()
        manager.stopCallback = { resumeGameView() }
        // true: the task goes back even when this activity is not its root.
        activity.moveTaskToBack(true)
    }

    private fun resumeGameView() {
        if (gameView is GLSurfaceView) {
            gameView.onResume()
        }
    }
}
