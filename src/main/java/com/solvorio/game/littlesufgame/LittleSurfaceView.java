/*
 * Runs a top-down tank game on an Android SurfaceView. A render thread locks the canvas about
 * every 50 ms and, while holding a shared lock, draws the screen that the static gameState
 * selects: menu, in-game or game-over. During play, each frame spawns enemies and steers them over
 * a 32-pixel tile collision grid, moves player and enemy bullets and tests them against walls and
 * tanks, moves the player, and plays explosions. Touch handling takes the same lock, so it waits
 * for any frame that is drawing; it changes gameState, the pause flag and the sound choice. The
 * high score and the sound choice are saved in SharedPreferences. Input comes in through
 * moveControlledItem and clickActionButton, and the surface callbacks start, stop and replace the
 * thread.
 */
package com.solvorio.game.littlesufgame;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.Random;
import java.util.Vector;

public class LittleSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
	
	/**
	 * Render-and-logic loop. All its game state lives in fields of the enclosing view, so a
	 * replacement thread picks up where the previous one stopped.
	 */
	class SurfaceThread extends Thread{
		
		/**
		 * Four groups of four spawn points, given in pixels as multiples of the 32-pixel tile size
		 * (1184 is 37*32). A spawn first picks a group at random, then a point within it.
		 */
		private int enemiesPos[][][] = {{
											{1184, 1*32},
											{1184, 22*32},
											{27*32, 12*32},
											{48*32, 12*32},
		                                 },{
		                                	{ 1*32,  1*32},
		                                	{ 1*32, 22*32},
		                                	{ 23*32, 22*32},
		                                	{ 1*32, 23*32},		                                 
		                                 },{
		                                	{23*32, 48*32},
		                                	{13*32, 38*32},
		                                	{ 1*32, 26*32},
		                                	{1*32, 48*32},		                                 
		                                 },{
		                                	{ 48*32, 26*32},
		                                	{ 38*32, 36*32},
		                                	{ 27*32, 48*32},
		                                	{ 27*32, 26*32},		                                 
		                                 }
	    }; 
		
		
		/**
		 * Keeps only the holder and the original size of the menu background. gameMenu must
		 * already exist, so the view constructor builds it before this thread.
		 */
		public SurfaceThread(SurfaceHolder holder, Context context,
				Handler handler) {
			mySurfaceHolder = holder;
			Bitmap bmp = gameMenu.getBackgroundImg();
			backgroundOrigW = bmp.getWidth();
			backgroundOrigH = bmp.getHeight();
		}
		
		@Override
		public void run() {
			Canvas c;
			// The flag is checked once per frame, so setRunning(false) ends the loop only after
			// the current frame is posted.
			while (running) {
				c = null;
				try {
					// If lockCanvas returns null, drawing on it throws inside draw's catch, and
					// nothing is posted.
					c = mySurfaceHolder.lockCanvas(null);
					synchronized (syncObject) {
						long beg = System.currentTimeMillis();
						draw(c);
						long end = System.currentTimeMillis();
						// Pads each frame to 50 ms, about 20 frames per second. For example, a 20
						// ms draw sleeps 30 ms, and a draw over 50 ms does not sleep. The sleep
						// happens inside the lock, so touches wait through it.
						if (end - beg < 50){
							long sleep = 50 - (end - beg);
							try {
								Thread.sleep(sleep);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				
				}finally {
					if (c != null) {	
						mySurfaceHolder.unlockCanvasAndPost(c);
					}				
				}
			}
		}
		
		private void draw(Canvas canvas){
			try{ 
				// Clears to transparent, so a state with no drawing shows an empty surface.
				// GAME_PAUSE and GAME_WIN reach the default branch and get that empty surface.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				switch(gameState){
				case GAME_MENU:
					// Reads the high score again on every menu frame, so a reset from the options
					// screen shows at once.
					gameMenu.setHighScore(settings.getLong("highscore", 0));
					gameMenu.draw(canvas, mPaint);
					break;
				case GAME_IN:
					// While paused, the world is neither updated nor drawn, and only the running
					// menu appears over the cleared surface. The map is drawn first so that
					// sprites sit on top. Enemies update before bullets, so a bullet fired this
					// frame also moves this frame.
					if(!onPause){
						map.DrawMap(canvas, mPaint);
						updateEnemies(canvas);
						UpdateBullet(canvas);
						UpdateHero(canvas);
						UpdateBooms(canvas);
					}
					gameRunningMenu.draw(canvas);
					break;
				case GAME_LOST:
					// Runs on every game-over frame. After the first save, the stored value equals
					// the score, so the comparison fails and nothing more is written.
					if(Player.getPlayerScore()>settings.getLong("highscore", 0)){
						editor.putLong("highscore", Player.getPlayerScore());
						editor.commit();
					}
					gameOverMenu.draw(canvas, mPaint);
					break;	
				default:
					break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private void updateEnemies(Canvas canvas){
			// At most one enemy spawns per frame. After a reset to cap 5 with no enemies, the cap
			// is reached in five frames.
			if(vcEnemies.size()<maxEnimyNumber){
				int where = random.nextInt(enemiesPos.length);
				int[][] enemyPos = enemiesPos[where];
				int pos = random.nextInt(enemyPos.length);
				int[] thePt = enemyPos[pos];
				vcEnemies.add(new Enemy(enemy, Enemy.TYPE_TANK, thePt[0], thePt[1], 2));
			}
			for(int i = 0; i < vcEnemies.size(); i++)
			{
				Enemy currentEnemy = vcEnemies.elementAt(i);
				// Converts the enemy's pixel position plus half a tile to a tile index. For
				// example, enemyX 100 gives (100+16)/32 = 3.
				int centralX = (currentEnemy.enemyX + 16) / 32;
				int centralY = (currentEnemy.enemyY + 16) / 32;
				int farestX = mCollision[0].length - 1;
				int farestY = mCollision.length - 1;
				// Clamps the index to the grid, so an enemy off the map checks the nearest edge
				// tile instead of indexing out of range.
				centralX = (centralX <= 0) ? 0 : ((centralX >= farestX) ? farestX : centralX);
				centralY = (centralY <= 0) ? 0 : ((centralY >= farestY) ? farestY : centralY);
				// Every ENEMY_CHASS_TIME ticks, the enemy picks at random one of the two
				// directions that face the player. The direction codes are 0 down, 1 left, 2 right
				// and 3 up.
				if(currentEnemy.enemyChassCount%Enemy.ENEMY_CHASS_TIME == 0)//change current direction
				{
					if(currentEnemy.enemyX < player.getHeroPosX())//player on the right
					{
						if(currentEnemy.enemyY < player.getHeroPosY())
						{
							//random direction down or right
							int r = random.nextInt(2);
							int[] direction = {0, 2};
							currentEnemy.currentDirect = direction[r];
						}else
						{
							//random direction up or right
							int r = random.nextInt(2);
							int[] direction = {3, 2};
							currentEnemy.currentDirect = direction[r];
						}
					}else//player on the left
					{
						if(currentEnemy.enemyY < player.getHeroPosY())
						{
							//random direction down or left
							int r = random.nextInt(2);
							int[] direction = {0, 1};
							currentEnemy.currentDirect = direction[r];
						}else
						{
							//random direction up or left
							int r = random.nextInt(2);
							int[] direction = {3, 1};
							currentEnemy.currentDirect = direction[r];
						}
					}
				
				}
				// On a blocked tile (-1) or a grid edge, the enemy takes a random direction and
				// returns to its last free position. Otherwise its current position becomes that
				// last free position.
				if(mCollision[centralY][centralX] == -1 
						|| centralX == 0 || centralX == farestX
						|| centralY == 0 || centralY == farestY)
				{
					//random change the direction
					int r = random.nextInt(Enemy.DIRECT_ARRAY.length);
					currentEnemy.currentDirect = Enemy.DIRECT_ARRAY[r];
					currentEnemy.enemyX = currentEnemy.preEnemyX;
					currentEnemy.enemyY = currentEnemy.preEnemyY;
					
				}else
				{
					currentEnemy.preEnemyX = currentEnemy.enemyX;
					currentEnemy.preEnemyY = currentEnemy.enemyY;
				}
				// Fires along the enemy's current direction from its current position.
				if(currentEnemy.enemyChassCount%Enemy.ENEMY_BULLET_TIME == 0) //fire
					vcBulletEnemies.add(new Bullet(enemyBullet, currentEnemy.currentDirect, currentEnemy.enemyX, currentEnemy.enemyY, Bullet.BULLET_ENEMY));
				if(currentEnemy.isDead)
				{
					if(soundOn){
						sounds.playEnemyDeadSound();
					}
					// Steps i back so the element that shifted into slot i is not skipped.
					vcEnemies.removeElementAt(i--);
					
				}
				else// is alive
				{
					currentEnemy.logic();
				}
			}
			for(int i = 0; i < vcEnemies.size(); i++)
			{
				// Passes the map scroll offsets as non-negative values for drawing in screen
				// space.
				vcEnemies.elementAt(i).draw(canvas, 
						Math.abs(player.getMapPosX()), 
						Math.abs(player.getMapPosY()), null);
			}
		}
		
		private void UpdateBullet(Canvas canvas){
			//Don't let the accumulation of the player's bullet
			if((currentAction == 1 
					|| currentAction == 2 
					|| currentAction == 3
					|| currentAction == 4)
					&& vcBulletPlayer.size()<8)
			{
				if(soundOn){
					sounds.playPlayerTankFireSound();
				}
				vcBulletPlayer.add(new Bullet(tankBullet, 
						mAnimationState, 
						player.getHeroPosX()-14, 
						player.getHeroPosY()-14, 
						Bullet.BULLET_PLAYER));
			}
		    // Each bullet checks the tile at its leading edge: offset 0 when moving left or up, 32
		    // when moving right or down, and 16 (its centre) on the other axis.
		    for(int i = 0; i < vcBulletPlayer.size(); i++)
		    {
		      Bullet currentBullet = vcBulletPlayer.elementAt(i);
		      int offsetX = 16, offsetY = 16; 
		      if(currentBullet.bulletDirect == 1)
		    	  offsetX = 0;
		      else if(currentBullet.bulletDirect == 2)
		    	  offsetX = 32;
		      if(currentBullet.bulletDirect == 3)
		    	  offsetY = 0;
		      else if(currentBullet.bulletDirect == 0)
		    	  offsetY = 32;
		      // For example, a bullet at x 70 moving right checks tile (70+32)/32 = 3. Moving
		      // left, it checks tile 70/32 = 2.
		      int centralX = (currentBullet.bulletX + offsetX) / 32;
		      int centralY = (currentBullet.bulletY + offsetY) / 32;
				
			  int farestX = mCollision[0].length - 1;
			  int farestY = mCollision.length - 1;
			  centralX = (centralX <= 0) ? 0 : ((centralX >= farestX) ? farestX : centralX);
			  centralY = (centralY <= 0) ? 0 : ((centralY >= farestY) ? farestY : centralY);
		      if(mCollision[centralY][centralX] == -1)     
			  {
		    	currentBullet.isDead = true;
		      }
			  // check if there is a collision with enemy
			  for(int j = 0; j < vcEnemies.size(); j++)
			  {
				 // Each enemy that reports a hit adds an explosion at its position and 10 points.
				 // A bullet that two enemies report hitting scores 20.
				 if(vcEnemies.elementAt(j).isCollsionWith(currentBullet))
				 {
					vcBoom.add(new Boom(boomImg, vcEnemies.elementAt(j).enemyX,
							vcEnemies.elementAt(j).enemyY, 4));
					player.setPlayerScore(Player.getPlayerScore()+10);
				 }
			  }
		      
		      // A bullet marked dead this frame is removed before it moves. One that hit a wall is
		      // never drawn inside it.
		      if(currentBullet.isDead)
		    	  vcBulletPlayer.removeElementAt(i--);
		      else currentBullet.logic();
		    }
		    
		    for(int i = 0; i < vcBulletEnemies.size(); i++)//Enemy's Bullets
		    {
		      Bullet currentBullet = vcBulletEnemies.elementAt(i);
		      int offsetX = 16, offsetY = 16;
		      if(currentBullet.bulletDirect == 1)
		    	  offsetX = 0;
		      else if(currentBullet.bulletDirect == 2)
		    	  offsetX = 32;
		      if(currentBullet.bulletDirect == 3)
		    	  offsetY = 0;
		      else if(currentBullet.bulletDirect == 0)
		    	  offsetY = 32;
		      int centralX = (currentBullet.bulletX + offsetX) / 32;
		      int centralY = (currentBullet.bulletY + offsetY) / 32;
				
			  int farestX = mCollision[0].length - 1;
			  int farestY = mCollision.length - 1;
			  centralX = (centralX <= 0) ? 0 : ((centralX >= farestX) ? farestX : centralX);
			  centralY = (centralY <= 0) ? 0 : ((centralY >= farestY) ? farestY : centralY);
		      if(mCollision[centralY][centralX] == -1)     
			  {
		    	  currentBullet.isDead = true;
		      }
		      //check collision with player
		      if(player.isCollsionWith(currentBullet))
		      {
		    	  currentBullet.isDead = true;
		    	  player.setPlayerHp(player.getPlayerHp()-1);
		    	  if(player.getPlayerHp()==0){
		    		player.setPlayerHp(Player.DEFAULT_HP);
		    		gameState = GAME_LOST;		  
		    	  }
		    	  
		      }
		      
		      if(currentBullet.isDead)
		    	  vcBulletEnemies.removeElementAt(i--);
		      else currentBullet.logic();
		    }
		    
		    //Draw bullets
		    for(int i = 0; i < vcBulletPlayer.size(); i++)
		    {
		      vcBulletPlayer.elementAt(i).draw(canvas, 
		    		  Math.abs(player.getMapPosX()), 
		    		  Math.abs(player.getMapPosY()), null);
		    }
		    for(int i = 0; i < vcBulletEnemies.size(); i++)
		    {
		      vcBulletEnemies.elementAt(i).draw(canvas, 
		    		  Math.abs(player.getMapPosX()), 
		    		  Math.abs(player.getMapPosY()), null);
		    }
		}
		
		private void UpdateHero(Canvas canvas){
			if(!player.isDead){
				player.logic(currentDirection, mAnimationState);
				player.draw(canvas, null);
				// Latch that raises the enemy cap once per hundred-point milestone. For example,
				// at score 100 the cap goes from 5 to 7, and the flag stays false while the score
				// stays at 100. It re-arms only when the score leaves a multiple of 100, so a jump
				// from 90 to 110 raises nothing.
				if(0 != Player.getPlayerScore() && 0 == Player.getPlayerScore()%100){
					if(maxEnimyNumberAdd){
						maxEnimyNumber +=2;
					}					
					maxEnimyNumberAdd = false;
				}else {
					maxEnimyNumberAdd = true;
				}
			}
				
		}
		
		private void UpdateBooms(Canvas c){
			for(int i=0; i<vcBoom.size(); i++){
				Boom currentBoom = vcBoom.elementAt(i);
				currentBoom.draw(c, Math.abs(player.getMapPosX()), 
						Math.abs(player.getMapPosY()), null);
				// The final explosion frame is drawn before removal. Otherwise the animation
				// advances one step.
				if(currentBoom.playEnd){
					vcBoom.removeElementAt(i--);
				}else{
					currentBoom.logic();
				}
				
			}
		}
		
		/**
		 * Only ACTION_UP is acted on. Returning true for every event keeps the gesture's later
		 * events, including the release, arriving here. The state blocks are separate ifs, so a
		 * state that one block sets, such as goToGameMenu from the running menu, is seen by the
		 * next block on the same touch.
		 */
		boolean doTouchEvent(MotionEvent event) {
			synchronized (syncObject) {
				int action = event.getAction();
				int eventX = (int) event.getX();
				int eventY = (int) event.getY();
				
				if (action == MotionEvent.ACTION_UP) {
					if(gameState == GAME_IN){
						// The settings icon opens the menu only when it is hidden, and opening it
						// pauses the game.
						if(gameRunningMenu.isSettingIconTouched(eventX, eventY))
						{
							if(gameRunningMenu.mMenuState == GameRunningMenu.GAME_MENU_HIDE)
							{
								gameRunningMenu.mMenuState = GameRunningMenu.GAME_MENU_SHOW;
								onPause = true;
							}
						}else if(gameRunningMenu.isSettingOutterTouched(eventX, eventY)
								|| gameRunningMenu.isSettingResumeTouched(eventX, eventY))
						{
							gameRunningMenu.mMenuState = GameRunningMenu.GAME_MENU_HIDE;
							onPause = false;
						}else if(gameRunningMenu.mMenuState == GameRunningMenu.GAME_MENU_SHOW
								&& gameRunningMenu.isSettingSoundTouched(eventX, eventY))
						{
							soundLogic();					
						}else if(gameRunningMenu.mMenuState == GameRunningMenu.GAME_MENU_SHOW
								&& gameRunningMenu.isSettingMenuTouched(eventX, eventY))
						{
							
							gameRunningMenu.mMenuState = GameRunningMenu.GAME_MENU_HIDE;
							onPause = false;
							goToGameMenu();
						}
					}						
					if(gameState == GAME_MENU){
						if(gameMenu.getGameState() == GameMenu.GAME_MENU_SHOW){
							if(gameMenu.isStartTouched(eventX, eventY)){
								// The start button switches to play without resetting anything.
								// Score, HP, cap and enemies were reset by goToGameMenu, if it
								// ran, on the way back to the menu.
								gameState = GAME_IN;				
							}else if(gameMenu.isOptionTouched(eventX, eventY)){
								gameMenu.setGameState(GameMenu.GAME_OPTION_SHOW);
								
							}
						}else if(gameMenu.getGameState() == GameMenu.GAME_OPTION_SHOW){
							if(gameMenu.isOptionBackTouched(eventX,eventY)
									|| gameMenu.isOptionOutterTouched(eventX, eventY)){
								gameMenu.setGameState(GameMenu.GAME_MENU_SHOW);								
							}else if(gameMenu.isOptionSoundTouched(eventX, eventY)){
								soundLogic();		
							}else if(gameMenu.isOptionResetTouched(eventX, eventY)){
								// Resets the stored high score, and the next menu frame shows it.
								editor.putLong("highscore", 0);
								editor.commit();
							}
						}
						
					}
					if(gameState == GAME_LOST){
						goToGameMenu();		
					}
				}
				
				return true;
			}
		}
		
		private void soundLogic(){
			// Toggles based on GameMenu's static sound state, not soundOn. Music is paused rather
			// than stopped, so start resumes it. Each choice is committed to preferences.
			if(GameMenu.getSoundState() == GameMenu.GAME_SOUND_ON){
				mMediaPlayer.pause();
				soundOn = false;
				editor.putBoolean("sound", false);
				GameMenu.setSoundState(GameMenu.GAME_SOUND_OFF);
			}else{
				mMediaPlayer.start(); 
				soundOn = true;
				editor.putBoolean("sound", true);
				GameMenu.setSoundState(GameMenu.GAME_SOUND_ON);
			}
			editor.commit();
		}
		
		/**
		 * Returns to the game menu and sets some member variables to default
		 */
		private void goToGameMenu(){
			// Score, HP and the enemy cap go back to their starting values, and the cap's 5
			// matches the field's initial value. Enemies are cleared, but bullets and explosions
			// stay in their vectors.
			gameState = GAME_MENU;
			player.setPlayerScore(0);
			player.setPlayerHp(Player.DEFAULT_HP);
			maxEnimyNumber = 5;
			vcEnemies.removeAllElements();
			
		}
		
		public void setSurfaceSize(int width, int height) {
			// 同步，锁定屏幕
			synchronized (syncObject) {
				mScreenWidth = width;
				mScreenHeight = height;
				
				gameMenu.resizeWH(width,height);
			}
		}
		
		public void setRunning(boolean b) { // 设置线程运行标志, 用来控制渲染线程
			running = b;
		}

	}

	/**
	 * Replaced in surfaceCreated once the previous thread has terminated.
	 */
	private SurfaceThread thread;
	private SurfaceHolder mySurfaceHolder;
	/**
	 * Lives on the view, so a new thread instance uses the same flag.
	 */
	private boolean running = false;
	/**
	 * Set by the running menu and by setOnPause. While it is true, draw skips all world updates.
	 */
	private boolean onPause = false;
	
	private int backgroundOrigW; // 背景图原始宽度
	private int backgroundOrigH; // 背景图原始高度
	
	/**
	 * Passed to player.logic every frame. Set by moveControlledItem.
	 */
	private int currentDirection = 0;
	/**
	 * Copied from prevActBtn when the action button is released. Values 1 to 4 make the player
	 * fire each frame.
	 */
	private int currentAction = 0;
	
	Resources mResources = getResources();
	
	private Context myContext ;
	
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	
	private float scaleW;
	private float scaleH;
	
	/**
	 * Static, so every view instance shares it. It gates effect sounds and whether surfaceCreated
	 * starts music.
	 */
	public static  boolean soundOn = true;
	
	int mScreenWidth = 0;
	int mScreenHeight = 0;
	/**
	 * The player's facing, which also gives the direction of new player bullets.
	 */
	int mAnimationState = 0;
	
	private Vector<Bullet> vcBulletPlayer;
	private Vector<Bullet> vcBulletEnemies;
	private Vector<Enemy> vcEnemies;
	private Vector<Boom> vcBoom;
	/**
	 * Indexed [tileY][tileX], where -1 marks a blocked tile. It is the same array object as
	 * MapMatrix.mapCollision.
	 */
	int mCollision[][] = MapMatrix.mapCollision;
	private int prevActBtn = 0;
	/**
	 * Enemy cap. It rises by 2 per hundred-point milestone and returns to 5 in goToGameMenu.
	 */
	private int maxEnimyNumber = 5;
	private boolean maxEnimyNumberAdd = true;

	Bitmap tankBullet;
	Bitmap enemyBullet;
	Bitmap enemy;
	Bitmap boomImg;
	
	Paint mPaint = null;
		
	Player player;
	Map map;
	DatabaseHelper mDbHelper = null;
	SQLiteDatabase mDb = null;
	
	Random random;
	
	public static final int GAME_PAUSE = -1;
	public static final int GAME_MENU = 0;
	public static final int GAME_IN = 1;
	public static final int GAME_WIN = 2;
	public static final int GAME_LOST = 3;

	/**
	 * Static and written by both the UI thread and the render thread. Touch and frame code change
	 * it under syncObject.
	 */
	public static int gameState = GAME_MENU;
	
	public static final String PREFS_NAME = "ScorePrefsFile";
	
	GameMenu gameMenu;
	GameOverMenu gameOverMenu;
	GameRunningMenu gameRunningMenu;
	
	public SoundManager sounds;
	MediaPlayer mMediaPlayer;
	
	/**
	 * Static, so touch handling and frames from any thread instance exclude each other.
	 */
	private static final Object syncObject = new Object();

	/**
	 * Order matters here. Display metrics give the screen size used until surfaceChanged. The
	 * player exists before the map that takes it. gameMenu exists before the thread constructor
	 * reads its background.
	 */
	public LittleSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		myContext = context;
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
			
		settings = myContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();		
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		vcBulletPlayer = new Vector<Bullet>();
		vcBulletEnemies = new Vector<Bullet>();
		vcEnemies = new Vector<Enemy>();
		vcBoom = new Vector<Boom>();
		mPaint = new Paint();
		random = new Random();
		
		initPlayer(context);
		initEnemy(context);
		initBullet(context);
		initBoom(context);
		initMap(context);
		
		gameMenu = new GameMenu(context, mScreenWidth, mScreenHeight);
		gameOverMenu = new GameOverMenu(context, mScreenWidth, mScreenHeight);
		gameRunningMenu = new GameRunningMenu(context, mScreenWidth, mScreenHeight);
		sounds = SoundManager.getInstance(context);
		//playing background music
		
		mMediaPlayer = MediaPlayer.create(context, R.raw.bgm);
		mMediaPlayer.setLooping(true);
		// Music starts only if the stored sound choice is true, and it defaults to true when
		// nothing is stored.
		if(settings.getBoolean("sound", true)){
			mMediaPlayer.start();
		}
		SurfaceHolder holder = getHolder();
		  
		// Registers this view so the surface lifecycle drives the thread.
		holder.addCallback(this);

		thread = new SurfaceThread(holder, context, new Handler() {
		
			@Override
			public void handleMessage(Message m) {
			}
		});
		setFocusable(true);
	}

	public void setContextDbHelper(DatabaseHelper dbHelper){
		mDbHelper = dbHelper;
		// Opens a readable database when this is called.
		mDb = dbHelper.getReadableDatabase();
	}
	
	private void initPlayer(Context contex){
		// The player gets the direction and animation values as they are at construction, both 0.
		player = new Player(Utils.ReadBitMap(mResources, R.drawable.tankchar),
				  Utils.ReadBitMap(mResources, R.drawable.playerhp),
				  96, 96, mScreenWidth, mScreenHeight, 
				  currentDirection, mAnimationState, mPaint);
	}
	
	private void initEnemy(Context context){	
		enemy = Utils.ReadBitMap(mResources, R.drawable.enimy1);
	}
	
	private void initBoom(Context context){
		boomImg = Utils.ReadBitMap(mResources, R.drawable.boom);
	}
	
	private void initBullet(Context context){
		 tankBullet = Utils.ReadBitMap(mResources, R.drawable.bulletplayer);
		 enemyBullet = Utils.ReadBitMap(mResources, R.drawable.bulletenemy);
	}
	
	private void initMap(Context context){
		map = new Map(Utils.ReadBitMap(mResources, R.drawable.mappvp), player);
	}
	
	public SurfaceThread getThread() {
		return thread;
	}

	/**
	 * touch event 	
	 **/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Handled on the UI thread but under the same lock as drawing, so it waits for any frame
		// in progress.
		return thread.doTouchEvent(event);
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Forwards the new surface size, which may differ from the display metrics read in the
		// constructor.
		thread.setSurfaceSize(width,height);
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread can be started only once, so a surface created again after surfaceDestroyed
		// gets a new render thread, and the music player that surfaceDestroyed released.
		if (thread.getState() == Thread.State.TERMINATED) {
			thread = new SurfaceThread(holder, myContext, null);
		}
		if (mMediaPlayer == null) {
			mMediaPlayer = MediaPlayer.create(myContext, R.raw.bgm);
			mMediaPlayer.setLooping(true);
			if (soundOn) {
				mMediaPlayer.start();
			}
		}
		// Set before start, because a thread that began with the flag false would leave run at
		// once.
		thread.setRunning(true);
		if (thread.getState() == Thread.State.NEW) {
			thread.start(); 
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag first lets the loop finish its current frame and exit, so join
		// returns.
		thread.setRunning(false);
		// The render thread must not touch the surface once this returns, and it has to be over
		// before surfaceCreated can start a new one.
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Destroying the surface also sends the game back to the menu state, and the music player
		// is released and set to null; surfaceCreated makes a new one.
		gameState = GAME_MENU;	
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		
	}
	
	/**
	 * An aniIndex of -1 changes movement but keeps the facing, and with it the direction of player
	 * bullets.
	 */
	public void moveControlledItem(int keyDirction, int aniIndex){
		currentDirection = keyDirction;
		if (aniIndex != -1)
			mAnimationState = aniIndex;
	}
	
	public void clickActionButton(int switchIndex)
	{
		// A press stores the button, and the release (-1) makes it the action. For example, press
		// 3 then release gives currentAction 3 and prevActBtn -1. A second release in a row then
		// sets currentAction to -1, which stops firing.
		if(switchIndex == -1)
		{
			//on release, act with the previously pressed button
		    if(prevActBtn != 0)
		    	currentAction = prevActBtn;
		}
		prevActBtn = switchIndex;
	}
	
	public void setOnPause(boolean isPause){
		// Written without the frame lock. Draw reads it at the start of the next GAME_IN frame.
		this.onPause = isPause;
	}
}
