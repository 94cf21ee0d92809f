package com.blogspot.ixredor.spacewarcraft;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the game as the launcher does, with Robolectric as the device, lets it run a few seconds
 * and saves the screen as target/screen.png. Run it with: mvn -B -ntp test -Dtest=PlayGame
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayGame
{
	@Test
	public void play() throws Exception
	{
		// The device's part: what the MediaPlayer needs to know of each sound
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		SpaceWarcraft activity = Robolectric.buildActivity(SpaceWarcraft.class).setup().visible().get();
		// Three seconds of game clock, run at once.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// The native graphics mode makes this draw real pixels.
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist; under Maven it does.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")){
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved the screen as target/screen.png");
	}
}
