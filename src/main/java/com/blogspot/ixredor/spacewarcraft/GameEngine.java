/*
 * Runs a room-based game as a View on the main-thread Handler. stepTask reposts itself every
 * STEP_MILLIS, calls the controller's onStep and the current room's step, then invalidates so
 * onDraw paints the room and both message layers. tickTask, armed by startGlobalTimer, ticks the
 * current room's RoomTimer once a second. Touch events store the finger position on the current
 * room and pass presses to the controller, gated by disableTouch. A RoomController sets itself as
 * the controller when it is built; until then both loops and onDraw do nothing.
 */
package com.blogspot.ixredor.spacewarcraft;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Runs the game on the main thread: a step about every 30 ms moves the current room and draws
 * it, and a one-second tick runs the room timers.
 */
public class GameEngine extends View
{
	/**
	 * postDelayed counts from the end of each step, so a step comes at most this often; an idle of
	 * 60 ms covers two steps.
	 */
	static final int STEP_MILLIS = 30;
	
	// The play area, taken from the display
	int globalWidth;
	int globalHeight;
	int screenHeight;
	
	int hiscore = 0;
	/**
	 * tickTask ticks nothing until startGlobalTimer sets this.
	 */
	public boolean isTimerStarted = false;
	AudioClip acLoopmusic;
	
	/**
	 * Plays up to 8 short sounds at once; load returns a sample id at once while decoding goes on,
	 * and the play methods pass that id back.
	 */
	SoundPool soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	/**
	 * Each id stays 0 until its setter runs.
	 */
	int explosionSound, explosionSound2, shootSound, mistakeSound, clickSound;
	
	RoomController controller;
	Handler handler = new Handler();
	Paint paint = new Paint();
	boolean isPaused = false;
	/**
	 * True from a down or move until an up or cancel; Room.step reads it to choose onTouch or
	 * onNoTouch for each object.
	 */
	boolean isTouchDown = false;
	// Presses are held back until touchEnabledTime once disableTouch has been called.
	boolean isTouchDisabled = false;
	/**
	 * Uptime in milliseconds; at 0 every press passes.
	 */
	long touchEnabledTime = 0;
	
	Runnable stepTask = new Runnable()
	{
		public void run(){
			// A paused or roomless step still reposts below, so the loop never stops here; only
			// halt removes it.
			if (!isPaused && controller!=null && controller.currentRoom!=null){
				// The controller runs first, so a room it switches to is stepped in this same
				// step.
				controller.onStep();
				controller.currentRoom.step();
				invalidate();
			}
			// Reposted unconditionally; halt removes it.
			handler.postDelayed(this, STEP_MILLIS);
		}
	};
	
	Runnable tickTask = new Runnable()
	{
		public void run(){
			// The current room's timer only runs once the room has started.
			if (isTimerStarted && controller!=null){
				Room room = controller.currentRoom;
				// Waiting rooms (state 1) skip the tick; stopped rooms (state 3) still tick.
				if (room!=null && room.roomState!=1 && room.roomTimer!=null)
					room.roomTimer.tick();
			}
			handler.postDelayed(this, 1000);
		}
	};
	
	/**
	 * Sizes come from the display, not from the view's layout, and the step loop starts at once.
	 * The tick loop waits for startGlobalTimer.
	 */
	public GameEngine(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		globalWidth = metrics.widthPixels;
		globalHeight = metrics.heightPixels;
		screenHeight = globalHeight;
		paint.setTextSize(18);
		handler.postDelayed(stepTask, STEP_MILLIS);
	}
	
	public void setLoopingMusic(int rawId){
		acLoopmusic = new AudioClip(getContext(), rawId);
		acLoopmusic.setLooping(true);
		acLoopmusic.play();
	}
	
	public void setExplosionSound(int rawId){ explosionSound = soundPool.load(getContext(), rawId, 1); }
	public void setExplosionSound2(int rawId){ explosionSound2 = soundPool.load(getContext(), rawId, 1); }
	public void setShootSound(int rawId){ shootSound = soundPool.load(getContext(), rawId, 1); }
	public void setMistakeSound(int rawId){ mistakeSound = soundPool.load(getContext(), rawId, 1); }
	public void setClickSound(int rawId){ clickSound = soundPool.load(getContext(), rawId, 1); }
	
	/**
	 * Full volume on both sides, priority 0, no repeat, normal rate.
	 */
	public void playShootSound(){ soundPool.play(shootSound, 1, 1, 0, 0, 1); }
	public void playExplosionSound(){ soundPool.play(explosionSound, 1, 1, 0, 0, 1); }
	
