/*
 * Draws the title screen in one of two states: a main menu with start and option buttons plus the
 * top score, or an options panel with sound, reset and back rows. It also answers hit tests
 * against rectangles laid out around the screen centre. The caller switches state with
 * setGameState and routes touches to the matching isXTouched method. The sound choice is read from
 * shared preferences in the constructor, kept in a static field shared by every instance, and
 * copied to LittleSurfaceView.soundOn.
 */
package com.solvorio.game.littlesufgame;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

/*
 * Basic game menu class. The main purpose of this
 * class is give user to select and change game state.
 * Game state will be defined as GAME_MENU_SHOW, GAME_OPTION_SHOW
 * and so on.
 */

public class GameMenu {
	public final static int GAME_MENU_SHOW = 0;
	public final static int GAME_OPTION_SHOW = 1;
	public final static int GAME_SOUND_OFF = 0;
	public final static int GAME_SOUND_ON = 1;
		
	//standard data used to identify the button 
	private final static int OFF_SET_X = 180;
	private final static int OFF_SET_Y = 50;
	int startBtnCenterX;
	int startBtnCenterY;
	private int mState = GAME_MENU_SHOW;
	/**
	 * Static, so the latest value set by any instance or by setSoundState is what draw and
	 * getSoundState report.
	 */
	private static int mSoundState = GAME_SOUND_ON;
	long highScore;
	
	private int screenW;
	private int screenH;
	private Context context;
	//SharedPreferences for game preference
	SharedPreferences settings;
	
	Rect btnRect;
	Rect btnOptionRect;
	//option menu items
	Rect btnOptionItemsRect;
	Rect btnOptionItemsSoundRect;
	Rect btnOptionItemsResetRect;
	Rect btnOptionItemsBackRect;
		
	private Bitmap backgroundImg;
	
	/*
	 * init the menu.
	 */
	public GameMenu(Context c,int w,int h){
		context = c;
		screenW = w;
		screenH = h;
		backgroundImg = BitmapFactory.decodeResource(c.getResources(),
				R.drawable.title);
		// resizeWH scales the decoded title image to the screen size, stores it in the field and
		// returns it, so this assignment stores the same bitmap.
		backgroundImg = resizeWH(w,h);
		startBtnCenterX = w/2;
		startBtnCenterY = h/2;
		
		// On a 1080 by 1920 screen the centre is 540, 960, so the start button spans x 360 to 720
		// and y 910 to 1010, and the option button spans y 1060 to 1160.
		btnRect = new Rect(startBtnCenterX - OFF_SET_X, startBtnCenterY - OFF_SET_Y, startBtnCenterX
				+ OFF_SET_X, startBtnCenterY + OFF_SET_Y );

		btnOptionRect = new Rect(startBtnCenterX - OFF_SET_X, startBtnCenterY + 2*OFF_SET_Y,
				startBtnCenterX + OFF_SET_X, startBtnCenterY + 4*OFF_SET_Y);
		
		// In the same example the options panel covers y 910 to 1310. The sound, reset and back
		// rows are 41-pixel bands running from 30 above to 11 below the centre, the centre plus
		// 100 and the centre plus 200, matching the text baselines in draw.
		btnOptionItemsRect = new Rect(startBtnCenterX - OFF_SET_X, startBtnCenterY - OFF_SET_Y,
				startBtnCenterX + OFF_SET_X, startBtnCenterY + 7*OFF_SET_Y);
		
		btnOptionItemsBackRect = new Rect(startBtnCenterX - OFF_SET_X, startBtnCenterY + 4*OFF_SET_Y - 30, 
				startBtnCenterX + OFF_SET_X, startBtnCenterY + 4*OFF_SET_Y+11 );
		
		btnOptionItemsResetRect = new Rect(startBtnCenterX - OFF_SET_X, startBtnCenterY + 2*OFF_SET_Y-30, 
				startBtnCenterX + OFF_SET_X, startBtnCenterY + 2*OFF_SET_Y+11);
		
		btnOptionItemsSoundRect = new Rect(startBtnCenterX - OFF_SET_X, startBtnCenterY -30, 
				startBtnCenterX + OFF_SET_X, startBtnCenterY+11);
		// restore the sound state
		settings = c.getSharedPreferences(LittleSurfaceView.PREFS_NAME,Context.MODE_PRIVATE);
		//default sound set to on
		mSoundState = settings.getBoolean("sound", true)?GAME_SOUND_ON:GAME_SOUND_OFF;
		LittleSurfaceView.soundOn = mSoundState!=GAME_SOUND_OFF;
	}
	
	public boolean isStartTouched(int xCoordinate,int yCoordinate){
		if(btnRect.contains(xCoordinate, yCoordinate)){
			return true;
		}
		return false;
	}
	
	public boolean isOptionTouched(int xCoordinate,int yCoordinate){
		if(btnOptionRect.contains(xCoordinate, yCoordinate)){
			return true;
		}
		return false;
	}
	
	public boolean isOptionBackTouched(int xCoordinate,int yCoordinate){
		return btnOptionItemsBackRect.contains(xCoordinate, yCoordinate);
	}
	
	public boolean isOptionSoundTouched(int xCoordinate,int yCoordinate){
		return btnOptionItemsSoundRect.contains(xCoordinate, yCoordinate);
	}
	
	public boolean isOptionResetTouched(int xCoordinate,int yCoordinate){
		return btnOptionItemsResetRect.contains(xCoordinate, yCoordinate);
	}
	
