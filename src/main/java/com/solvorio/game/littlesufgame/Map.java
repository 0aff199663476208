/*
 * Renders a 50x50 tile map from one tile-sheet bitmap. DrawMap walks the shared
 * MapMatrix.mapViewMatrix and shifts each tile by the Player's current map offset. For positive
 * ids, DrawMapTile turns the id into a sheet cell, which DrawClipImage copies by clipping.
 */
package com.solvorio.game.littlesufgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Map {

    public static final int TILE_WIDTH_COUNT = 50;
    public static final int TILE_HEIGHT_COUNT = 50;
    /**
     * Scene size in pixels, 32 x 50 = 1600 on each axis. Map.TILE_WIDTH is a compile-time
     * constant, so using it before its declaration still gives 32.
     */
    public static final int SCENCE_WIDTH = Map.TILE_WIDTH * TILE_WIDTH_COUNT;
    public static final int SCENCE_HEIGHT = Map.TILE_HEIGHT * TILE_HEIGHT_COUNT;
    public static final int TILE_NULL = 0;
    public static final int TILE_WIDTH = 32;
    public static final int TILE_HEIGHT = 32;

    Bitmap mBitmap;
    int mWidthTileCount = 0;
    int mHeightTileCount = 0;
    int mBitMapWidth = 0;
    int mBitMapHeight = 0;
    Player player = null;

    /**
     * Holds a reference to the MapMatrix array, not a copy, so changes made there appear on the
     * next draw.
     */
    public int[][] mMapView = MapMatrix.mapViewMatrix;
    public Map(Bitmap bitmap, Player player) {
        mBitmap = bitmap;
        this.player = player;
        mBitMapWidth = mBitmap.getWidth();
        mBitMapHeight = mBitmap.getHeight();
        // Whole tiles per sheet row; a partial tile at the right edge is dropped, and this count
        // drives the id-to-cell math.
        mWidthTileCount = mBitMapWidth / TILE_WIDTH;
        mHeightTileCount = mBitMapHeight / TILE_HEIGHT;
    }

    public void DrawMap(Canvas canvas, Paint paint) {
        for (int i = 0; i < TILE_WIDTH_COUNT; i++) {
            for (int j = 0; j < TILE_HEIGHT_COUNT; j++) {
                // The matrix is row-first: i picks the row (y) and j the column (x), so it must be
                // at least 50 by 50. Zero and negative ids draw nothing.
                int id = mMapView[i][j];
                if (id > 0) {
                    DrawMapTile(id, canvas, paint, mBitmap, player.getMapPosX() + j * TILE_WIDTH,
                            player.getMapPosY() + i * TILE_HEIGHT);
                }
            }
        }
    }

    private void DrawMapTile(int id, Canvas canvas, Paint paint, Bitmap tiles, int x, int y) {

        // Ids are 1-based. For example, on a 256 px wide sheet (8 tiles across), id 11 gives
        // blockID 10, row 1 and column 2, so the source is x 64, y 32.
        int blockID = id - 1;
        int row = blockID / (mWidthTileCount);
        int col = blockID - (mWidthTileCount) * (row);

        DrawClipImage(canvas, paint, tiles, x, y, col * TILE_WIDTH, row * TILE_HEIGHT, TILE_WIDTH, TILE_HEIGHT);
    }

    private void DrawClipImage(Canvas canvas, Paint paint, Bitmap bmp,
                                      int x, int y, int xx, int yy, int w, int h) {
        canvas.save();
        // Drawing the whole sheet offset by (xx, yy) under a clip to the target tile shows just
        // one tile. For example, x 100, y 50, xx 64, yy 32 draws the sheet at (36, 18).
        // save/restore then removes the clip.
        canvas.clipRect(x, y, x + w, y + h);
        canvas.drawBitmap(bmp, x - xx, y - yy, paint);
        canvas.restore();
    }
}
