package com.solvorio.game.littlesufgame;

/**
 * The level: 50x50 tiles, indexed [row][column]. mapViewMatrix holds 1-based tile ids into the
 * mappvp sheet (1 ground, 2 wall; 0 draws nothing) and mapCollision marks each wall with -1.
 * The walls run along the map border; everything inside is open ground.
 */
public class MapMatrix {

    private static final int TILE_GROUND = 1;
    private static final int TILE_WALL = 2;
    private static final int BLOCKED = -1;

    public static int[][] mapViewMatrix = new int[Map.TILE_HEIGHT_COUNT][Map.TILE_WIDTH_COUNT];
    public static int[][] mapCollision = new int[Map.TILE_HEIGHT_COUNT][Map.TILE_WIDTH_COUNT];

    static {
        for (int row = 0; row < Map.TILE_HEIGHT_COUNT; row++) {
            for (int col = 0; col < Map.TILE_WIDTH_COUNT; col++) {
                boolean border = row == 0 || col == 0
                        || row == Map.TILE_HEIGHT_COUNT - 1 || col == Map.TILE_WIDTH_COUNT - 1;
                mapViewMatrix[row][col] = border ? TILE_WALL : TILE_GROUND;
                mapCollision[row][col] = border ? BLOCKED : 0;
            }
        }
    }
}
