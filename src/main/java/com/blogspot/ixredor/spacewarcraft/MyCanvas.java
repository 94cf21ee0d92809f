/*
 * Builds and runs a small alien-shooting game on top of GameEngine. The constructor loads sounds
 * and sprites, then builds a splash room and a play room. It adds a Defender, a health bar, a
 * Room1Timer and a hidden banner with its close button to the play room, and registers both rooms
 * with MyRoomController. On each tick, Room1Timer counts down room1.timeLeft and spawns aliens. On
 * each step, the controller reads the room's state to draw messages and to fail or stop the round,
 * and its onTouch restarts or advances rounds. The counters numShipsKilled and numTotalShips,
 * room1.level and the banner's flags are shared by all the inner classes.
 */
package com.blogspot.ixredor.spacewarcraft;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Random;

public class MyCanvas extends GameEngine
{
	
	// Defines the variables in this game
	Context mContext;	
	/**
	 * Incremented when an alien is hit by a bullet and also when one hits the defender. It is
	 * reset to 0 whenever onTouch starts a round.
	 */
	int numShipsKilled = 0;
	/**
	 * Counts every alien the timer spawns. Missed ships are numTotalShips minus numShipsKilled,
	 * which drives both the failure test and the "MISSED" line.
	 */
	int numTotalShips = 0;
	Random random = new Random();
	
	GameEngine.SpriteTile sprTileFonts;
	
	GameEngine.Sprite sprSpaceship;
	GameEngine.Sprite sprSpaceshipEye;
	GameEngine.Sprite sprSpaceshipWithAliens;
	GameEngine.Sprite sprDefender;
	GameEngine.Sprite sprBullet;
	GameEngine.Sprite sprBannerEliteForce;
	GameEngine.Sprite sprButtonDownloadEliteForce;
	GameEngine.Sprite sprButtonClose;
	
	GameEngine.Sprite sprTime;
	
	GameEngine.Label labSplashMessage1;
	GameEngine.Label labSplashMessage2;
	GameEngine.Label labSplashMessage3;
	GameEngine.Label labSplashMessage4;
	GameEngine.Label labGlobalSecs;
	
	/**
	 * Assigned only by Room1Timer when no Defender instance exists. The constructor adds a
	 * separate local Defender instead of setting this field.
	 */
	Defender defender;
	
	GameEngine.HealthBar healthBar;
	
	Room0 room0;
	Room1 room1;		
	
	MyRoomController roomController;			
	
	Room1Timer room1Timer;
	
	BannerEliteForce bannerEliteForce;
	
	ButtonClose buttonClose;
	
	/**
	 * Becomes true after the banner has been released a fourth time. ButtonClose clears it on
	 * press and on release.
	 */
	public boolean isAdTouched=false;
	
	// Defines the MyCanvas constructor
	public MyCanvas(Context context, AttributeSet attrs)
	{				
		// Must always call the super constructor first
		super( context, attrs );
		
		mContext = context;
								
		// load and set the background music and sounds to be used
        setLoopingMusic(R.raw.twelvebar6);
        setExplosionSound(R.raw.squished);
        setExplosionSound2(R.raw.explosion);
        setShootSound(R.raw.photonshoot);
        setMistakeSound(R.raw.comicalswirl);
        setClickSound(R.raw.click);               
        
        startGlobalTimer();
        
        // Initialise the various graphics to a specific resources within
        // the apk file
        healthBar = new HealthBar(30, 10);
        sprSpaceshipWithAliens = new GameEngine.Sprite(context, R.drawable.spaceshipwithalien);
        sprSpaceshipEye = new GameEngine.Sprite(context, R.drawable.spaceshipeye);
        sprSpaceship = new GameEngine.Sprite(context, R.drawable.spaceship);
        sprDefender = new GameEngine.Sprite(context, R.drawable.defender);
        sprBullet = new GameEngine.Sprite(context, R.drawable.bullet);        
        sprTileFonts = new GameEngine.SpriteTile(context, R.drawable.fonts_white);
        sprBannerEliteForce = new GameEngine.Sprite(context, R.drawable.banner_elite_force);
        sprButtonClose = new GameEngine.Sprite(context, R.drawable.button_close);
        
        room1Timer = new Room1Timer(1);
        
		Defender defender = new Defender(sprDefender);	 
		
		room0 = new Room0(R.drawable.splashscreen, context );
		room1 = new Room1(R.drawable.background, context );
		// The defender starts at x = 10000, well off screen. Defender.onStep resets x from the
		// touch position on every step, so it jumps into place on the first step.
		room1.add(defender, 10000, screenHeight-150);
		room1.addHealthBar(healthBar);
		room1.addRoomTimer(room1Timer);
		room1.roomTimer.start();
		
		// This must run after room1 exists, because the banner and the close button are added to
		// room1.
		initEliteForceBanner();
		
		roomController = new MyRoomController();
		roomController.addRoom( room0 );
		roomController.addRoom( room1 );        
		// Play begins on the splash room (index 0). The first touch in onTouch moves on to room 1.
		roomController.setStartRoom( 0 );
	}
	
