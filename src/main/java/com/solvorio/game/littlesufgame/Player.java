/*
 * Keeps the hero's world position, its on-screen position and the map scroll offset in step, and
 * draws the hero, HP icons and score. logic() moves the hero 16 px in the direction chosen by
 * anima, and near screen edges it scrolls the map instead. It then clamps everything to scene and
 * grid bounds and checks MapMatrix.mapCollision, rolling back to the last free position on a
 * blocked cell. isCollsionWith() starts an invulnerability window that logic() counts down and
 * draw() shows as blinking. Map reads getMapPosX/Y to place tiles with the same offset.
 */
package com.solvorio.game.littlesufgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

public class Player {

    /**
     * Half a tile, so two steps cross one 32 px cell.
     */
    public static final int HERO_STEP = 16;
    public static final int DEFAULT_HP = 3;
    public static final int SCORE_POSX_OFFSET = 120;
    public static final int SCORE_POSY_OFFSET = 60;
    public static final int HP_POS_OFFSET = 20;

    /**
     * Screen-space top-left where the sprite is drawn, derived from the world position minus the
     * scroll minus the half-tile offset.
     */
    private int runningControlledX;
    private int runningControlledY;
    public boolean isDead;
    private int playerHp = DEFAULT_HP;
    private Paint scoreTextPaint;
    public static final int ANIM_COUNT = 4;
    Animation[] mHeroAnim = new Animation[ANIM_COUNT];
    Paint mPaint = null;

    /*hero position coordinates*/
    int mHeroPosX = 0;
    /**
     * With mHeroPosX, this is the world-space hero point in scene pixels, kept 16 px (OFF_HERO)
     * right of and below the sprite's top-left.
     */
    int mHeroPosY = 0;
    int mBackHeroPosX = 0;
    int mBackHeroPosY = 0;
    int mBackHeroScreenX = 0;
    int mBackHeroScreenY = 0;
    int mBackMapPosX = 0;
    int mBackMapPosY = 0;
    int mHeroScreenX = 0;
    int mHeroScreenY = 0;
    /**
     * Grid cell of the hero point, used both for scroll decisions and for the collision lookup.
     */
    int mHeroIndexX = 0;
    int mHeroIndexY = 0;
    int mScreenWidth = 0;
    int mScreenHeight = 0;
    int currentDirection = 0;
    int mAnimationState = 0;
    Bitmap player;
    private Bitmap bmpPlayerHP;

    public static final int OFF_HERO_X = 16;
    public static final int OFF_HERO_Y = 16;

    /**
     * Map scroll offset, which logic() keeps between -|scene size - screen size| and 0.
     */
    int mMapPosX = 0;
    int mMapPosY = 0;

    /**
     * Static, so every Player instance shares one score and getPlayerScore needs no instance.
     */
    static private int playerScore;

    private boolean isAcotrCollision = false;
    private boolean isBorderCollision = false;
    private boolean isCollision;

    /*no collsion time for control player between items collision*/
    private int noCollisionCount = 0;
    /**
     * Number of logic() calls that a hit's invulnerability lasts.
     */
    private int noCollisionTime = 40;

    private int[][] mCollision = MapMatrix.mapCollision;

    public Player(Bitmap player, Bitmap bmpHP, int x, int y, int screenWidth, int screenHeight, int direction, int anima, Paint paint) {
        this.player = player;
        this.bmpPlayerHP = bmpHP;
        this.currentDirection = direction;
        this.mAnimationState = anima;
        this.mPaint = paint;

        this.runningControlledX = x;
        this.runningControlledY = y;
        this.mScreenWidth = screenWidth;
        this.mScreenHeight = screenHeight;

        mHeroPosX = runningControlledX + OFF_HERO_X;
        mHeroPosY = runningControlledY + OFF_HERO_Y;

        mHeroIndexX = mHeroPosX / Map.TILE_WIDTH;
        mHeroIndexY = mHeroPosY / Map.TILE_HEIGHT;

        mHeroScreenX = mHeroPosX;
        mHeroScreenY = mHeroPosY;
        // The start is the first free position that a blocked move rolls back to.
        mBackHeroPosX = mHeroPosX;
        mBackHeroPosY = mHeroPosY;
        mBackHeroScreenX = mHeroScreenX;
        mBackHeroScreenY = mHeroScreenY;

        scoreTextPaint = new Paint();
        scoreTextPaint.setStrokeWidth(3);
        scoreTextPaint.setTextSize(40);
        scoreTextPaint.setColor(Color.WHITE);
        scoreTextPaint.setTextAlign(Paint.Align.RIGHT);
        initAnimation(null);
    }


