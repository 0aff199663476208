package com.solvorio.game.littlesufgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A set of frames of one sprite; the caller picks which frame to draw.
 */
public class Animation {

    private Bitmap[] mFrames;

    public Animation(Context context, Bitmap[] frames, boolean loop) {
        mFrames = frames;
    }

    public void DrawFrame(Canvas canvas, Paint paint, int x, int y, int frame) {
        canvas.drawBitmap(mFrames[frame], x, y, paint);
    }
}
