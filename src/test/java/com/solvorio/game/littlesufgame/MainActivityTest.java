/*
 * Checks what starting MainActivity leaves: a portrait full-screen window, the two control views,
 * the menu state with looping music and a 1080 px wide first frame. It then checks the back-key
 * exit dialog, the game's database file and table, and the surface lifecycle that starts and stops
 * the render thread. Each test starts from the fresh static state set up in GameTestBase.
 */
package com.solvorio.game.littlesufgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.andretietz.android.controller.ActionView;
import com.andretietz.android.controller.DirectionView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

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
        // The menu's dark blue fill in the top-left corner, and a white pixel of the menu drawing.
        assertEquals(Color.rgb(0x10, 0x20, 0x40), screen.getPixel(10, 10));
        assertEquals(Color.WHITE, screen.getPixel(370, 915));
    }

    @Test
    public void backKeyAsksToExitNoResumesYesCloses() {
        // Back pauses the game while the dialog is open; No must clear onPause and keep the
        // activity open.
        activity.onBackPressed();
        assertTrue((boolean) field("onPause"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the main-thread work queued by the click, such as the dialog's dismissal, before
        // the checks.
        ShadowLooper.idleMainLooper();
        assertFalse((boolean) field("onPause"));
        assertFalse(activity.isFinishing());
        // Yes this time, which must finish the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDialogDismissedWithoutAnAnswerResumesTheGame() {
        activity.onBackPressed();
        // Dismissing the dialog with back, without choosing either answer, must resume the game as
        // well.
        ShadowDialog.getLatestDialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse((boolean) field("onPause"));
    }

    @Test
    public void startLeavesTheGameDatabaseWhichDeleteDatabaseRemoves() {
        // Start alone must create the database file and its table; try-with-resources closes the
        // cursor.
        File file = activity.getDatabasePath(DatabaseHelper.DATABASE_NAME);
        assertTrue(file.exists());
        try (Cursor tables = view.mDb.rawQuery("select name from sqlite_master where name = ?",
                new String[]{DatabaseHelper.TABLE_NAME})) {
            assertEquals(1, tables.getCount());
        }
        // deleteDatabase reports true and the file is gone.
        assertTrue(view.mDbHelper.deleteDatabase(activity));
        assertFalse(file.exists());
    }

    @Test
    public void surfaceLifeRunsTheRenderLoopResizesTheMenuAndStopsBackInTheMenu() throws Exception {
        SurfaceHolder holder = view.getHolder();
        // surfaceCreated starts the render thread.
        view.surfaceCreated(holder);
        Thread thread = view.getThread();
        assertTrue(thread.isAlive());
        // A 720x1280 surface must rescale the menu background to the new width.
        view.surfaceChanged(holder, 0, 720, 1280);
        assertEquals(720, view.gameMenu.getBackgroundImg().getWidth());
        // Destroying the surface mid-game must end the loop within the 2 s join, put the state
        // back to the menu and drop the media player.
        LittleSurfaceView.gameState = LittleSurfaceView.GAME_IN;
        view.surfaceDestroyed(holder);
        thread.join(2000);
        assertFalse(thread.isAlive());
        assertEquals(LittleSurfaceView.GAME_MENU, LittleSurfaceView.gameState);
        assertNull(view.mMediaPlayer);
        // back from the background: a new render loop, and the music again
        view.surfaceCreated(holder);
        assertTrue(view.getThread().isAlive());
        assertTrue(view.mMediaPlayer.isPlaying());
        // Destroys the surface again so the second thread does not outlive the test.
        view.surfaceDestroyed(holder);
    }
}