	/**
	 * Removing first keeps one tick loop however often this is called; the first tick comes a full
	 * second later.
	 */
	public void startGlobalTimer(){
		isTimerStarted = true;
		handler.removeCallbacks(tickTask);
		handler.postDelayed(tickTask, 1000);
	}
	
	// Steps stop until resume
	public void pause(){
		// tickTask does not read this flag, so room timers keep ticking unless halt also runs.
		isPaused = true;
	}
	
	// Ends the step and timer loops; resume starts them again
	public void halt(){
		handler.removeCallbacks(stepTask);
		handler.removeCallbacks(tickTask);
	}
	
	/**
	 * Remove-then-post keeps a single step loop even if the old one is still queued.
	 * startGlobalTimer also sets isTimerStarted, even if it was never started before.
	 */
	public void resume(){
		isPaused = false;
		handler.removeCallbacks(stepTask);
		handler.postDelayed(stepTask, STEP_MILLIS);
		startGlobalTimer();
	}
	
	/**
	 * Counts exact classes only, so subclasses of type are not counted; needs a controller with a
	 * current room.
	 */
	public int getInstanceCount(Class<?> type){
		int count = 0;
		for (GameObject object : controller.currentRoom.objects)
			if (object.getClass()==type)
				count++;
		return count;
	}
	
	// Holds presses back for secs seconds. Calls made before the next press is passed on
	// change nothing, so a step that calls it again and again does not push the end back.
	public void disableTouch(int secs){
		if (!isTouchDisabled){
			isTouchDisabled = true;
			// With secs 1 at uptime 5000 the end is 6000: a down at 5999 is held back, and a down
			// at 6000 passes and re-arms disableTouch.
			touchEnabledTime = SystemClock.uptimeMillis()+secs*1000L;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Returns true even when nothing is ready, so the view keeps getting the rest of the
		// gesture.
		if (controller==null || controller.currentRoom==null)
			return true;
		int action = event.getActionMasked();
		// Moves update the point too, so a dragged finger keeps touching the objects under it, but
		// only a down reaches controller.onTouch.
		if (action==MotionEvent.ACTION_DOWN || action==MotionEvent.ACTION_MOVE){
			isTouchDown = true;
			controller.currentRoom.touchedX = (int)event.getX();
			controller.currentRoom.touchedY = (int)event.getY();
			if (action==MotionEvent.ACTION_DOWN && SystemClock.uptimeMillis()>=touchEnabledTime){
				isTouchDisabled = false;
				controller.onTouch();
			}
		} else if (action==MotionEvent.ACTION_UP || action==MotionEvent.ACTION_CANCEL){
			isTouchDown = false;
			// Runs on every release, even one whose down was held back.
			controller.onNoTouch();
		}
		return true;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		if (controller==null || controller.currentRoom==null)
			return;
		// Message layers are drawn after the room, so they sit on top.
		controller.currentRoom.draw(canvas);
		controller.messageobject.draw(canvas);
		controller.messageobject2.draw(canvas);
	}
	
	class Sprite
	{
		Bitmap bitmap;
		public Sprite(Context context, int drawableId)
		{
			// Sprites keep their pixel size, as the rooms place them in pixels
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Without density scaling a GameObject's width and height equal the image's pixels.
			options.inScaled = false;
			bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId, options);
		}
	}
	
	class SpriteTile extends Sprite
	{
		public SpriteTile(Context context, int drawableId)
		{
			super(context, drawableId);
		}
	}
	
	class Label
	{
		String text;
		int x, y;
		public Label(String text, int x, int y)
		{
			this.text = text;
			this.x = x;
			this.y = y;
		}
	}
	
	// A set of labels in numbered slots, drawn in white over the room
	class MessageObject
	{
		/**
		 * Slots run 0 to 7; any other slot throws in show.
		 */
		Label[] labels = new Label[8];
		
		public void show(int slot, String text, int x, int y){
			labels[slot] = new Label(text, x, y);
		}
		
		public void clear(){
			Arrays.fill(labels, null);
		}
		
		void draw(Canvas canvas){
			// The engine's one Paint is shared with the health bar and explosions, so the colour
			// is set again on each draw.
			paint.setColor(Color.WHITE);
			for (Label label : labels)
				if (label!=null)
					canvas.drawText(label.text, label.x, label.y, paint);
		}
	}
	
	class HealthBar
	{
		int health;
		int maxHealth;
		int height;
		public HealthBar(int health, int height)
		{
			this.health = health;
			this.maxHealth = health;
			this.height = height;
		}
		
