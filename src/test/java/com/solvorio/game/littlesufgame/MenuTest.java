/*
 * Taps the title menu, the options screen and the in-game settings panel at fixed points of the
 * 1080 px screen, then checks the game state, the saved settings and the music. Values committed
 * through view.editor before a frame are what the menus read. startApp is called again partway
 * through one test to show that the sound choice survives a fresh activity.
 */
package com.solvorio.game.littlesufgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;

public class MenuTest extends GameTestBase {

    @Test
    public void titleMenuShowsTopScoreOpensOptionsAndStartsAGame() throws Exception {
        // A top score of 70 committed before the first frame is what the menu shows.
        view.editor.putLong("highscore", 70).commit();
        frame();
        assertEquals(70, view.gameMenu.highScore);
        // 540,1100 opens options, 540,1150 inside options closes them, and 540,960 on the title
        // starts a game.
        tap(540, 1100);
        assertEquals(GameMenu.GAME_OPTION_SHOW, view.gameMenu.getGameState());
        tap(540, 1150);
        assertEquals(GameMenu.GAME_MENU_SHOW, view.gameMenu.getGameState());
        tap(540, 960);
        assertEquals(LittleSurfaceView.GAME_IN, LittleSurfaceView.gameState);
    }

    @Test
    public void touchOutsideEveryMenuButtonChangesNothing() {
        // 50,50 lies outside every button.
        tap(50, 50);
        assertEquals(LittleSurfaceView.GAME_MENU, LittleSurfaceView.gameState);
        assertEquals(GameMenu.GAME_MENU_SHOW, view.gameMenu.getGameState());
    }

    @Test
    public void optionsToggleSavedSoundResetTopScoreAndCloseOnATapOutside() throws Exception {
        view.editor.putLong("highscore", 70).commit();
        tap(540, 1100);
        Bitmap options = frame();
        // Looks for a blue pixel in the band from 1250 to 1279.
        assertTrue(hasColour(options, 1250, 1280, Color.BLUE)); // the version line
        // 540,950 in options turns sound off: the music pauses and sound false is saved.
        tap(540, 950);
        assertEquals(GameMenu.GAME_SOUND_OFF, GameMenu.getSoundState());
        assertFalse(view.mMediaPlayer.isPlaying());
        assertFalse(view.settings.getBoolean("sound", true));
        // 540,1050 resets the saved top score to 0.
        tap(540, 1050);
        assertEquals(0, view.settings.getLong("highscore", -1));
        tap(50, 50);
        assertEquals(GameMenu.GAME_MENU_SHOW, view.gameMenu.getGameState());

        // A new activity reads the saved choice, so the music stays silent and soundOn is false
        // until the option is toggled back on.
        startApp();
        assertFalse(view.mMediaPlayer.isPlaying());
        assertFalse(LittleSurfaceView.soundOn);
        tap(540, 1100);
        tap(540, 950);
        assertTrue(view.mMediaPlayer.isPlaying());
        assertTrue(LittleSurfaceView.soundOn);
    }

    @Test
    public void settingsIconPausesAndItsPanelResumesTogglesSoundOrGoesBackToMenu() throws Exception {
        tap(540, 960);
        view.player.setPlayerScore(50);
        tap(540, 1200); // where the hidden panel's Back to menu and Sound lie
        // 540,660 is the spot of the panel's sound switch, and sound must stay on while the panel
        // is hidden.
        tap(540, 660);
        assertEquals(LittleSurfaceView.GAME_IN, LittleSurfaceView.gameState);
        assertTrue(LittleSurfaceView.soundOn);
        // The settings icon near the top right opens the panel and pauses play.
        tap(1028, 50);
        assertEquals(GameRunningMenu.GAME_MENU_SHOW, view.gameRunningMenu.mMenuState);
        assertTrue((boolean) field("onPause"));
        // A tap outside the panel hides it and resumes play.
        tap(50, 1500);
        assertEquals(GameRunningMenu.GAME_MENU_HIDE, view.gameRunningMenu.mMenuState);
        assertFalse((boolean) field("onPause"));

        tap(1028, 50);
        // Sound switch: soundOn goes false and the music stops; 540,120 then resumes play.
        tap(540, 660);
        assertFalse(LittleSurfaceView.soundOn);
        assertFalse(view.mMediaPlayer.isPlaying());
        tap(540, 120);
        assertFalse((boolean) field("onPause"));

        tap(1028, 50);
        // Back to menu must drop the score to 0 and clear the pause.
        tap(540, 1200);
        assertEquals(LittleSurfaceView.GAME_MENU, LittleSurfaceView.gameState);
        assertEquals(0, Player.getPlayerScore());
        assertFalse((boolean) field("onPause"));
    }

    @Test
    public void menuBackgroundReloadsScalesAndTakesAPlainColourByType() {
        GameMenu menu = view.gameMenu;
        // The reloaded image is 90 px wide. resizeWH returns a copy 720 wide and also replaces the
        // stored background, which is then 1280 high.
        menu.setBackgroundImg();
        assertEquals(90, menu.getBackgroundImg().getWidth());
        assertEquals(720, menu.resizeWH(720, 1280).getWidth());
        assertEquals(1280, menu.getBackgroundImg().getHeight());
        // Type 1 gives one plain colour over all of 100x50, so opposite corners match; type 0
        // gives a different colour.
        menu.setBackgroundImgByColor(1, 100, 50);
        Bitmap blue = menu.getBackgroundImg();
        assertEquals(50, blue.getHeight());
        assertEquals(blue.getPixel(0, 0), blue.getPixel(99, 49));
        menu.setBackgroundImgByColor(0, 100, 50);
        assertNotEquals(blue.getPixel(0, 0), menu.getBackgroundImg().getPixel(0, 0));
    }

    /**
     * Checks rows top to bottom - 1 across the full width and stops at the first exact ARGB match,
     * so text drawn with anti-aliasing must have at least one pixel of the pure colour.
     */
    private static boolean hasColour(Bitmap bitmap, int top, int bottom, int colour) {
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }
}
