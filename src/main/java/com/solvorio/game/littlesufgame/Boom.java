package com.solvorio.game.littlesufgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * An explosion: the image holds frameCount frames side by side, shown one per logic() call.
 */
public class Boom {

    private Bitmap boomImage;
    private int boomX;
    private int boomY;
    private int frameCount;
    private int currentFrame = 0;
    private int frameW;
    private int frameH;
    public boolean playEnd;

    public Boom(Bitmap boomImage, int x, int y, int frameCount) {
        this.boomImage = boomImage;
        this.boomX = x;
        this.boomY = y;
        this.frameCount = frameCount;
        frameW = boomImage.getWidth() / frameCount;
        frameH = boomImage.getHeight();
    }

    public void draw(Canvas canvas, int roomX, int roomY, Paint paint) {
        // Positions are world coordinates, like Bullet and Enemy; the clip shows one frame.
        int x = boomX - roomX;
        int y = boomY - roomY;
        canvas.save();
        canvas.clipRect(x, y, x + frameW, y + frameH);
        canvas.drawBitmap(boomImage, x - currentFrame * frameW, y, paint);
        canvas.restore();
    }

    public void logic() {
        if (currentFrame < frameCount - 1) {
            currentFrame++;
        } else {
            playEnd = true;
        }
    }
}