	/**
	 * Returns true for any point outside the options panel; unlike Rect.contains, these bounds are
	 * inclusive, so a point on the panel's right or bottom edge counts as inside.
	 */
	public boolean isOptionOutterTouched(int xCoordinate,int yCoordinate){
		if(xCoordinate>=startBtnCenterX - OFF_SET_X && 
				xCoordinate<=startBtnCenterX + OFF_SET_X &&
				yCoordinate>=startBtnCenterY - OFF_SET_Y &&
				yCoordinate<=startBtnCenterY + 7*OFF_SET_Y){
			return false;
		}	
		return true;
	}
	
	public void setGameState(int state){
		mState = state;
	}
	
	/**
	 * Only changes the shared static field; the stored preference and LittleSurfaceView.soundOn
	 * are left as they are.
	 */
	public static void setSoundState(int soundState ){
		mSoundState = soundState;
	}
	public int getGameState(){
		return mState;
	}
	
	public static int getSoundState(){
		return mSoundState;
	}
	public void draw(Canvas canvas,Paint mPaint){
		canvas.drawBitmap(backgroundImg, 0, 0, mPaint);
		float mTextWidth;
		// The background is drawn first in every state, so a state other than the two known ones
		// shows only the image.
		switch(mState){
		case GAME_MENU_SHOW:
			//rectangle for start button
			Paint borderPaint = new Paint();
			//set border color
			borderPaint.setColor(Color.WHITE);
			borderPaint.setStyle(Style.FILL);
			borderPaint.setStrokeWidth(6);
			canvas.drawRect(btnRect, borderPaint);
			//draw start text
			borderPaint.setTextSize(36);
			borderPaint.setColor(Color.BLUE);
			String mStartBtnText = context.getString(R.string.start);
			float mStartTextWidth = borderPaint.measureText(mStartBtnText);
			// Subtracting half the measured width centres the label on startBtnCenterX, and the
			// +11 offset puts the baseline near the button's vertical middle.
			canvas.drawText(mStartBtnText, startBtnCenterX-mStartTextWidth/2, 
					startBtnCenterY+11,borderPaint);
			//draw option button
			borderPaint.setColor(Color.WHITE);
			canvas.drawRect(btnOptionRect, borderPaint);
			//draw option text
			borderPaint.setTextSize(36);
			borderPaint.setColor(Color.BLUE);
			String mOptionBtnText = context.getString(R.string.option);
			float mOptionTextWidth = borderPaint.measureText(mOptionBtnText);
			canvas.drawText(mOptionBtnText, startBtnCenterX-mOptionTextWidth/2, 
					startBtnCenterY + OFF_SET_Y*3+11,borderPaint);
			
			//show the top score
			borderPaint.setTextSize(42);
			borderPaint.setColor(Color.WHITE);
			String mScoreText = context.getString(R.string.top_score);
			mScoreText = mScoreText + ":"+ highScore;
			mTextWidth = borderPaint.measureText(mScoreText); 
			// The score line sits six button half-heights below the centre, for example at y 1260
			// on a 1920-pixel screen, below the option button.
			canvas.drawText(mScoreText, startBtnCenterX-mTextWidth/2, 
					startBtnCenterY + OFF_SET_Y*3+OFF_SET_Y*3, borderPaint);
			
			break;
		case GAME_OPTION_SHOW:
			Paint mPaint2 = new Paint();
			mPaint2.setColor(Color.WHITE);
			mPaint2.setStyle(Style.FILL);
			mPaint2.setStrokeWidth(6);
			canvas.drawRect(btnOptionItemsRect, mPaint2);
			mPaint2.setTextSize(36);
			mPaint2.setColor(Color.BLUE);
			
			String mSoundText = (GAME_SOUND_ON == mSoundState ?
					context.getString(R.string.sound_on):context.getString(R.string.sound_off));
			mTextWidth = mPaint2.measureText(mSoundText);
			canvas.drawText(mSoundText, startBtnCenterX-mTextWidth/2, startBtnCenterY+11, mPaint2);
			
			String mResetText = context.getString(R.string.reset_top_score);
			mTextWidth = mPaint2.measureText(mResetText);
			canvas.drawText(mResetText, startBtnCenterX-mTextWidth/2, startBtnCenterY+OFF_SET_Y*2+11, mPaint2);
			
			String mBackText = context.getString(R.string.back);
			mTextWidth = mPaint2.measureText(mBackText);
			canvas.drawText(mBackText, startBtnCenterX-mTextWidth/2, startBtnCenterY+OFF_SET_Y*4+11, mPaint2);
			
			String mVersion = context.getString(R.string.ver)+": 1.0.8";
			mTextWidth = mPaint2.measureText(mVersion);
			canvas.drawText(mVersion, startBtnCenterX-mTextWidth/2, startBtnCenterY+OFF_SET_Y*6+11, mPaint2);
			// The options case falls through into default, which only ends the switch.
			default:
			break;
		}
	}
	
	public Bitmap getBackgroundImg() {
		return backgroundImg;
	}
	/**
	 * Reloads the title image at its resource size without scaling, replacing the screen-sized
	 * copy; draw paints it at the origin as it is.
	 */
	public void setBackgroundImg() {
		this.backgroundImg = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.title);
	}
	
	
	public Bitmap resizeWH(int w, int h){
		backgroundImg = Bitmap.createScaledBitmap(backgroundImg, w, h, false);	
		return backgroundImg;
	}
	//create an image used as background of the menu 
	public void setBackgroundImgByColor(int type,int w,int h){
		backgroundImg = Utils.createImage(type, w, h);
	}
	
	//set the high score shown on the menu
	public void setHighScore(long high_score) {
		highScore = high_score;
	}	
}
