package com.solvorio.game.littlesufgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.WindowManager;

import com.andretietz.android.controller.ActionView;
import com.andretietz.android.controller.DirectionView;

import org.junit.Test;

public class MainActivityTest extends GameTestBase {

    @Test
    public void startOpensFullScreenPortraitWithTitleMenuAndMusic() throws Exception {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.findViewById(R.id.viewDirection) instanceof DirectionView);
        assertTrue(activity.findViewById(R.id.viewAction) instanceof ActionView);
        assertEquals(LittleSurfaceView.GAME_MENU, LittleSurfaceView.gameState);
        assertTrue(view.mMediaPlayer.isPlaying());
        assertTrue(view.mMediaPlayer.isLooping());
        Bitmap screen = frame();
        assertEquals(1080, screen.getWidth());
        assertEquals(Color.rgb(0x10, 0x20, 0x40), screen.getPixel(10, 10));
        assertEquals(Color.WHITE, screen.getPixel(370, 915));
    }
}
