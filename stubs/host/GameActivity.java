// Host stand-in: the game's own activity. Its content is the game's engine view, as a game's is.
package host;

import android.app.Activity;
import android.os.Bundle;

import com.wistone.framework.view.MarsSurfaceView;

public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new MarsSurfaceView(this));
    }
}