		// A bar across the top whose length follows health
		void draw(Canvas canvas){
			paint.setColor(Color.GREEN);
			// Multiplying before dividing keeps precision: with width 480 and health 15 of 30 the
			// bar is 240 px, and negative health draws nothing.
			canvas.drawRect(0, 0, globalWidth*Math.max(health, 0)/maxHealth, height, paint);
		}
	}
	
	// A growing disc drawn by the room, so it outlives the object that played it
	class Explosion
	{
		int x, y, color, frameMillis;
		long startTime, endTime;
		Explosion(int x, int y, int frames, int frameMillis, int color)
		{
			this.x = x;
			this.y = y;
			this.frameMillis = frameMillis;
			this.color = color;
			startTime = SystemClock.uptimeMillis();
			// Two frames of 60 ms give a life of 120 ms; Room.step drops the explosion once uptime
			// reaches endTime.
			endTime = startTime+frames*frameMillis;
		}
	}
	
	class Room
	{
		Sprite background;
		ArrayList<GameObject> objects = new ArrayList<GameObject>();
		ArrayList<Explosion> explosions = new ArrayList<Explosion>();
		HealthBar roomHealthBar;
		boolean gotHealthBar = false;
		RoomTimer roomTimer;
		int touchedX, touchedY;
		int timeLeft;
		// 1 waiting, 2 running, 3 stopped
		int roomState = 1;
		// 0 before the first start, 2 playing, 1 level done, 3 failed
		int levelState = 0;
		
		public Room(int backgroundId, Context context)
		{
			background = new Sprite(context, backgroundId);
		}
		
		/**
		 * room is set before onCreate, so onCreate can already create objects in this room.
		 */
		public void add(GameObject object, int x, int y){
			object.x = x;
			object.y = y;
			object.room = this;
			objects.add(object);
			object.onCreate();
		}
		
		public void addHealthBar(HealthBar healthBar){
			roomHealthBar = healthBar;
			gotHealthBar = true;
		}
		
		public void addRoomTimer(RoomTimer timer){
			roomTimer = timer;
		}
		
		/**
		 * Refills the health bar before the onStart hook runs.
		 */
		public void start(){
			roomState = 2;
			levelState = 2;
			if (gotHealthBar)
				roomHealthBar.health = roomHealthBar.maxHealth;
			onStart();
		}
		
		public void stop(){
			roomState = 3;
			levelState = 1;
		}
		
		public void failed(){
			roomState = 3;
			levelState = 3;
		}
		
		public void onStart(){}
		
		void step(){
			// Only waiting rooms skip; stopped and failed rooms (state 3) keep stepping.
			if (roomState==1)
				return;
			// Objects made during the step join on the next one
			ArrayList<GameObject> live = new ArrayList<GameObject>(objects);
			for (GameObject object : live){
				// Objects waiting for removal get no input, movement or edge calls, but they are
				// still drawn.
				if (object.destroySteps>0)
					continue;
				// touchedX and touchedY keep the last point after release; isTouchDown decides
				// whether it counts.
				if (isTouchDown && object.contains(touchedX, touchedY))
					object.onTouch();
				else
					object.onNoTouch();
				// onStep runs before movement, so a speed it sets applies in this step.
				object.onStep();
				object.x += object.speedX;
				object.y += object.speedY;
				// Fires on every step that an edge is reached or crossed, not only once; a handler
				// that reverses speedX moves the object back on the next step.
				if (object.x<=0 || object.x+object.width>=globalWidth)
					object.onIntersectBoundary();
				// Only an object fully off screen counts: with globalHeight 800, y 800 is still
				// inside and y 801 is outside.
				if (object.x+object.width<0 || object.x>globalWidth
						|| object.y+object.height<0 || object.y>globalHeight)
					object.onOutsideRoom();
			}
			// Each pair is tested in both orders, so both objects get onCollide with
			// objectCollided set to the other. If A's handler calls B.destroy(1), the later B-A
			// test is skipped.
			for (GameObject object : live)
				for (GameObject other : live)
					if (other!=object && object.destroySteps==0 && other.destroySteps==0
							&& object.overlaps(other)){
						object.objectCollided = other;
						object.onCollide();
					}
			// Counts down on the live list: destroy(1) removes the object at the end of the step,
			// and destroy(3) removes it at the end of the third step.
			for (Iterator<GameObject> it = objects.iterator(); it.hasNext();){
				GameObject object = it.next();
				if (object.destroySteps>0 && --object.destroySteps==0)
					it.remove();
			}
			long now = SystemClock.uptimeMillis();
			// Explosions expire by uptime, not by steps.
			for (Iterator<Explosion> it = explosions.iterator(); it.hasNext();)
				if (it.next().endTime<=now)
					it.remove();
		}
		
