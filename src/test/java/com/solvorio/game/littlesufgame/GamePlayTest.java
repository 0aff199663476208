/*
 * Drives play through the real activity: touches on the pad, action buttons and surface, then
 * frames stepped by hand with frame(), checked against positions, screen pixels, the sound pool's
 * record and private vectors read by reflection. Because those vectors and fields are reached by
 * name, renaming them breaks these tests. startQuietGame sets the enemy cap to 0, so a test sees
 * only the enemies and bullets it adds itself.
 */
package com.solvorio.game.littlesufgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import java.util.Random;
import java.util.Vector;

public class GamePlayTest extends GameTestBase {

    /**
     * The colour the tests expect at screen point 112,112 when the tank is drawn there at the
     * start.
     */
    private static final int HERO_GREEN = Color.rgb(0x22, 0xcc, 0x44);

    @Test
    public void directionPadMovesTheTankFacingItsWayAndReleaseStopsIt() throws Exception {
        startQuietGame();
        View pad = activity.findViewById(R.id.viewDirection);
        float w = pad.getWidth();
        // pad point, step in x and y, sprite row: right 1, down 4, left 16, up 64
        float[][] moves = {{0.9f, 0.5f, 16, 0, 2}, {0.5f, 0.9f, 0, 16, 0}, {0.1f, 0.5f, -16, 0, 1}, {0.5f, 0.1f, 0, -16, 3}};
        // Y is scaled by the pad's width too, so the points assume a square pad. For example,
        // 0.9,0.5 lies 0.4w right of centre, beyond the w/6 dead zone and more across than down,
        // so the pad reports 1.
        for (float[] move : moves) {
            int x = view.player.getHeroPosX(), y = view.player.getHeroPosY();
            touch(pad, MotionEvent.ACTION_DOWN, move[0] * w, move[1] * w);
            // One frame is expected to move the tank one 16 px step.
            frame();
            assertEquals(x + (int) move[2], view.player.getHeroPosX());
            assertEquals(y + (int) move[3], view.player.getHeroPosY());
            assertEquals((int) move[4], view.player.mAnimationState);
            // Releasing sends 0 before the next direction, so each row starts from rest.
            touch(pad, MotionEvent.ACTION_UP, move[0] * w, move[1] * w);
        }
        // The four steps cancel out, so one more frame after release must leave the tank at its
        // start, 112,112, showing that release stops it.
        frame();
        assertEquals(112, view.player.getHeroPosX());
        assertEquals(112, view.player.getHeroPosY());
    }

    @Test
    public void tankScrollsTheMapNearTheEdgeAndStopsAtTheBorderWalls() {
        Player player = view.player;
        // mapCollision is static and shared by every test, so the extra wall is removed in finally
        // even if logic throws.
        MapMatrix.mapCollision[3][4] = -1; // a wall beside the start tile
        try {
            // The start 112,112 is tile row 3, column 3 (112 / 32 = 3), so a step right meets the
            // wall set at column 4 and x must stay 112.
            player.logic(1, 2);
        } finally {
            MapMatrix.mapCollision[3][4] = 0;
        }
        assertEquals(112, player.getHeroPosX());
        // 120 steps right would go far past the map; the border wall in column 49 of the 50
        // columns must hold the tank in column 48.
        for (int i = 0; i < 120; i++) {
            player.logic(1, 2);
        }
        assertEquals(48, player.getHeroPosX() / 32);
        // The offset goes negative as the map scrolls; at the right edge it shows the last 1080
        // px, the screen width MainActivityTest checks.
        assertEquals(-(Map.SCENCE_WIDTH - 1080), player.getMapPosX());
        for (int i = 0; i < 120; i++) {
            player.logic(16, 1);
        }
        // Column 1 is just inside the left border wall, where the offset is back to 0.
        assertEquals(1, player.getHeroPosX() / 32);
        assertEquals(0, player.getMapPosX());
        for (int i = 0; i < 120; i++) {
            // 64 with sprite row 3 is up; the top wall must hold the tank in row 1.
            player.logic(64, 3);
        }
        assertEquals(1, player.getHeroPosY() / 32);
    }

    @Test
    public void actionButtonFiresUpToEightBulletsTheWayTheTankFacesThatExpire() throws Exception {
        startQuietGame();
        View buttons = activity.findViewById(R.id.viewAction);
        // A quarter of the width and height is the centre of the top-left button of the 2x2 grid,
        // so state 1 is held.
        touch(buttons, MotionEvent.ACTION_DOWN, buttons.getWidth() / 4f, buttons.getHeight() / 4f);
        Bitmap screen = frame();
        Vector<Bullet> bullets = field("vcBulletPlayer");
        assertEquals(1, bullets.size());
        Bullet bullet = bullets.get(0);
        assertEquals(view.mAnimationState, bullet.bulletDirect);
        assertEquals(Color.rgb(0xff, 0xee, 0x00), screen.getPixel(bullet.bulletX + 4, bullet.bulletY + 4));
        assertTrue(soundPlayed(R.raw.fire));
        // The button stays held for nine more frames, yet the count stops at eight.
        frames(9);
        assertEquals(8, bullets.size());
        touch(buttons, MotionEvent.ACTION_UP, buttons.getWidth() / 4f, buttons.getHeight() / 4f);
        // After release no new bullets come, and within 12 frames every bullet has expired.
        frames(12);
        assertEquals(0, bullets.size());
    }

