/*
 * Plays the game through real touches and simulated time: splash, briefing, levels, shooting,
 * health, the banner, and level end, then the movement and bounce rules underneath. fixRandom sets
 * where aliens spawn and whether the banner comes up, and the message layers are read as one
 * joined string.
 */
package com.blogspot.ixredor.spacewarcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The game played through the activity, then the rules it rests on. */
public class GameTest extends GameTestBase
{
	@Test
	public void startShowsTheScrollingSplashWithMusicAndAds()
	{
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)!=0);
		assertNotNull(activity.findViewById(R.id.rLayout));
		idle(300);
		assertEquals(0, canvas.roomController.currentRoomIndex);
		assertEquals("TOUCH SCREEN TO START|", messages());
		int x = canvas.roomController.messageobject.labels[0].x;
		idle(300);
		assertTrue(canvas.roomController.messageobject.labels[0].x<x);
		// From this offset, three steps move the scrolling text back in at the right edge.
		canvas.roomController.splashTextX = -319;
		idle(90);
		assertTrue(canvas.roomController.messageobject.labels[0].x>canvas.globalWidth-10);
		assertTrue(canvas.acLoopmusic.mPlayer.isPlaying());
		assertTrue(canvas.acLoopmusic.mPlayer.isLooping());
		assertFalse(ShadowLog.getLogsForTag("Airpush").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("AdController").stream().anyMatch(log -> log.msg.startsWith("loadAd")));
	}

	@Test
	public void briefingWaitsForATouchAfterItsPause()
	{
		press(100, 100);
		assertEquals(1, canvas.roomController.currentRoomIndex);
		assertEquals("STOP ALIENS|FROM REACHING|EARTH|TOUCH SCREEN TO|CONTINUE|", messages());
		// The briefing holds presses back, so this one changes nothing until a second has passed.
		press(100, 100);
		assertEquals(1, canvas.room1.roomState);
		idle(1000);
		press(100, 100);
		assertEquals(2, canvas.room1.roomState);
		assertEquals(30, canvas.room1.timeLeft);
		assertEquals(1, canvas.room1.level);
	}

	@Test
	public void levelCountsDownAndSpawnsAnAlienEachSecond()
	{
		startLevel();
		assertEquals("KILLED 0|30 S|LEVEL 1|", messages());
		assertTrue(canvas.room1.gotHealthBar);
		idle(3000);
		assertEquals(27, canvas.room1.timeLeft);
		assertTrue(messages().contains("|27 S|"));
		// One alien spawns each second, so 3 after 3 s.
		assertEquals(3, objects(MyCanvas.Alien.class).size());
		MyCanvas.Alien alien = objects(MyCanvas.Alien.class).get(0);
		int x = alien.x;
		int y = alien.y;
		idle(300);
		// The alien moves left and down by the same amount each step.
		assertEquals(x-alien.x, alien.y-y);
		assertTrue(alien.y>y);
	}

	@Test
	public void defenderFollowsTheFingerAndFiresOnRelease()
	{
		startLevel();
		idle(1000);
		touch(MotionEvent.ACTION_DOWN, 200, 100);
		idle(60);
		touch(MotionEvent.ACTION_UP, 200, 100);
		MyCanvas.Defender defender = objects(MyCanvas.Defender.class).get(0);
		// The defender takes the finger's x less 30 and stays 150 px above the bottom, and
		// dragging fires nothing.
		assertEquals(170, defender.x);
		assertEquals(canvas.screenHeight-150, defender.y);
		assertTrue(objects(MyCanvas.Bullet.class).isEmpty());
		shadowOf(canvas.soundPool).clearPlayed();
		press(200, defender.y+10);
		assertEquals(1, objects(MyCanvas.Bullet.class).size());
		assertTrue(shadowOf(canvas.soundPool).wasResourcePlayed(R.raw.photonshoot));
		// At level 3 a shot fires three bullets; the second of idle first lets the earlier bullet
		// leave.
		canvas.room1.level = 3;
		idle(1000);
		assertTrue(objects(MyCanvas.Bullet.class).isEmpty());
		press(200, defender.y+10);
		assertEquals(3, objects(MyCanvas.Bullet.class).size());
	}

	@Test
	public void bulletsAndTheDefenderKillAliensAndTheBottomCostsHealth()
	{
		// Aliens spawn straight down at the left edge, away from the defender
		fixRandom(0);
		startLevel();
		press(200, 100);
		MyCanvas.Defender defender = objects(MyCanvas.Defender.class).get(0);
		idle(600);
		MyCanvas.Alien target = canvas.new Alien(canvas.sprSpaceship);
		canvas.room1.add(target, 180, 150);
		press(200, defender.y+10);
		idle(300);
		assertFalse(canvas.room1.objects.contains(target));
		assertEquals(1, canvas.numShipsKilled);
		assertTrue(shadowOf(canvas.soundPool).wasResourcePlayed(R.raw.squished));
		assertTrue(messages().startsWith("KILLED 1|"));

		// An alien on the defender counts as a kill and costs 2 health, from 30 to 28.
		canvas.room1.add(canvas.new Alien(canvas.sprSpaceship), defender.x, defender.y);
		idle(60);
		assertEquals(2, canvas.numShipsKilled);
		assertEquals(28, canvas.room1.roomHealthBar.health);

		MyCanvas.Alien low = canvas.new Alien(canvas.sprSpaceship);
		// An alien reaching the bottom is removed without a kill and costs 2 more health.
		canvas.room1.add(low, 100, canvas.globalHeight-99);
		idle(60);
		assertFalse(canvas.room1.objects.contains(low));
		assertEquals(2, canvas.numShipsKilled);
		assertEquals(26, canvas.room1.roomHealthBar.health);
	}

	@Test
	public void levelEndFailsOrGoesOn()
	{
		startLevel();
		// Running out of time with missed ships fails the level; a retry restores 30 s and zeroes
		// the count.
		canvas.numTotalShips = 4;
		canvas.room1.timeLeft = 0;
		idle(60);
		assertEquals(3, canvas.room1.levelState);
		assertTrue(messages().startsWith("MISSION FAILED |KILLED 0|MISSED 4|TOUCH SCREEN |TO RETRY |"));
		idle(1000);
		press(100, 100);
		assertEquals(2, canvas.room1.levelState);
		assertEquals(30, canvas.room1.timeLeft);
		assertEquals(0, canvas.numTotalShips);
		assertEquals(1, canvas.room1.level);

		canvas.room1.timeLeft = 0;
		idle(60);
		assertEquals("WELL DONE |TOUCH SCREEN |TO CONTINUE|", messages());
		idle(1000);
		press(100, 100);
		assertEquals(2, canvas.room1.level);
		assertEquals(2, canvas.room1.levelState);
		idle(1000);
		// From level 2 on, aliens fall at speed 3.
		assertEquals(3, objects(MyCanvas.Alien.class).get(0).speedY);

		canvas.room1.roomHealthBar.health = 0;
		idle(60);
		assertEquals(3, canvas.room1.levelState);
	}

	@Test
	public void bannerHoldsTheLevelEndUntilPressedFourTimesOrClosed()
	{
		// A draw of 0 brings the banner up at the level end; during it the countdown and spawning
		// stop.
		fixRandom(0);
		startLevel();
		canvas.room1.timeLeft = 0;
		idle(60);
		MyCanvas.BannerEliteForce banner = canvas.bannerEliteForce;
		assertEquals(canvas.globalHeight/2-180, banner.y);
		assertEquals(banner.y, canvas.buttonClose.y);
		assertFalse(messages().contains("WELL DONE"));
		int shipsSpawned = canvas.numTotalShips;
		idle(2000);
		assertEquals(0, canvas.room1.timeLeft);
		assertEquals(shipsSpawned, canvas.numTotalShips);
		for (int i = 0; i<3; i++)
			press(banner.x+80, banner.y+30);
		assertTrue(banner.isAdShowing);
		press(banner.x+80, banner.y+30);
		assertEquals(canvas.globalHeight, banner.y);
		idle(1000);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.example.moregames", store.getDataString());
		idle(1000);
		assertNull(shadowOf(activity).getNextStartedActivity());

		press(100, 100);
		canvas.room1.timeLeft = 0;
		idle(60);
		assertTrue(banner.isAdShowing);
		// Cleared here to check that closing the banner starts the timer again.
		canvas.room1.roomTimer.isStarted = false;
		press(canvas.buttonClose.x+40, canvas.buttonClose.y+30);
		assertFalse(banner.isAdShowing);
		assertEquals(canvas.globalHeight, canvas.buttonClose.y);
		assertTrue(canvas.room1.roomTimer.isStarted);
		assertTrue(messages().startsWith("WELL DONE |"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void eachMovementTypeMovesItsWay()
	{
		startLevel();
		int[] types = {1, 2, 7, 8};
		GameEngine.GameObject[] objects = new GameEngine.GameObject[4];
		for (int i = 0; i<4; i++){
			objects[i] = canvas.new GameObject(canvas.sprBullet);
			objects[i].setMovementType(types[i], 5);
			canvas.room1.add(objects[i], 150, 200);
		}
		idle(100);
		assertEquals(150, objects[0].x);
		assertTrue(objects[0].y>200);
		assertEquals(150, objects[1].x);
		assertTrue(objects[1].y<200);
		assertEquals(objects[2].x-150, objects[2].y-200);
		assertTrue(objects[2].x>150);
		assertEquals(150-objects[3].x, objects[3].y-200);
		assertTrue(objects[3].x<150);
	}

	@Test
	public void aliensBounceOffBothSideEdges()
	{
		startLevel();
		MyCanvas.Alien left = canvas.new Alien(canvas.sprSpaceship);
		left.setMovementType(8, 2);
		canvas.room1.add(left, 2, 150);
		MyCanvas.Alien right = canvas.new Alien(canvas.sprSpaceshipEye);
		right.setMovementType(7, 2);
		canvas.room1.add(right, canvas.globalWidth-left.width, 150);
		idle(300);
		assertTrue(left.x>2);
		assertTrue(left.speedX>0);
		assertTrue(right.x<canvas.globalWidth-left.width);
		assertTrue(right.speedX<0);
	}

	@Test
	public void pressesAreHeldBackUntilTheEndPauseIsOver()
	{
		startLevel();
		// After a fail, a press 1.5 s later is still held back, and one 600 ms later is passed on.
		canvas.room1.roomHealthBar.health = 0;
		idle(1500);
		press(100, 100);
		assertEquals(3, canvas.room1.levelState);
		idle(600);
		press(100, 100);
		assertEquals(2, canvas.room1.levelState);
	}

	@Test
	public void levelTenIsTheLast()
	{
		startLevel();
		// Finishing level 10 shows the final message, and a press replays level 10.
		canvas.room1.level = 9;
		canvas.room1.timeLeft = 0;
		idle(1100);
		press(100, 100);
		assertEquals(10, canvas.room1.level);
		canvas.room1.timeLeft = 0;
		idle(1100);
		assertTrue(messages().startsWith("WELL DONE! ALL|LEVELS COMPLETED|"));
		press(100, 100);
		assertEquals(10, canvas.room1.level);
		assertEquals(2, canvas.room1.levelState);
	}
}
