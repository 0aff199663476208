/*
 * Holds one projectile's position, sprite and travel state. Each call to logic moves a player or
 * enemy bullet one step in its direction and flags it dead after a fixed number of steps. Draw
 * paints the sprite offset by the room origin, which turns world coordinates into screen
 * coordinates.
 */
package com.solvorio.game.littlesufgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Bullet{
	
	public static final int BULLET_DUCK = 1;
	public static final int BULLET_FLY = 2;
	public static final int BULLET_BOSS = 3;
	public static final int BULLET_ENEMY = -2;
	public static final int BULLET_PLAYER = -1;
	
	
	public int bulletX;
	public int bulletY;
	
	//0: moving down 1: moving left 2: moving right 3: moving up
	public int bulletDirect;
	public Bitmap bmpBullet;
	public boolean isDead;
	private int bossDirect;
	private int bulletCount = 0;
	
	public int bulletType;
	
	public int speed;
	public Bullet(Bitmap bmpBullet, int bulletDirect,int bulletX,int bulletY, int type){
		this.bmpBullet = bmpBullet;
		this.bulletX = bulletX;
		this.bulletY = bulletY;
		this.bulletType = type;
		this.bulletDirect = bulletDirect;
		
		// Only boss, player and enemy bullets get a speed here; duck and fly bullets keep speed 0.
		switch(bulletType){
		case BULLET_DUCK:
			break;
		case BULLET_FLY:
			break;
		case BULLET_BOSS:
			speed = 5;
			break;
		case BULLET_PLAYER:
			speed = 20;
			break;
		case BULLET_ENEMY:
			speed = 20;
			break;
		}
	}

	public void draw(Canvas canvas, int roomX, int roomY, Paint mPaint){
		canvas.drawBitmap(bmpBullet, bulletX-roomX, bulletY-roomY, mPaint);
	}
	
	public void logic(){
		if(bulletType == BULLET_ENEMY || bulletType == BULLET_PLAYER){
			if(bulletDirect == 0){
				bulletY += speed;
			}else if(bulletDirect == 1){
				bulletX -= speed;
			}else if(bulletDirect == 2){
				bulletX += speed;
			}else if(bulletDirect == 3){
				bulletY -= speed;
			}
			// The check runs before the increment, so a bullet moves on 12 calls before isDead is
			// set, which at speed 20 is 240 pixels.
			if(bulletCount > 10)
				isDead = true;
			bulletCount++;
		}
	}
		
}
