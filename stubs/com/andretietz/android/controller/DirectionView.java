/*
 * Stand-in for com.andretietz.android.controller.DirectionView (no package registry serves the
 * library): a four-way pad reporting 1 right, 4 down, 16 left, 64 up, and 0 when released.
 */
package com.andretietz.android.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class DirectionView extends InputView {

    private static final int RIGHT = 1;
    private static final int DOWN = 4;
    private static final int LEFT = 16;
    private static final int UP = 64;

    public DirectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int stateAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        if (x < 0 || y < 0 || x > getWidth() || y > getHeight()
                || Math.max(Math.abs(dx), Math.abs(dy)) < getWidth() / 6f) {
            return 0;
        }
        if (Math.abs(dx) > Math.abs(dy)) {
            return dx > 0 ? RIGHT : LEFT;
        }
        return dy > 0 ? DOWN : UP;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float t = getWidth() / 3f;
        canvas.drawRect(2 * t, t, 3 * t, 2 * t, paintFor(RIGHT));
        canvas.drawRect(t, 2 * t, 2 * t, 3 * t, paintFor(DOWN));
        canvas.drawRect(0, t, t, 2 * t, paintFor(LEFT));
        canvas.drawRect(t, 0, 2 * t, t, paintFor(UP));
    }
}
