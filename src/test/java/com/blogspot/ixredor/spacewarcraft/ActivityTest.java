/*
 * Drives the activity's lifecycle and key events under Robolectric and checks the stored high
 * score, the quit dialog, pause and restart, and the boot broadcast. Calls to the ad services are
 * counted through their log lines.
 */
package com.blogspot.ixredor.spacewarcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The activity's own parts: high score, quit dialog, pause and restart, boot receiver. */
public class ActivityTest extends GameTestBase
{
	@Test
	public void aKillCountAboveTheStoredOneIsSavedWhenTheActivityStops()
	{
		// Only a larger count is stored: 5 is saved, and a later 3 leaves 5.
		canvas.numShipsKilled = 5;
		activityController.pause();
		SharedPreferences preferences = activity.getSharedPreferences((String)null, Context.MODE_PRIVATE);
		assertEquals(5, preferences.getInt("hiscore", 0));
		activityController.resume();
		canvas.numShipsKilled = 3;
		activityController.pause();
		assertEquals(5, preferences.getInt("hiscore", 0));

		// A freshly built activity reads the stored value back into hiscore.
		ActivityController<SpaceWarcraft> next = Robolectric.buildActivity(SpaceWarcraft.class).setup();
		assertEquals(5, ((MyCanvas)next.get().findViewById(R.id.mycanvas)).hiscore);
	}

	/**
	 * Runs the looper after the click so the dialog's handlers have run before the test checks.
	 */
	private AlertDialog answerQuit(int button)
	{
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to Quit?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private long appWallLoads()
	{
		return ShadowLog.getLogsForTag("AdController").stream()
				.filter(log -> log.msg.equals("loadAd for section YOUR_APPWALL_SECTION_ID")).count();
	}

	@Test
	public void quitNeedsTwoYesAnswersInARow()
	{
		// A first yes only loads the app wall; a no in between starts the count again, and the
		// second yes in a row finishes the activity.
		answerQuit(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, appWallLoads());
		assertFalse(activity.isFinishing());
		answerQuit(AlertDialog.BUTTON_NEGATIVE);
		answerQuit(AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, appWallLoads());
		assertFalse(activity.isFinishing());
		answerQuit(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		activityController.pause().stop().destroy();
		// Once the activity is destroyed, no timer message or tick callback may stay queued.
		assertFalse(activity.timerHandler.hasMessages(0));
		assertFalse(canvas.handler.hasCallbacks(canvas.tickTask));
	}

	@Test
	public void pauseHoldsTheGameAndRestartGoesOn()
	{
		startLevel();
		activityController.pause().resume();
		idle(1500);
		assertTrue(canvas.acLoopmusic.mPlayer.isPlaying());
		MyCanvas.Alien alien = objects(MyCanvas.Alien.class).get(0);
		// While paused, neither movement, the countdown nor the music goes on.
		activityController.pause();
		int y = alien.y;
		int timeLeft = canvas.room1.timeLeft;
		idle(2000);
		assertEquals(y, alien.y);
		assertEquals(timeLeft, canvas.room1.timeLeft);
		assertFalse(canvas.acLoopmusic.mPlayer.isPlaying());

		activityController.stop().restart().resume();
		// After restart, 1.1 s holds exactly one tick, so timeLeft drops by one.
		idle(1100);
		assertTrue(alien.y>y);
		assertEquals(timeLeft-1, canvas.room1.timeLeft);
		assertTrue(canvas.acLoopmusic.mPlayer.isPlaying());
	}

	@Test
	public void bootStartsThePushAds()
	{
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("Airpush").stream().anyMatch(log -> log.msg.endsWith(" YOUR_APP_ID")));
	}
}
