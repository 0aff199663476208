/*
 * Models one enemy sprite. The constructor cuts four 32-pixel direction frames from a vertical
 * sheet, and logic moves a tank one speed step per call in the direction it faces. isCollsionWith
 * tests a bullet against a 16-by-16 box and marks both the enemy and the bullet dead when they
 * overlap. Draw picks the frame for the current facing and subtracts the room origin to place it
 * on screen.
 */
package com.solvorio.game.littlesufgame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashMap;

public class Enemy{
	
	public static final int TYPE_TANK = 1;
	public static final int TYPE_DUCKL = 2;
	public static final int TYPE_DUCKR = 3;
	
	public static final int[] DIRECT_ARRAY = {3,0,2,1};
	public static final int ENEMY_BULLET_TIME = 40;
	public static final int ENEMY_CHASS_TIME = 10;
	
	public int enemyX;
	public int enemyY;

	//chass time counter
	public int enemyChassCount = 0;
	
	public int frameW;
	public int frameH;
	
	public int preEnemyX;
	public int preEnemyY;
	
	//0: facing down 1: facing left 2: facing right 3: facing up
	public int currentDirect;
	public Bitmap bmpEnemy;
	public boolean isDead;
	private int frameIndex;
	private int speed;
	public int type;
	
	private HashMap<Integer ,Bitmap> tankImages= new HashMap<>(); 
	
	public Enemy(Bitmap bmpEnemy,int type, int x, int y, int currentdirection){
		this.bmpEnemy = bmpEnemy;
		frameW = 16;
		frameH = 16;
		this.type = type;
		enemyX = x;
		enemyY = y;
		currentDirect = currentdirection;
		// The map keys match currentDirect, so the frames sit at sheet y 0, 32, 64 and 96 for
		// down, left, right and up; a facing outside 0 to 3 finds no frame.
		tankImages.put(3, Bitmap.createBitmap(bmpEnemy,0,96,32,32));
		tankImages.put(0, Bitmap.createBitmap(bmpEnemy,0,0,32,32));
		tankImages.put(1, Bitmap.createBitmap(bmpEnemy,0,32,32,32));
		tankImages.put(2, Bitmap.createBitmap(bmpEnemy,0,64,32,32));
		
		switch(type){
		case TYPE_TANK:
			speed = 4;
			break;
		case TYPE_DUCKL:
			break;
		case TYPE_DUCKR:
			break;
		}
	}
	
	public boolean isCollsionWith(Bullet b){
		// A dead enemy stays in the list until the next frame, but takes no more hits.
		if(isDead){
			return false;
		}
		// Each branch finds the enemy wholly on one side of the bullet. For example, an enemy at x
		// 100 and a bullet at x 80 with width 20 gives 100 >= 100, so touching edges do not count
		// as a hit.
		int x2 = b.bulletX;
		int y2 = b.bulletY;
		int w2 = b.bmpBullet.getWidth();
		int h2 = b.bmpBullet.getHeight();
		
		//no overlap on either axis means no collision
		if(enemyX >= x2 && enemyX >= x2 + w2){
			return false;
		}else if(enemyX <= x2 && enemyX + frameW <= x2){
			return false;
		}else if(enemyY >= y2 && enemyY >= y2 + h2){
			return false;
		}else if(enemyY <= y2 && enemyY + frameH <= y2){
			return false;
		}
		
		this.isDead = true;
		b.isDead = true;
		return true;
		
	}
	
	public void draw(Canvas canvas, int roomX, int roomY, Paint mPaint){
		canvas.drawBitmap(tankImages.get(currentDirect),enemyX-roomX,enemyY-roomY,mPaint);
	}
	
	public void logic(){
		if(type == TYPE_TANK){
			if(isDead){
				return;
			}
			// Resetting before the increment keeps the counter between 1 and 1001 after each call.
			if(enemyChassCount > 1000){
				enemyChassCount = 0;
			}
 			enemyChassCount++;				
			if(currentDirect == 0){
				enemyY += speed;
			}else if(currentDirect == 3){
				enemyY -= speed;
			}else if(currentDirect == 1){
				enemyX -= speed;
			}else if(currentDirect == 2){
				enemyX += speed;
			}
		}
	}
	
	
}
