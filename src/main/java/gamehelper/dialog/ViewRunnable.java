/*
 * Runs one of two view actions as a Runnable. Mode 0 sets the view's height to 0.6175 of its
 * measured width, so 1000 px wide gives 617 after the int cast. Any other mode treats the view as
 * a GLSurfaceView and resumes it.
 */
package gamehelper.dialog;

import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

public final class ViewRunnable implements Runnable {
    public final int mode;
    public final View view;

    public ViewRunnable(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                View view = this.view;
                // A measured width of zero, as before the first measure pass, gives a height of 0.
                int width = view.getMeasuredWidth();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (int) (width * 0.6175);
                view.setLayoutParams(params);
                break;
            default:
                view = this.view;
                ((GLSurfaceView) view).onResume();
                break;
        }
   }
}
