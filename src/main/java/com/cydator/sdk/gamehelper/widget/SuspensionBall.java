package com.cydator.sdk.gamehelper.widget;

import android.content.Context;
import android.widget.FrameLayout;

import app.box.BoxListener;
import gamehelper.dialog.ClickDispatcher;
import gamehelper.ui.UiHelper;

/**
 * The floating ball over the game. A tap goes to ClickDispatcher, which opens the box or the one
 * feature through the boxListener (the BallController).
 */
public class SuspensionBall extends FrameLayout {
    public BoxListener boxListener;

    public SuspensionBall(Context context) {
        super(context);
        UiHelper.inflateLayout("gamehelper_suspension_ball", this);
        setOnClickListener(new ClickDispatcher(this));
    }
}
