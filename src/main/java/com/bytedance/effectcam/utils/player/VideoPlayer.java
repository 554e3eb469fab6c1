/*
 * Wraps one Android MediaPlayer that plays a video from a file path, optionally looping and
 * keeping the screen on while playing. Callers call a start overload to set the data source and
 * prepare it synchronously, then use onPause, onContinue and onDestroyed. After onDestroyed the
 * player is released and can't be used again. An empty path, or an IOException while loading,
 * shows an error toast instead of throwing.
 */
package com.bytedance.effectcam.utils.player;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.utils.ToastUtil;

import java.io.IOException;

public class VideoPlayer {
    private MediaPlayer mPlayer;
    private String sourcePath;
    /**
     * Set only inside the prepared listener; when true, start(Surface) just resumes with the new
     * surface instead of loading the source again.
     */
    private boolean isPrepared=false;

    public VideoPlayer(String sourcePath,boolean looping){
        this.sourcePath=sourcePath;
        mPlayer=new MediaPlayer();
        mPlayer.setScreenOnWhilePlaying(true);
        mPlayer.setLooping(looping);
    }

    public void onContinue(){
        mPlayer.start();
    }

    public void onPause(){
        mPlayer.pause();
    }

    public void onDestroyed(){
        // reset returns the player to its idle state before release frees its native resources.
        mPlayer.reset();
        mPlayer.release();
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener){
        mPlayer.setOnBufferingUpdateListener(listener);
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener listener){
        mPlayer.setOnCompletionListener(listener);
    }

    public void start(Surface surface){
        if (TextUtils.isEmpty(sourcePath)){
            ToastUtil.showToast(R.string.toast_play_error);
            return;
        }
        try {
            mPlayer.setSurface(surface);
            // setDataSource is only valid on an idle player, so a prepared player is resumed
            // rather than reloaded.
            if(isPrepared){
                onContinue();
            }else {
                mPlayer.setDataSource(sourcePath);
                mPlayer.prepare();
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isPrepared=true;
                        mPlayer.start();
                    }
                });
            }

        } catch (IOException e) {
            // A source that can't be read or prepared shows the same toast as a missing path.
            e.printStackTrace();
            ToastUtil.showToast(R.string.toast_play_error);
        }
    }

    /**
     * Same loading steps as start(Surface), but sets no surface and doesn't check isPrepared.
     */
    public void start(){
        if (TextUtils.isEmpty(sourcePath)){
            ToastUtil.showToast(R.string.toast_play_error);
            return;
        }
        try {
            mPlayer.setDataSource(sourcePath);
            mPlayer.prepare();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared=true;
                    mPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast(R.string.toast_play_error);
        }
    }
}
