/*
 * Pause-menu overlay for the running game: the constructor derives a centered white panel and
 * three 50 px option strips from the screen size, plus a hit box for the top-right settings icon.
 * Callers set mMenuState and pass touch points to the is...Touched tests. draw() renders the panel
 * and labels only while the state is GAME_MENU_SHOW, but draws the icon in every state. The sound
 * label reads GameMenu.getSoundState() on each frame, so it follows the current setting without
 * extra calls.
 */
package com.solvorio.game.littlesufgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class GameRunningMenu {

    private static final int X_OFFSET = 20;
    private static final int Y_OFFSET = 20;
    private static final int TOP_OFFSET = 100;
    private static final int SIDE_OFFSET = 200;
    public static final int GAME_MENU_HIDE = 0x0000;
    public static final int GAME_MENU_SHOW = 0x0001;
    private static final int ICON_SIZE = 64;

    public int mMenuState = GAME_MENU_HIDE;

    private Context context;
    private Bitmap menuIcon;
    private int screenW;
    private int screenH;
    Rect settingRect;
    Rect btnSettingRect;
    Rect btnOptionResumeRect;
    Rect btnOptionSoundRect;
    Rect btnOptionMenuRect;

    private int rectHight;
    private int rectWidthCenter;

    public GameRunningMenu(Context context, int screenW, int screenH) {
        this.context = context;
        this.screenW = screenW;
        this.screenH = screenH;
        // Panel height; with TOP_OFFSET added back, the panel runs from y 100 to y screenH*2/3. On
        // a 1080x1920 screen rectHight is 1180 and the center is 540, so settingRect is (340, 100,
        // 740, 1280).
        this.rectHight = screenH * 2 /3 - TOP_OFFSET;
        this.rectWidthCenter = (screenW/2);
        this.menuIcon = Utils.ReadBitMap(context.getResources(), R.drawable.setting);

        settingRect = new Rect(rectWidthCenter - SIDE_OFFSET, TOP_OFFSET,
                rectWidthCenter + SIDE_OFFSET, rectHight + TOP_OFFSET);
        // The hit box is 5 px larger on each side than the 64 px icon drawn in draw().
        btnSettingRect = new Rect(screenW - X_OFFSET - ICON_SIZE - 5, Y_OFFSET - 5,
                screenW - X_OFFSET + 5, Y_OFFSET + ICON_SIZE + 5);
        // Each option strip is the 50 px band just above the baseline draw() uses for its label.
        // With the numbers above, Resume covers y 100-150, Sound 640-690 and Back to menu
        // 1180-1230.
        btnOptionResumeRect = new Rect(rectWidthCenter - SIDE_OFFSET, TOP_OFFSET,
                rectWidthCenter + SIDE_OFFSET, TOP_OFFSET + 50);
        btnOptionSoundRect = new Rect(rectWidthCenter - SIDE_OFFSET, rectHight * 1 / 2 + TOP_OFFSET - 50,
                rectWidthCenter + SIDE_OFFSET, rectHight * 1 / 2 + TOP_OFFSET);
        btnOptionMenuRect = new Rect(rectWidthCenter - SIDE_OFFSET, rectHight + TOP_OFFSET - 100,
                rectWidthCenter + SIDE_OFFSET, rectHight + TOP_OFFSET - 50);
    }

    public boolean isSettingIconTouched(int x, int y) {

        return btnSettingRect.contains(x, y);
    }

    /**
     * True only when the point lies strictly outside the panel bounds, so touches exactly on the
     * panel edges count as inside.
     */
    public boolean isSettingOutterTouched(int x, int y) {

        if (x < rectWidthCenter - SIDE_OFFSET || x > (rectWidthCenter + SIDE_OFFSET) || y < TOP_OFFSET || y > screenH*2/3)
            return true;

        return false;
    }

    public boolean isSettingResumeTouched(int x, int y) {

        return btnOptionResumeRect.contains(x, y);
    }

    public boolean isSettingSoundTouched(int x, int y) {

        return btnOptionSoundRect.contains(x, y);
    }

    public boolean isSettingMenuTouched(int x, int y) {

        return btnOptionMenuRect.contains(x, y);
    }

    public void draw(Canvas canvas) {
        if (mMenuState == GAME_MENU_SHOW) {
            // A new Paint is made on each call; only its color and text size change between the
            // panel fill and the labels.
            Paint paint =new Paint();
            paint.setColor(Color.WHITE);//白色背景
            paint.setStyle(Paint.Style.FILL);//实体样式
            paint.setStrokeWidth(6);

            canvas.drawRect(settingRect, paint);

            paint.setTextSize(36);
            paint.setColor(Color.BLUE);

            String tip = context.getString(R.string.resume);
            float length = paint.measureText(tip);
            // Subtracting half the measured width centers the text on rectWidthCenter, and the y
            // value is the baseline, which sits on the bottom edge of btnOptionResumeRect.
            canvas.drawText(tip, rectWidthCenter - length / 2, TOP_OFFSET + 50, paint);

            // Only GAME_SOUND_ON shows the "on" label; every other value shows "off".
            int soundState = GameMenu.getSoundState();
            tip = soundState == GameMenu.GAME_SOUND_ON ?
                    context.getString(R.string.sound_on) : context.getString(R.string.sound_off);
            length = paint.measureText(tip);
            canvas.drawText(tip, rectWidthCenter - length / 2, rectHight * 1 / 2 + TOP_OFFSET, paint);
            tip = context.getString(R.string.back_to_menu);
            length = paint.measureText(tip);
            canvas.drawText(tip, rectWidthCenter - length / 2, rectHight + TOP_OFFSET - 50, paint);
        }
        // Drawn after the panel so the icon stays on top of it.
        canvas.drawBitmap(menuIcon, screenW - X_OFFSET - ICON_SIZE, Y_OFFSET, null);
    }
}
