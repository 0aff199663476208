/*
 * Stand-in for com.andretietz.android.controller.ActionView (no package registry serves the
 * library): four round buttons in a 2x2 grid; bit i is set while button i is held.
 */
package com.andretietz.android.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class ActionView extends InputView {

    private static final int BUTTONS = 4;

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int stateAt(float x, float y) {
        float r = getWidth() / 4f;
        for (int i = 0; i < BUTTONS; i++) {
            if (Math.hypot(x - centerX(i), y - centerY(i)) <= r) {
                return 1 << i;
            }
        }
        return 0;
    }

    private float centerX(int button) {
        return getWidth() / 4f * (1 + 2 * (button % 2));
    }

    private float centerY(int button) {
        return getHeight() / 4f * (1 + 2 * (button / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < BUTTONS; i++) {
            canvas.drawCircle(centerX(i), centerY(i), getWidth() / 4f, paintFor(1 << i));
        }
    }
}
