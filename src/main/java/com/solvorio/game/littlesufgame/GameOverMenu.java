/*
 * Shows the game-over picture stretched to the screen. On each draw it writes the current player
 * score, read from Player, in large white right-aligned text near the top right.
 */
package com.solvorio.game.littlesufgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

/*
 * Main game over menu of the game
 */

public class GameOverMenu {
	private int SCORE_POSX_OFFSET = 110;
	private int SCORE_POSY_OFFSET = 240;

	
	private Paint scoreTextPaint;
	private int screenW;
	private int screenH;
	private Context context;
	private Bitmap backgroundImg;
	public GameOverMenu(Context c,int w,int h){
		context = c;
		screenW = w;
		screenH = h;
		backgroundImg = BitmapFactory.decodeResource(c.getResources(),
				R.drawable.gameover);
		backgroundImg = resizeWH(w,h);

		scoreTextPaint = new Paint();
		scoreTextPaint.setStrokeWidth(3);
		scoreTextPaint.setTextSize(80);
		scoreTextPaint.setColor(Color.WHITE);
		
		// Right alignment makes the x passed to drawText the text's right edge, so the score ends
		// 110 pixels from the screen's right side whatever its length.
		scoreTextPaint.setTextAlign(Align.RIGHT);
	}
	
	public void draw(Canvas canvas,Paint mPaint){
		canvas.drawBitmap(backgroundImg, 0, 0, mPaint);
		StringBuilder mScoreStrBld=new StringBuilder(context.getString(R.string.score)+":");
		
		// The score is read again on every draw, so it shows the value at the time of painting.
		mScoreStrBld.append(Integer.toString(Player.getPlayerScore()));
		//draw score
		canvas.drawText(mScoreStrBld.toString(),
				screenW-SCORE_POSX_OFFSET, 
				SCORE_POSY_OFFSET, 
				scoreTextPaint);
	}
	
	public Bitmap resizeWH(int w, int h){
		backgroundImg = Bitmap.createScaledBitmap(backgroundImg, w, h, false);	
		return backgroundImg;
	}
}
