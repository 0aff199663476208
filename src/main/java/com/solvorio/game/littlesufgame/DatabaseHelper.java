/*
 * Opens the game's SQLite file through one shared helper. On first open it creates a table whose
 * rows carry an auto-numbered id and a highest_score that defaults to 100 when a row is inserted
 * without one.
 */
package com.solvorio.game.littlesufgame;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper{
    
	private static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "game_stat";
    public static final String DATABASE_NAME = "gamedata.db";
    
    private static final String NAME_TABLE_CREATE =
                "create table if not exists " + TABLE_NAME +"(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "highest_score INTEGER DEFAULT 100"
                + ");";
      
    private static DatabaseHelper mInstance = null;
    
    /**
     * Synchronized so that concurrent first calls build only one helper; later calls ignore their
     * context and return the first instance.
     */
    static synchronized DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(context);
        }
        return mInstance;
    }
    
    
    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(NAME_TABLE_CREATE);
    }
    /**
     * Removes the whole database file by name through the given context, not just the table rows,
     * and returns false when nothing was deleted.
     */
    public boolean deleteDatabase(Context context){
		return context.deleteDatabase(DATABASE_NAME);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    } 
}
