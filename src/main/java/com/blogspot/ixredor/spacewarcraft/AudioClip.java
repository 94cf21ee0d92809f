package com.blogspot.ixredor.spacewarcraft;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * One raw sound resource played through a MediaPlayer. stop() rewinds it, so a later play()
 * starts it again.
 */
public class AudioClip
{
	MediaPlayer mPlayer;

	public AudioClip(Context context, int rawId)
	{
		mPlayer = MediaPlayer.create(context, rawId);
	}

	public void setLooping(boolean looping)
	{
		mPlayer.setLooping(looping);
	}

	public void play()
	{
		if (!mPlayer.isPlaying())
			mPlayer.start();
	}

	public void stop()
	{
		// Only a playing clip is rewound. A clip stopped before it ever played, or already
		// stopped, keeps its place.
		if (mPlayer.isPlaying()){
			mPlayer.pause();
			mPlayer.seekTo(0);
		}
	}
}