    private void initAnimation(Context context) {

        // Each animation takes one 32 px row of the sheet, with four frames at x 0, 32, 64 and 96.
        // Row n feeds mHeroAnim[n], so the sheet must be at least 128 px on both sides.
        mHeroAnim[0] = new Animation(context,
                new Bitmap[]{Bitmap.createBitmap(player, 0, 0, Map.TILE_WIDTH, Map.TILE_WIDTH),
                        Bitmap.createBitmap(player, 32, 0, Map.TILE_WIDTH, Map.TILE_WIDTH),
                        Bitmap.createBitmap(player, 64, 0, Map.TILE_WIDTH, Map.TILE_WIDTH),
                        Bitmap.createBitmap(player, 96, 0, Map.TILE_WIDTH, Map.TILE_WIDTH), },
                true);

        mHeroAnim[1] = new Animation(context,
                new Bitmap[]{Bitmap.createBitmap(player, 0, 32, Map.TILE_WIDTH, Map.TILE_WIDTH),
                        Bitmap.createBitmap(player, 32, 32, Map.TILE_WIDTH, Map.TILE_WIDTH),
                        Bitmap.createBitmap(player, 64, 32, Map.TILE_WIDTH, Map.TILE_WIDTH),
                        Bitmap.createBitmap(player, 96, 32, Map.TILE_WIDTH, Map.TILE_WIDTH), },
                true);

        mHeroAnim[2] = new Animation(context,
                new Bitmap[]{Bitmap.createBitmap(player, 0, 64, Map.TILE_WIDTH, Map.TILE_WIDTH),
                        Bitmap.createBitmap(player, 32, 64, Map.TILE_WIDTH, Map.TILE_WIDTH),
                        Bitmap.createBitmap(player, 64, 64, Map.TILE_WIDTH, Map.TILE_WIDTH),
                        Bitmap.createBitmap(player, 96, 64, Map.TILE_WIDTH, Map.TILE_WIDTH), },
                true);

        mHeroAnim[3] = new Animation(context,
                new Bitmap[]{Bitmap.createBitmap(player, 0, 96, Map.TILE_WIDTH, Map.TILE_WIDTH),
                        Bitmap.createBitmap(player, 32, 96, Map.TILE_WIDTH, Map.TILE_WIDTH),
                        Bitmap.createBitmap(player, 64, 96, Map.TILE_WIDTH, Map.TILE_WIDTH),
                        Bitmap.createBitmap(player, 96, 96, Map.TILE_WIDTH, Map.TILE_WIDTH), },
                true);

    }

    public void draw(Canvas canvas, Paint paint) {
        // 碰撞后的无敌时间内隔帧绘制，产生闪烁效果
        if (isCollision) {
            if (noCollisionCount % 2 == 0) {
                mHeroAnim[mAnimationState].DrawFrame(canvas, mPaint, runningControlledX, runningControlledY, 0);
            }
        } else {
            mHeroAnim[mAnimationState].DrawFrame(canvas, mPaint, runningControlledX, runningControlledY, 0);
        }
        // One HP icon per point, laid left to right from (20, 20); zero or negative HP draws none.
        for (int i = 0; i < playerHp; i++) {
            canvas.drawBitmap(bmpPlayerHP, HP_POS_OFFSET + i * bmpPlayerHP.getWidth(), HP_POS_OFFSET, paint);
        }

        // With right-aligned text, x marks where the number ends, 120 px in from the right edge.
        canvas.drawText(Integer.toString(playerScore), mScreenWidth - SCORE_POSX_OFFSET, SCORE_POSY_OFFSET, scoreTextPaint);

    }


