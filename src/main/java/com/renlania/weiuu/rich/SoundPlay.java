package com.renlania.weiuu.rich;

import android.media.MediaPlayer;
import android.os.Environment;

import java.io.IOException;

/**
 * Plays a voice message. Only one plays at a time: starting another stops the current one.
 */
public class SoundPlay {

	private static SoundPlay instance;

	private MediaPlayer mPlayer;

	public static SoundPlay getInstance() {
		if (instance == null) {
			instance = new SoundPlay();
		}
		return instance;
	}

	/**
	 * Plays the voice file at name, a path under the external storage root as the chat stores it,
	 * e.g. "/Weiuu/rich/1400000000000.amr".
	 */
	public void playVideo(String name) {
		stop();
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stop();
			}
		});
		try {
			mPlayer.setDataSource(Environment.getExternalStorageDirectory().getPath() + name);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
			stop();
		}
	}

	private void stop() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