		void draw(Canvas canvas){
			// The background is stretched to the view, while objects are drawn at their pixel
			// positions unscaled.
			canvas.drawBitmap(background.bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
			for (GameObject object : objects)
				canvas.drawBitmap(object.sprite.bitmap, object.x, object.y, null);
			long now = SystemClock.uptimeMillis();
			for (Explosion explosion : explosions){
				paint.setColor(explosion.color);
				// Integer division grows the radius in steps of 10: with frameMillis 60 and 130 ms
				// elapsed the radius is 10*(1+2)=30.
				canvas.drawCircle(explosion.x, explosion.y, 10*(1+(now-explosion.startTime)/explosion.frameMillis), paint);
			}
			if (gotHealthBar)
				roomHealthBar.draw(canvas);
		}
	}
	
	// Calls doTask every secs ticks of the one-second timer once started
	class RoomTimer
	{
		int secs;
		int count = 0;
		boolean isStarted = false;
		public RoomTimer(int secs)
		{
			this.secs = secs;
		}
		
		public void start(){
			count = 0;
			isStarted = true;
		}
		
		void tick(){
			// With secs 3, doTask runs on every third tick and count resets to 0; ticks before
			// start count nothing.
			if (isStarted && ++count>=secs){
				count = 0;
				doTask();
			}
		}
		
		public void doTask(){}
	}
	
	class RoomController
	{
		ArrayList<Room> rooms = new ArrayList<Room>();
		Room currentRoom;
		int currentRoomIndex = 0;
		MessageObject messageobject = new MessageObject();
		MessageObject messageobject2 = new MessageObject();
		
		public RoomController()
		{
			// Building a second controller replaces the engine's first one.
			controller = this;
		}
		
		public void addRoom(Room room){
			rooms.add(room);
		}
		
		/**
		 * Only changes the current room; it does not start it, and a bad index throws.
		 */
		public void setStartRoom(int index){
			currentRoomIndex = index;
			currentRoom = rooms.get(index);
		}
		
		// Makes the next room current without starting it
		public void goNextRoom(){
			// Past the last room, rooms.get throws.
			setStartRoom(currentRoomIndex+1);
		}
		
		public void onStep(){}
		public void onTouch(){}
		public void onNoTouch(){}
	}
	
	class GameObject
	{
		Sprite sprite;
		int x, y, width, height;
		int speedX = 0, speedY = 0;
		Room room;
		GameObject objectCollided;
		// Steps left before the object is removed; 0 while it lives
		int destroySteps = 0;
		
		public GameObject(Sprite sprite)
		{
			this.sprite = sprite;
			width = sprite.bitmap.getWidth();
			height = sprite.bitmap.getHeight();
		}
		
		public void onCreate(){}
		public void onStep(){}
		public void onTouch(){}
		public void onNoTouch(){}
		public void onCollide(){}
		public void onIntersectBoundary(){}
		public void onOutsideRoom(){}
		
		// 1 removes the object at the end of this step
		public void destroy(int steps){
			destroySteps = steps;
		}
		
		public void createObject(GameObject object, int x, int y){
			room.add(object, x, y);
		}
		
		// 1 down, 2 up, 7 down and right, 8 down and left, speed px a step
		public void setMovementType(int type, int speed){
			// Type 7 with speed 3 gives speedX 3 and speedY 3, type 2 gives 0 and -3, and any
			// other type, 1 included, moves straight down.
			speedX = type==7 ? speed : type==8 ? -speed : 0;
			speedY = type==2 ? -speed : speed;
		}
		
		public void reverseHorizontalDirection(){
			speedX = -speedX;
		}
		
		public void playExplosion(int frames, int frameMillis){
			// Centred on the object, in orange-red.
			room.explosions.add(new Explosion(x+width/2, y+height/2, frames, frameMillis, Color.rgb(255, 69, 0)));
		}
		
		public void playYellowExplosion(){
			// Two 60 ms frames: radius 10 for the first 60 ms, then 20, until 120 ms.
			room.explosions.add(new Explosion(x+width/2, y+height/2, 2, 60, Color.YELLOW));
		}
		
		boolean contains(int pointX, int pointY){
			// Half-open: with x 100 and width 40, points 100 to 139 are inside.
			return pointX>=x && pointX<x+width && pointY>=y && pointY<y+height;
		}
		
		boolean overlaps(GameObject other){
			// Strict: objects that only share an edge, such as x 0 width 40 and x 40, do not
			// overlap.
			return x<other.x+other.width && other.x<x+width && y<other.y+other.height && other.y<y+height;
		}
	}
}
