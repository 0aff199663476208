/*
 * Hosts the game: it sets up a full-screen, portrait, untitled window, loads the layout, and hands
 * the DatabaseHelper singleton to the LittleSurfaceView. It then forwards the on-screen controller
 * input to that view: action-button bit masks become clickActionButton calls and direction masks
 * become moveControlledItem calls. The back key pauses the view behind an exit dialog that either
 * finishes the activity or resumes play.
 */
package com.solvorio.game.littlesufgame;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.andretietz.android.controller.ActionView;
import com.andretietz.android.controller.DirectionView;
import com.andretietz.android.controller.InputView;

public class MainActivity extends AppCompatActivity {
    public static final String PREFS_NAME = "MyPrefsFile";
    private LittleSurfaceView littleSufView;
    private DatabaseHelper mDbHelper = null;
    private SQLiteDatabase mDb = null;
    private Context mContext = null;

    static {
        // Runs once when the class loads, before any instance inflates a layout, so vector
        // drawables referenced from resources can be used through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so these window
        // calls must stay ahead of the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置全屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);



        setContentView(R.layout.activity_main);

        littleSufView = findViewById(R.id.surfaceView);
        // Keeps the display awake while the game view is attached.
        littleSufView.setKeepScreenOn(true);
        mDbHelper = DatabaseHelper.getInstance(this);
        // The view gets the same singleton helper that any other caller of
        // DatabaseHelper.getInstance receives.
        littleSufView.setContextDbHelper(mDbHelper);

        ActionView actionView = this.findViewById(R.id.viewAction);
        actionView.setOnButtonListener(new InputView.InputEventListener() {
            @Override
            public void onInputEvent(View view, int state) {
                // 每个按下的动作键（位0-3）对应按钮编号1-4，最后以-1结束
                for (int i = 0; i < 4; i++) {
                    if ((state & (1 << i ) ) > 0) {
                        littleSufView.clickActionButton(i+1);
                    }
                }
                // Sent after the per-button calls on every event, including an event with no bits
                // set.
                littleSufView.clickActionButton(-1);

            }
        });

        DirectionView directionView = this.findViewById(R.id.viewDirection);
        directionView.setOnButtonListener(new InputView.InputEventListener() {
            @Override
            public void onInputEvent(View v, int state) {
                // Only the low byte is examined, and only exact single-direction values match. A
                // combined value such as 16 | 64 = 80 falls to default and sends nothing.
                switch (state & 0xFF) {
                    case 16: // 左
                        littleSufView.moveControlledItem(16, 1);
                        break;
                    case 1: // 右
                        littleSufView.moveControlledItem(1, 2);
                        break;
                    case 64: // 上
                        littleSufView.moveControlledItem(64, 3);
                        break;
                    case 4: // 下
                        littleSufView.moveControlledItem(4, 0);
                        break;
                    case 0: // 无方向
                        // Neutral input is forwarded as well, with -1 as the second argument, so
                        // the view is told when no direction is held.
                        littleSufView.moveControlledItem(0, -1);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The game is paused before the dialog opens; No, or dismissing the dialog, clears it.
        littleSufView.setOnPause(true);
        new AlertDialog.Builder(MainActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.exit_game))
                .setMessage(getString(R.string.is_exit_game))
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Ends the activity without clearing the pause set above.
                                finish();
                            }
                        })
                .setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                littleSufView.setOnPause(false);
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        littleSufView.setOnPause(false);
                    }
                }).create().show();
    }
}
