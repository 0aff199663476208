package com.solvorio.game.littlesufgame;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

public class Utils {

    private static final int IMAGE_BLUE = 1;
    private static final int IMAGE_GREEN = 2;

    /**
     * Decodes a bitmap at its own pixel size: the sprite sheets are cut in 32 px frames.
     */
    public static Bitmap ReadBitMap(Resources res, int id) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inScaled = false;
        return BitmapFactory.decodeResource(res, id, opt);
    }

    /**
     * A w x h image of one plain colour chosen by type; an unknown type gives black.
     */
    public static Bitmap createImage(int type, int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        switch (type) {
            case IMAGE_BLUE:
                bmp.eraseColor(Color.rgb(0, 0, 96));
                break;
            case IMAGE_GREEN:
                bmp.eraseColor(Color.rgb(0, 64, 0));
                break;
            default:
                bmp.eraseColor(Color.BLACK);
                break;
        }
        return bmp;
    }
}
