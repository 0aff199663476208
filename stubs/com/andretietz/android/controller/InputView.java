/*
 * Stand-in for the on-screen controller library com.andretietz.android.controller, which no
 * package registry serves: a View that turns touches into a button state and reports each change.
 */
package com.andretietz.android.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class InputView extends View {

    public interface InputEventListener {
        void onInputEvent(View view, int state);
    }

    private InputEventListener listener;
    protected int state = 0;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnButtonListener(InputEventListener listener) {
        this.listener = listener;
    }

    /** The state bits of the button at x, y of this view; 0 where there is none. */
    protected abstract int stateAt(float x, float y);

    /** Pressed buttons are drawn in another colour than the others. */
    protected Paint paintFor(int bits) {
        paint.setColor((state & bits) != 0 ? Color.rgb(255, 160, 0) : Color.argb(160, 200, 200, 200));
        return paint;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int newState = 0;
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            for (int i = 0; i < event.getPointerCount(); i++) {
                if (action != MotionEvent.ACTION_POINTER_UP || i != event.getActionIndex()) {
                    newState |= stateAt(event.getX(i), event.getY(i));
                }
            }
        }
        if (newState != state) {
            state = newState;
            invalidate();
            if (listener != null) {
                listener.onInputEvent(this, state);
            }
        }
        return true;
    }
}