	private void initEliteForceBanner(){
		bannerEliteForce = new BannerEliteForce(sprBannerEliteForce);
		buttonClose = new ButtonClose(sprButtonClose);
		// The banner is parked at y = globalHeight, the same position hideBanner uses. showBanner
		// lifts it to globalHeight/2 - 180, and the close button sits 160 pixels to the right of
		// the banner's x.
		room1.add(bannerEliteForce, globalWidth/2-120, globalHeight);
		room1.add(buttonClose, bannerEliteForce.x+160, globalHeight);
	}
	
	class MyRoomController extends RoomController
	{
		public boolean isLevel1Completed=false;
		boolean isMsgCleared=false;
		boolean isAllLevelCompleted = false;
		/**
		 * The splash prompt scrolls left by 2 per step and wraps to globalWidth once it passes
		 * -320. Starting from 100, the 211th step reaches -322 and triggers the wrap.
		 */
		int splashTextX=100;
		/**
		 * Cleared by each accepted touch, so one press fires once. It is set again on release, or
		 * on any step while both message objects exist.
		 */
		public boolean canTouch=true;
		
		@Override
		public void onStep(){
			// Running out of health only fails the room while levelState is 2.
			if (currentRoom.levelState==2){
				if (currentRoom.gotHealthBar){
					if (currentRoom.roomHealthBar.health<=0){
						currentRoom.failed();
					}
				}
			}

			if (messageobject!=null && messageobject2!=null){
				if (!canTouch)
					canTouch=true;
				if (currentRoom!=null){
					if (currentRoomIndex==0){
						messageobject2.clear();
						messageobject.clear();
						if (messageobject!=null)
							messageobject.show(0, "TOUCH SCREEN TO START", splashTextX, globalHeight-80);
						
						splashTextX -= 2;
						if (splashTextX<-320)
							splashTextX=globalWidth;
					}
					
					if (currentRoom.roomState==2){													
						messageobject2.clear();
						messageobject.clear();
						messageobject.show(0, "KILLED "+numShipsKilled, 5, 35);
						messageobject.show(1, String.valueOf(currentRoom.timeLeft)+" S", globalWidth-80, 35);
						messageobject.show(2, "LEVEL "+room1.level, 5, 60);
					}

					// A levelState of 3 shows the failure screen. The banner is shown with a 50%
					// chance, once per round, because isBannerSet blocks further draws until
					// onTouch clears it. While the banner shows, the failure text is not drawn.
					if (currentRoom.levelState==3){
						if (!bannerEliteForce.isBannerSet){
							bannerEliteForce.isBannerSet=true;
							if (random.nextInt(2)==0){
								bannerEliteForce.showBanner();
								bannerEliteForce.isAdShowing=true;
							}
						}
						
						if (!bannerEliteForce.isAdShowing){
							messageobject.clear();
							messageobject2.clear();
							messageobject2.show(0, "MISSION FAILED ", 60, 100);
							messageobject2.show(1, "KILLED "+numShipsKilled, 60, 120);	
							messageobject2.show(2, "MISSED "+(numTotalShips-numShipsKilled), 60, 140);		
							messageobject2.show(3, "TOUCH SCREEN ", 60, 160);
							messageobject2.show(4, "TO RETRY ", 60, 180);
						}
						disableTouch(2);
							
					}
					
					if (currentRoom.roomState==1 && currentRoomIndex==1){											
						messageobject.clear();
						messageobject2.clear();
						messageobject2.show(0, "STOP ALIENS", 60, 100);
						messageobject2.show(1, "FROM REACHING", 60, 120);
						messageobject2.show(2, "EARTH", 60, 140);
						messageobject2.show(3, "TOUCH SCREEN TO", 60, 160);
						messageobject2.show(4, "CONTINUE", 60, 180);
						
						disableTouch(1);
					}					
					
					// This branch is tested before the plain level-complete branch, so the last
					// level shows the all-levels message and never draws a banner.
					if (currentRoom.levelState==1 && currentRoomIndex==1 
							&& isAllLevelCompleted){
						messageobject.clear();
						messageobject2.clear();
						messageobject2.show(0, "WELL DONE! ALL", 20, 100);
						messageobject2.show(1, "LEVELS COMPLETED", 20, 120);
						messageobject2.show(2, "MORE COMING SOON", 20, 140);
						messageobject2.show(3, "TOUCH TO REPLAY", 20, 160);				
						
						disableTouch(1);
					} else
					if (currentRoom.levelState==1 && currentRoomIndex==1){
						if (!bannerEliteForce.isBannerSet){
							bannerEliteForce.isBannerSet=true;						
							if (random.nextInt(2)==0){						
								bannerEliteForce.showBanner();													
								bannerEliteForce.isAdShowing=true;
							}
						}	
						
						if (!bannerEliteForce.isAdShowing){								
							messageobject.clear();
							messageobject2.clear();
							messageobject2.show(0, "WELL DONE ", 20, 160);
							messageobject2.show(1, "TOUCH SCREEN ", 20, 180);
							messageobject2.show(2, "TO CONTINUE", 20, 200);
						}
						disableTouch(1);
					}
				}			
				
				// When time runs out, more than 3 misses fails the round; otherwise the round
				// stops. With 20 spawned, 16 killed leaves 4 missed and calls failed(), while 18
				// killed leaves 2 and calls stop().
				if (currentRoom.levelState==2 && 
						currentRoom.timeLeft<=0){
					if (numTotalShips-numShipsKilled>3){
						currentRoom.failed();					
					} else {
						currentRoom.stop();
					}
					disableTouch(1);
				}
			}				
		}
		
