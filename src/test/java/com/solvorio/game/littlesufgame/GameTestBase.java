package com.solvorio.game.littlesufgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

/**
 * Starts MainActivity as the app joins it, with the host's pieces that Robolectric lacks: media
 * info for the music, and frames stepped by hand since the SurfaceView's holder gives no canvas.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
    MainActivity activity;
    LittleSurfaceView view;
    private Method draw;

    @Before
    public void startApp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1200, 0));
        // A new process starts with the classes' static state fresh.
        LittleSurfaceView.gameState = LittleSurfaceView.GAME_MENU;
        ReflectionHelpers.setStaticField(Player.class, "playerScore", 0);
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
        ReflectionHelpers.setStaticField(SoundManager.class, "mInstance", null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view = activity.findViewById(R.id.surfaceView);
    }

    /** Steps one frame of the render thread onto a screen-sized bitmap. */
    Bitmap frame() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.mScreenWidth, view.mScreenHeight, Bitmap.Config.ARGB_8888);
        if (draw == null) {
            draw = LittleSurfaceView.SurfaceThread.class.getDeclaredMethod("draw", Canvas.class);
            draw.setAccessible(true);
        }
        draw.invoke(view.getThread(), new Canvas(bitmap));
        return bitmap;
    }

    void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    void tap(int x, int y) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    static void touch(View pad, int action, float x, float y) {
        pad.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Starts a game with no enemies spawning, so only the test's own pieces are in play. */
    void startQuietGame() {
        tap(540, 960);
        ReflectionHelpers.setField(view, "maxEnimyNumber", 0);
    }

    boolean soundPlayed(int resId) {
        SoundPool pool = ReflectionHelpers.getField(view.sounds, "mSoundPool");
        return Shadows.shadowOf(pool).wasResourcePlayed(resId);
    }

    <T> T field(String name) {
        return ReflectionHelpers.getField(view, name);
    }
}
