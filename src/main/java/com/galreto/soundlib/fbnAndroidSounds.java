package com.galreto.soundlib;

import android.content.Context;
import android.media.AudioTrack;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The sound library's Java side: it opens the expansion file that holds the sounds and the track
 * that they play through.
 */
public class fbnAndroidSounds {

	private static final String LOG_TAG = "five-bn:java";
	private static Context mContext;
	private static String mVersion;
	private static File mSoundFile;
	private static RandomAccessFile mSoundSource;
	private static AudioTrack mTrack;

	public static void SetContext(Context context) {
		mContext = context;
	}

	/** Opens main.<version>.<package>.obb (patch. when mainFile is false) from the OBB folder. */
	public static void fbnAudioInit(String version, boolean mainFile, int bufferSize) {
		mVersion = version;
		// A new start opens the file and the track again: the last ones are let go.
		if (mTrack != null) {
			mTrack.release();
		}
		File obb = new File(mContext.getObbDir(),
				(mainFile ? "main." : "patch.") + version + "." + mContext.getPackageName() + ".obb");
		try {
			if (mSoundSource != null) {
				mSoundSource.close();
			}
			mSoundSource = new RandomAccessFile(obb, "r");
			mSoundFile = obb;
		} catch (IOException e) {
			mSoundSource = null;
			mSoundFile = null;
			Log.w(LOG_TAG, "WARNING: no expansion file " + obb);
		}
		mTrack = new AudioTrack.Builder().setBufferSizeInBytes(bufferSize).build();
		Log.v(LOG_TAG, "INFO: audio inited, version " + version);
	}
}