		@Override
		public void onTouch(){						
			// The branches are checked in order: leave the splash room, retry after a failure,
			// start the first round, then advance after a completed round. Only the first match
			// runs.
			if (canTouch) {
				canTouch=false;
				if (currentRoomIndex==0){
					currentRoom.stop();
					goNextRoom();
				} else if (currentRoom.levelState==3){
					bannerEliteForce.isBannerSet=false;
					currentRoom.start();
					currentRoom.timeLeft=30;
					numTotalShips=0;
					numShipsKilled=0;
				} else if (currentRoom.roomState==1){
					if (currentRoomIndex==1){
						numTotalShips=0;
						numShipsKilled=0;
						currentRoom.start();
					}
				} else 
				if (currentRoom.roomState==3 && currentRoomIndex==1){
						bannerEliteForce.isBannerSet=false;
						currentRoom.timeLeft=30;
						numTotalShips=0;
						numShipsKilled=0;
						// The level is capped at 10. Reaching level 10 sets isAllLevelCompleted, so
						// finishing it shows the all-levels message and level 10 replays.
						room1.level+=1;
						if (room1.level>=10){
							room1.level=10;
							isAllLevelCompleted=true;
						}
						currentRoom.start();
				}
			}
		}	
		
		@Override
		public void onNoTouch(){
			canTouch=true;
		}
	};	
	
	class Room0 extends GameEngine.Room
	{
		public Room0( int BackgroundResourceID, Context context )
		{
			super( BackgroundResourceID, context );
		}
	};		
	