    @Test
    public void bulletStopsAtAWallBeforeItsRange() throws Exception {
        startQuietGame();
        // Pad left, then pad released, so the tank faces left near the left border wall.
        view.moveControlledItem(16, 1);
        view.moveControlledItem(0, -1);
        // Press and release around one frame so that exactly one bullet is fired.
        view.clickActionButton(1);
        view.clickActionButton(-1);
        frame();
        view.clickActionButton(-1);
        Vector<Bullet> bullets = field("vcBulletPlayer");
        // The bullet starts close to the left wall, so it is expected to be gone within five
        // frames.
        frames(5);
        assertEquals(0, bullets.size());
    }

    @Test
    public void enemiesSpawnUpToTheCapAimAtThePlayerAndFire() throws Exception {
        // A tap at 540,960 starts a game with the normal enemy cap, unlike startQuietGame.
        tap(540, 960);
        // Every random pick takes choice 1: spawn point {1*32, 22*32}, which is on screen.
        view.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 1;
            }
        };
        // One frame is expected to spawn one enemy that fires at once.
        Bitmap screen = frame();
        Vector<Enemy> enemies = field("vcEnemies");
        assertEquals(1, enemies.size());
        Enemy enemy = enemies.get(0);
        assertEquals(Color.rgb(0xdd, 0x22, 0x22), screen.getPixel(enemy.enemyX + 16, enemy.enemyY + 16));
        assertEquals(Color.rgb(0x80, 0x80, 0x80), screen.getPixel(2, 2)); // border wall tile
        assertEquals(Color.rgb(0x55, 0x6b, 0x2f), screen.getPixel(500, 500)); // ground tile
        assertEquals(1, ((Vector<?>) field("vcBulletEnemies")).size());
        // Ten frames in all leave five enemies, so spawning stops at five in a new game.
        frames(9);
        assertEquals(5, enemies.size());
    }

    @Test
    public void enemyTurnsEveryTenTicksFiresEveryFortyAndTurnsAwayFromWalls() throws Exception {
        startQuietGame();
        Vector<Enemy> enemies = field("vcEnemies");
        Vector<Bullet> enemyBullets = field("vcBulletEnemies");
        // enemyChassCount is each tank's tick counter. This one, at 11, is expected to keep its
        // starting direction 2 through the frame.
        Enemy right = new Enemy(view.enemy, Enemy.TYPE_TANK, 800, 112, 2);
        right.enemyChassCount = 11;
        Enemy aiming = new Enemy(view.enemy, Enemy.TYPE_TANK, 800, 112, 2);
        // At 40 this tank is expected to turn toward the player and fire the only enemy bullet.
        aiming.enemyChassCount = 40;
        // Placed at x 0 on the border, with 64,320 as its previous point.
        Enemy atWall = new Enemy(view.enemy, Enemy.TYPE_TANK, 0, 320, 1);
        atWall.enemyChassCount = 1;
        atWall.preEnemyX = 64;
        atWall.preEnemyY = 320;
        enemies.add(right);
        enemies.add(aiming);
        enemies.add(atWall);
        frame();
        assertEquals(2, right.currentDirect);
        // the player is left of and level with it: up or left
        assertTrue(aiming.currentDirect == 3 || aiming.currentDirect == 1);
        assertEquals(1, enemyBullets.size());
        // Pushed off the wall, it must end 4 px by Manhattan distance from 64,320, for example at
        // 60,320 or 64,316.
        assertEquals(4, Math.abs(atWall.enemyX - 64) + Math.abs(atWall.enemyY - 320));
    }

    @Test
    public void enemyCapRisesByTwoOnceAtEachHundredPoints() throws Exception {
        startQuietGame();
        view.player.setPlayerScore(100);
        // Starting from cap 0, three frames at score 100 raise the cap only to 2, so the rise
        // happens once per hundred and not on every frame.
        frames(3);
        assertEquals(2, (int) field("maxEnimyNumber"));
        // 110 is still in the same hundred and adds nothing; 200 adds two more, giving 4.
        view.player.setPlayerScore(110);
        frame();
        view.player.setPlayerScore(200);
        frame();
        assertEquals(4, (int) field("maxEnimyNumber"));
    }

    @Test
    public void hitEnemyExplodesAndScoresTen() throws Exception {
        startQuietGame();
        Vector<Enemy> enemies = field("vcEnemies");
        Enemy enemy = new Enemy(view.enemy, Enemy.TYPE_TANK, 98, 98, 0);
        enemy.enemyChassCount = 1;
        enemies.add(enemy);
        // a second bullet on the same enemy in the same frame scores nothing more
        Vector<Bullet> bullets = field("vcBulletPlayer");
        // This bullet is added by hand at 104,98, next to the enemy at 98,98.
        bullets.add(new Bullet(view.tankBullet, 0, 104, 98, Bullet.BULLET_PLAYER));
        // Press and release fire so the tank's own bullet joins the one added by hand.
        view.clickActionButton(1);
        view.clickActionButton(-1);
        Bitmap screen = frame();
        view.clickActionButton(-1);
        assertTrue(enemy.isDead);
        assertEquals(10, Player.getPlayerScore());
        assertEquals(Color.rgb(0xff, 0x88, 0x00), screen.getPixel(enemy.enemyX + 16, enemy.enemyY + 16));
        Vector<Boom> booms = field("vcBoom");
        // The dead enemy is removed on the frame after the hit, and its death sound has played by
        // then.
        frame();
        assertEquals(0, enemies.size());
        assertTrue(soundPlayed(R.raw.enemydead));
        // The explosion is expected to outlast the enemy by three frames and then be dropped.
        frames(2);
        assertEquals(1, booms.size());
        frame();
        assertEquals(0, booms.size());
    }

    @Test
    public void enemyBulletTakesOneHpThenTheTankBlinksUnhittableForFortyTicks() throws Exception {
        startQuietGame();
        Vector<Bullet> enemyBullets = field("vcBulletEnemies");
        enemyBullets.add(new Bullet(view.enemyBullet, 0, 98, 98, Bullet.BULLET_ENEMY));
        // On the hit frame the tank blinks out at 112,112, and the hearts row shows two of three.
        Bitmap hidden = frame();
        assertEquals(2, view.player.getPlayerHp());
        assertNotEquals(HERO_GREEN, hidden.getPixel(112, 112));
        assertEquals(Color.rgb(0xff, 0x33, 0x55), hidden.getPixel(56, 32)); // second heart
        assertNotEquals(Color.rgb(0xff, 0x33, 0x55), hidden.getPixel(80, 32)); // third one gone
        assertEquals(HERO_GREEN, frame().getPixel(112, 112));
        // Counting the hit frame, frame 40 after the hit is reached with this bullet, which must
        // still be ignored; the next bullet lands on frame 41.
        frames(37);
        enemyBullets.add(new Bullet(view.enemyBullet, 0, 98, 98, Bullet.BULLET_ENEMY));
        frame();
        assertEquals(2, view.player.getPlayerHp());
        enemyBullets.add(new Bullet(view.enemyBullet, 0, 98, 98, Bullet.BULLET_ENEMY));
        frame();
        assertEquals(1, view.player.getPlayerHp());
        // Forty frames later the guard has passed, and this third hit ends the game. Hp reads 3
        // again, ready for a new game, and the lost screen is dark red.
        frames(40);
        enemyBullets.add(new Bullet(view.enemyBullet, 0, 98, 98, Bullet.BULLET_ENEMY));
        frame();
        assertEquals(LittleSurfaceView.GAME_LOST, LittleSurfaceView.gameState);
        assertEquals(3, view.player.getPlayerHp());
        assertEquals(Color.rgb(0x50, 0x10, 0x10), frame().getPixel(10, 10));
    }

    @Test
    public void gameOverKeepsOnlyABetterScoreAndATapReturnsToTheMenu() throws Exception {
        // A top score of 20 is saved before the lost screen is drawn.
        view.editor.putLong("highscore", 20).commit();
        LittleSurfaceView.gameState = LittleSurfaceView.GAME_LOST;
        view.player.setPlayerScore(10);
        // A score of 10 on the lost screen leaves the saved 20.
        frame();
        assertEquals(20, view.settings.getLong("highscore", 0));
        view.player.setPlayerScore(30);
        view.player.setPlayerHp(1);
        frame();
        assertEquals(30, view.settings.getLong("highscore", 0));
        // The tap returns to the menu with score 0 and Hp 3, and the next menu frame reads the new
        // top score, 30.
        tap(540, 960);
        assertEquals(LittleSurfaceView.GAME_MENU, LittleSurfaceView.gameState);
        assertEquals(0, Player.getPlayerScore());
        assertEquals(3, view.player.getPlayerHp());
        frame();
        assertEquals(30, view.gameMenu.highScore);
    }
}
