// Host stand-in: the game engine's surface view. It only fills itself with one colour.
package com.wistone.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.view.SurfaceView;

public class MarsSurfaceView extends SurfaceView {
    public MarsSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(40, 90, 60));
    }
}