	class Room1 extends GameEngine.Room					
	{
		/**
		 * Runs from 1 to 10 and is raised in onTouch. It sets alien speed and whether the defender
		 * fires three bullets.
		 */
		public int level=1;
		public int speed=2;
		public Room1( int BackgroundResourceID, Context context )
		{
			super( BackgroundResourceID, context );
			timeLeft = 30;
		}
		
		// Resets the countdown whenever the room starts
		@Override
		public void onStart()
		{
			timeLeft = 30;
		}
		
	};		
	
	class Room1Timer extends GameEngine.RoomTimer
	{
		int widthX =globalWidth-50;
		public Room1Timer( int secs )
		{
			super( secs );
		}
		 
		@Override
		public void doTask(){
			// While the banner is showing, the timer does nothing: the countdown and spawning both
			// pause until ButtonClose or the fourth banner release clears isAdShowing.
			if (!bannerEliteForce.isAdShowing){
				// create defender
				if (getInstanceCount(Defender.class)<=0){							
					defender = new Defender(sprDefender);
					room1.add(defender, 10000, screenHeight-150);							
				}
				
				room1.timeLeft-=1;
				
				// spawn a new alien at the top of the screen
				// while no more than this many are present
				final int numAliens = 50;
				// Uses <=, so a spawn still happens with 50 aliens present, allowing up to 51.
				if (getInstanceCount(Alien.class)<=numAliens){
					// The random values 0, 1 and 2 select movement types 1, 7 and 8 for
					// setMovementType.
					int movementtype=random.nextInt(3);
					switch (movementtype){
					case 0: movementtype=1;break;
					case 1: movementtype=7;break;
					case 2: movementtype=8;break;
					}
					
					// For levels 1 to 10 the speed is level + 1, so level 4 gives 5. The value 12
					// applies only to a level outside that range.
					int alienSpeed=12;
					switch (room1.level){
					case 1:alienSpeed=2;break;
					case 2:alienSpeed=3;break;
					case 3:alienSpeed=4;break;
					case 4:alienSpeed=5;break;
					case 5:alienSpeed=6;break;
					case 6:alienSpeed=7;break;
					case 7:alienSpeed=8;break;
					case 8:alienSpeed=9;break;
					case 9:alienSpeed=10;break;
					case 10:alienSpeed=11;break;
					default:alienSpeed=12;break;
					}
					
					GameEngine.Sprite sprite = null;
		                switch(random.nextInt(3)){
		                case 0:
		                	sprite = sprSpaceship;
		                	break;
		                case 1:
		                	sprite = sprSpaceshipEye;
		                	break;
		                case 2:
		                	sprite = sprSpaceshipWithAliens;
		                	break;
		                }
		                Alien alien = new Alien(sprite);
					alien.setMovementType( movementtype, alienSpeed);
					// x is drawn from 0 to globalWidth - 41 so the alien starts inside the width,
					// and every spawn counts toward numTotalShips.
					room1.add(alien, random.nextInt(globalWidth-40), 10);							
					numTotalShips+=1;
				}					
			}
		}
	};
	
	class Defender extends GameEngine.GameObject
	{
		/**
		 * Set on press and acted on at release, so holding a finger down fires nothing until it
		 * lifts.
		 */
		public boolean canTouch=false;
		public Defender( Sprite sprite )
		{
			super(sprite);
		}
		
		@Override
		public void onTouch(){			
			canTouch=true;
		}

		@Override
		public void onNoTouch(){			
			if (canTouch){
				// inside here has been touched and no touch			
				createObject( new Bullet(sprBullet), x+30, y-20 );
				if (room1.level>=3){
					createObject( new Bullet(sprBullet), x+50, y-20 );
					createObject( new Bullet(sprBullet), x+10, y-20 );
				}
				
				playShootSound();								
				canTouch=false;
			}
		}
		
