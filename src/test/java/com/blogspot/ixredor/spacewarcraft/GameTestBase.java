/*
 * Starts a fresh activity before each test, fixes the random draws, and offers helpers that move
 * Robolectric's main looper, and with it uptime, so the step loop, timers and touch gates all run
 * in simulated time.
 */
package com.blogspot.ixredor.spacewarcraft;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts SpaceWarcraft as the launcher does and plays it with touches and time. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase
{
	ActivityController<SpaceWarcraft> activityController;
	SpaceWarcraft activity;
	MyCanvas canvas;

	@Before
	public void startGame()
	{
		// Gives every sound a 1000 ms length and no preparation delay, so the media player can be
		// created.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activityController = Robolectric.buildActivity(SpaceWarcraft.class).setup().visible();
		activity = activityController.get();
		canvas = activity.findViewById(R.id.mycanvas);
		// No banner, aliens down and to the left from the right side
		fixRandom(Integer.MAX_VALUE);
	}

	// Every draw gives value, or the largest the bound allows
	void fixRandom(int value)
	{
		canvas.random = new Random(){
			@Override
			public int nextInt(int bound){ return Math.min(value, bound-1); }
		};
	}

	void idle(long millis)
	{
		// Runs every task that falls due within millis, so 60 ms is two steps.
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	void touch(int action, int x, int y)
	{
		long now = SystemClock.uptimeMillis();
		// dispatchTouchEvent passes the event through the view's onTouchEvent.
		canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	void press(int x, int y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Two steps pass with the finger down, so objects see the touch before the release.
		idle(60);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(60);
	}

	// From the splash through the briefing into level 1
	void startLevel()
	{
		// The first press leaves the splash; after 1.1 s the briefing accepts the second press,
		// which starts level 1.
		press(100, 100);
		idle(1100);
		press(100, 100);
	}

	String messages()
	{
		StringBuilder text = new StringBuilder();
		for (GameEngine.MessageObject message : new GameEngine.MessageObject[]{
				canvas.roomController.messageobject, canvas.roomController.messageobject2})
			for (GameEngine.Label label : message.labels)
				if (label!=null)
					text.append(label.text).append('|');
		return text.toString();
	}

	<T> List<T> objects(Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		// Searches only room1, by exact class.
		for (GameEngine.GameObject object : canvas.room1.objects)
			if (object.getClass()==type)
				found.add(type.cast(object));
		return found;
	}
}
