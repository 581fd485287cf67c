/*
 * Each startPlaying call builds a fresh MediaPlayer from the stored raw id and activity, starts
 * it, and leaves its cleanup to the completion callback.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays a raw tone once, and frees the player when it is done.
 */
public class RingtonePlayer {

	int ringtoneId;
	Activity activity;

	public RingtonePlayer(int ringtoneId, Activity activity) {
		this.ringtoneId = ringtoneId;
		this.activity = activity;
	}

	public void startPlaying() {
		MediaPlayer mediaPlayer = MediaPlayer.create(activity, ringtoneId);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Releasing here ties each player's life to one playback, since nothing else keeps
				// a reference to it.
				mp.release();
			}
		});
		mediaPlayer.start();
	}
}