		@Override
		public void onStep(){		
			// follow the touch position horizontally.
			// y is constant
			x = room.touchedX - width/2;
			
			// Levels 1 and 3 end a round, so the defender is removed then, and the timer
			// re-creates it.
			if (room1.levelState==3 || room1.levelState==1){
				destroy(1);
			}
		}
	
	};	
	
	class Alien extends GameEngine.GameObject
	{		
		boolean isHitDefender=false;
		public Alien( Sprite sprite )
		{
			super(sprite);
		}
		
		@Override
		public void onIntersectBoundary()
		{
			// bounce back from the side edges
			if (x>=globalWidth-width)
				x-=10;
			
			reverseHorizontalDirection();	
		}
		
		// when it collides with an objectCollided
		@Override
		public void onCollide(){			
			// A bullet hit always counts as a kill. A defender hit also costs 2 health, and
			// isHitDefender keeps a repeated onCollide for the same alien from charging that
			// twice.
			if (objectCollided.getClass()==Bullet.class){
				numShipsKilled+=1;      
				playExplosion(3, 100);	   
				playExplosionSound();
				destroy(1);
			} else if (!isHitDefender){
				if (objectCollided.getClass()==Defender.class){
					isHitDefender=true;	
					room.roomHealthBar.health-=2;
					numShipsKilled+=1;      
					playExplosion(3, 100);	   
					playExplosionSound();	
					destroy(1);
				}
			}
		}
		
		@Override
		public void onStep(){		
			// an alien that gets near the bottom reaches earth and costs health
			int bottomLimit = globalHeight - 100;
			// An alien below globalHeight - 100 costs 2 health. It is not added to numShipsKilled,
			// so it counts as missed.
			if (y>bottomLimit){
				playYellowExplosion();				
				playExplosionSound();
				destroy(1);
				room.roomHealthBar.health-=2;
			}	
			
			// Clears every remaining alien when a round completes or fails.
			if (room1.levelState==3 || room1.levelState==1){
				destroy(1);
			}
		}
		
	};	
	
	class Bullet extends GameEngine.GameObject
	{
		public Bullet( Sprite sprite )
		{
			super(sprite);
		}	
		
		@Override
		public void onCreate(){			
			setMovementType(2, 20);  
			playYellowExplosion();
		}
		
		@Override
		public void onOutsideRoom(){			
			// Bullets that leave the room are destroyed so they do not pile up.
			destroy(1);
		}
	
	}	
	
	class BannerEliteForce extends GameEngine.GameObject
	{
		boolean canTouch=false;
		public boolean isAdShowing=false;
		public boolean isBannerSet=false;
		public int touchCount=0;
		public BannerEliteForce( Sprite _sprite )
		{
			super(_sprite);
		}
		
		/**
		 * Moves the close button to the banner's height. The caller in onStep sets isAdShowing.
		 */
		public void showBanner(){					
			y= globalHeight/2-180;
			buttonClose.y = y;
		}
		
		public void hideBanner(){
			y = globalHeight;
			buttonClose.y = globalHeight;
			isAdShowing=false;
		}
		
		@Override
		public void onTouch(){
			canTouch=true;
		}
		
		@Override
		public void onNoTouch(){
			if (canTouch){
				canTouch=false;
				touchCount+=1;
				// The fourth release hides the banner: touchCount goes 1, 2, 3, 4, and at 4 it is
				// greater than 3, resets to 0 and sets isAdTouched.
				if (touchCount>3){
					touchCount=0;
					isAdTouched=true;
					hideBanner();	
					buttonClose.y=globalHeight;
				}
			}
		}
			
	};	
	
	class ButtonClose extends GameEngine.GameObject
	{
		public boolean canTouch=false;
		public ButtonClose( Sprite _sprite )
		{
			super(_sprite);
		}
		
		@Override
		public void onTouch(){
			canTouch=true;
			isAdTouched=false;
		}
		
		@Override
		public void onNoTouch(){
			if (canTouch){
				canTouch=false;
				isAdTouched=false;
				bannerEliteForce.hideBanner();	
				// Restarts the current room's timer once the banner is closed.
				roomController.currentRoom.roomTimer.start();
			}
		}
			
	};	
}