    public void logic(int direction, int anima) {

        currentDirection = direction;
        mAnimationState = anima;

        // A zero direction leaves all positions unchanged, but the invulnerability countdown below
        // still advances.
        if (direction != 0) {
            // anima 0 moves down, 1 left, 2 right and 3 up. Any other value records the direction
            // and runs the checks below, but moves nothing.
            if (anima == 0) {

                mHeroPosY += HERO_STEP;

                // The hero moves on screen until it is 5 tiles above the bottom, after which the
                // map scrolls instead. On a 1280 px tall screen that line is (40 - 5) * 32 = 1120.
                // mHeroIndexY still holds the cell from before this step, because it is recomputed
                // only further down.
                if (mHeroScreenY < (mScreenHeight / Map.TILE_HEIGHT - 5) * Map.TILE_HEIGHT) {
                    mHeroScreenY += HERO_STEP;
                } else {
                    if (mHeroIndexY >= (mScreenHeight / Map.TILE_HEIGHT - 5)
                            && mHeroIndexY <= (Map.TILE_HEIGHT_COUNT - 5)) {
                        mMapPosY -= HERO_STEP;
                    } else {
                        mHeroScreenY += HERO_STEP;
                    }
                }

            } else if (anima == 1) {

                mHeroPosX -= HERO_STEP;

                // Moving left, the map scrolls once the hero is within 3 tiles (96 px) of the left
                // edge and in column 3 or beyond; otherwise the hero itself moves.
                if (mHeroScreenX > 3 * Map.TILE_WIDTH) {
                    mHeroScreenX -= HERO_STEP;
                } else {
                    if (mHeroIndexX >= 3) {
                        mMapPosX += HERO_STEP;
                    } else {
                        mHeroScreenX -= HERO_STEP;
                    }
                }

            } else if (anima == 2) {

                mHeroPosX += HERO_STEP;

                // Same rule at the right edge: on a 720 px wide screen the hero stops at x (22 -
                // 3) * 32 = 608 and the map scrolls.
                if (mHeroScreenX < (mScreenWidth / Map.TILE_WIDTH - 3) * Map.TILE_WIDTH) {
                    mHeroScreenX += HERO_STEP;
                } else {
                    if (mHeroIndexX >= (mScreenWidth / Map.TILE_WIDTH - 3)
                            && mHeroIndexX <= (Map.TILE_WIDTH_COUNT - 3)) {
                        mMapPosX -= HERO_STEP;
                    } else {
                        mHeroScreenX += HERO_STEP;
                    }
                }

            } else if (anima == 3) {

                mHeroPosY -= HERO_STEP;

                if (mHeroScreenY > 5 * Map.TILE_HEIGHT) {
                    mHeroScreenY -= HERO_STEP;
                } else {
                    if (mHeroIndexY >= 5) {
                        mMapPosY += HERO_STEP;
                    } else {
                        mHeroScreenY -= HERO_STEP;
                    }
                }

            }

            mHeroIndexX = (mHeroPosX) / Map.TILE_WIDTH;
            mHeroIndexY = (mHeroPosY) / Map.TILE_HEIGHT;
            isBorderCollision = false;

            // A world position at or past a scene edge snaps back: on the low side to the
            // half-tile offset, on the high side to 1600.
            if (mHeroPosX <= 0) {
                mHeroPosX = 0 + OFF_HERO_X;
                mHeroScreenX = 0 + OFF_HERO_X;
                isBorderCollision = true;
            } else if (mHeroPosX >= Map.SCENCE_WIDTH) {
                mHeroPosX = Map.SCENCE_WIDTH;
                mHeroScreenX = mMapPosX + Map.SCENCE_WIDTH;
                isBorderCollision = true;
            }

            if (mHeroPosY <= 0) {
                mHeroPosY = 0 + OFF_HERO_Y;
                mHeroScreenY = 0 + OFF_HERO_Y;
                isBorderCollision = true;
            } else if (mHeroPosY >= Map.SCENCE_HEIGHT) {
                mHeroPosY = Map.SCENCE_HEIGHT;
                mHeroScreenY = mMapPosY + Map.SCENCE_HEIGHT;
                isBorderCollision = true;
            }

            // The scroll is clamped to the range -|scene - screen| to 0. For a 720 px wide screen
            // that range is -880 to 0.
            if (mMapPosX >= 0) {
                mMapPosX = 0;
            } else if (mMapPosX <= -Math.abs(Map.SCENCE_WIDTH - mScreenWidth)) {
                mMapPosX = -Math.abs(Map.SCENCE_WIDTH - mScreenWidth);
            }
            if (mMapPosY >= 0) {
                mMapPosY = 0;
            } else if (mMapPosY <= -Math.abs(Map.SCENCE_HEIGHT - mScreenHeight)) {
                mMapPosY = -Math.abs(Map.SCENCE_HEIGHT - mScreenHeight);
            }

            int xCor = mCollision[0].length - 1;
            int yCor = mCollision.length - 1;

            // A position of 1600 gives cell 50, so the index is clamped to the grid's last row and
            // column before the lookup.
            if (mHeroIndexX <= 0) {
                mHeroIndexX = 0;
            } else if (mHeroIndexX >= xCor) {
                mHeroIndexX = xCor;
            }
            if (mHeroIndexY <= 0) {
                mHeroIndexY = 0;
            } else if (mHeroIndexY >= yCor) {
                mHeroIndexY = yCor;
            }

            // A cell value of -1 blocks the move, and all six values roll back to the last free
            // cell, which is the start position before any free move.
            if (mCollision[mHeroIndexY][mHeroIndexX] == -1) {

                mHeroPosX = mBackHeroPosX;
                mHeroPosY = mBackHeroPosY;
                mHeroScreenY = mBackHeroScreenY;
                mHeroScreenX = mBackHeroScreenX;
                mMapPosX = mBackMapPosX;
                mMapPosY = mBackMapPosY;

                isAcotrCollision = true;

            } else {
                mBackHeroPosX = mHeroPosX;
                mBackHeroPosY = mHeroPosY;

                mBackHeroScreenX = mHeroScreenX;
                mBackHeroScreenY = mHeroScreenY;

                mBackMapPosX = mMapPosX;
                mBackMapPosY = mMapPosY;
                isAcotrCollision = false;
            }

            Log.i("hero", "mHeroIndexX " + mHeroIndexX);
            Log.i("hero", "mHeroIndexY " + mHeroIndexY);

            // Converts back to screen space; for example, mHeroPosX 400 with mMapPosX -96 gives
            // 400 - 96 - 16 = 288.
            runningControlledX = mHeroPosX - Math.abs(mMapPosX) - OFF_HERO_X;
            runningControlledY = mHeroPosY - Math.abs(mMapPosY) -OFF_HERO_Y;
        }

        // Counts logic() calls while invulnerable; after 40 calls the flag and counter reset, so
        // draw() stops blinking.
        if (isCollision) {
            noCollisionCount++;
            if (noCollisionCount >= noCollisionTime) {
                isCollision = false;
                noCollisionCount = 0;
            }
        }


    }

