package com.bytedance.effectcam.ui.camera.manager;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays the current effect's music, a local file, in a loop. One player at a time: prepare()
 * replaces the previous one, release() drops it, and the other calls do nothing without one.
 */
public class MusicManager {

    private static final String TAG = "MusicManager";

    private MediaPlayer mPlayer;
    private boolean mPrepared;

    /**
     * Loads the file asynchronously; listener runs once it is ready to play.
     */
    public void prepare(String path, final MediaPlayer.OnPreparedListener listener) {
        release();
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        try {
            player.setDataSource(path);
            player.setLooping(true);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != mPlayer) {
                        return;
                    }
                    mPrepared = true;
                    if (listener != null) {
                        listener.onPrepared(mp);
                    }
                }
            });
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.e(TAG, "cannot play " + path, e);
            release();
        }
    }

    public void startPlay() {
        if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * Plays from the beginning, e.g. when a recording starts.
     */
    public void restart() {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo(0);
            mPlayer.start();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }
}
