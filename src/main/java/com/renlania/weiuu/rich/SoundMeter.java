package com.renlania.weiuu.rich;

import android.media.MediaRecorder;

import java.io.IOException;

/**
 * Records a voice message from the microphone as AMR into RichUtil.ABSOLUTE_RICH_PATH and reports
 * the input level while recording.
 */
public class SoundMeter {

	/** getMaxAmplitude() runs to 32767; divided by this it gives the 0..12 levels the chat shows */
	private static final double AMPLITUDE_STEP = 2700.0;

	private MediaRecorder mRecorder;

	/** Starts recording into RichUtil.ABSOLUTE_RICH_PATH + name, unless no SD card is there. */
	public void start(String name) {
		if (!RichUtil.isCreateDir()) {
			return;
		}
		if (mRecorder == null) {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(RichUtil.ABSOLUTE_RICH_PATH + name);
			try {
				mRecorder.prepare();
				mRecorder.start();
			} catch (IOException e) {
				e.printStackTrace();
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	/** Ends the recording and closes the file. */
	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} finally {
				mRecorder.release();
				mRecorder = null;
			}
		}
	}

	/** The loudest input since the last call, as a level from 0 to about 12; 0 when not recording. */
	public double getAmplitude() {
		if (mRecorder != null) {
			return mRecorder.getMaxAmplitude() / AMPLITUDE_STEP;
		}
		return 0;
	}
}
