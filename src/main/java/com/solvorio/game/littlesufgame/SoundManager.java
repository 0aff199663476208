/*
 * Keeps one SoundPool, built on the first getInstance call with the fire and enemy-death clips
 * loaded, and plays either clip on request. getInstance is synchronized so two first calls still
 * build only one instance, and it keeps the application context rather than the caller's.
 */
package com.solvorio.game.littlesufgame;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays the game's short sounds; one instance is shared by the whole app.
 */
public class SoundManager {

    private static SoundManager mInstance = null;

    private SoundPool mSoundPool;
    private int mPlayerFireSound;
    private int mEnemyDeadSound;

    private SoundManager(Context context) {
        mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        mPlayerFireSound = mSoundPool.load(context, R.raw.fire, 1);
        mEnemyDeadSound = mSoundPool.load(context, R.raw.enemydead, 1);
    }

    public static synchronized SoundManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SoundManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public void playPlayerTankFireSound() {
        // Both channels at full volume, priority 0, no repeat, normal speed.
        mSoundPool.play(mPlayerFireSound, 1, 1, 0, 0, 1);
    }

    public void playEnemyDeadSound() {
        mSoundPool.play(mEnemyDeadSound, 1, 1, 0, 0, 1);
    }
}