    /*
     * 碰撞检测
     */

    public boolean isCollsionWith(Bullet bullet) {
        // While invulnerable no further hit is reported, so each window allows at most one hit.
        if (isCollision) {
            return false;
        }
        // Subtracting the scroll puts the bullet in screen space, matching the hero's screen
        // top-left.
        int x1 = bullet.bulletX - Math.abs(getMapPosX());
        int y1 = bullet.bulletY - Math.abs(getMapPosY());
        int w1 = bullet.bmpBullet.getWidth();
        int h1 = bullet.bmpBullet.getHeight();
        int x2 = runningControlledX;
        int y2 = runningControlledY;
        // The hero box is taken as 16 x 16 from runningControlledX/Y. A gap on any axis, or edges
        // that only touch, means no hit. For example, with bullet x1 100 and w1 8, a hero x of 108
        // is clear but 107 overlaps on x.
        if (x2 >= x1 && x2 >= (x1 + w1)) {
            return false;
        }
        if (x2 <= x1 && (x2 + 16) <= x1) {
            return false;
        }
        if (y2 >= y1 && y2 >= (y1 + h1)) {
            return false;
        }
        if (y2 <= y1 && (y2 + 16) <= y1) {
            return false;
        }

        // Starts the invulnerability window that logic() counts down.
        isCollision = true;
        return true;
    }


    public void setPlayerHp(int count) {
        playerHp = count;
    }

    public int getPlayerHp() {
        return playerHp;
    }

    public int getHeroPosX() {
        return mHeroPosX;
    }

    public int getHeroPosY() {
        return mHeroPosY;
    }

    public int getMapPosX() {
        return mMapPosX;
    }

    public int getMapPosY() {
        return mMapPosY;
    }

    /**
     * Writes the static score shared by all instances.
     */
    public void setPlayerScore(int score) {
        playerScore = score;
    }

    static public int getPlayerScore() {
        return playerScore;
    }
}
