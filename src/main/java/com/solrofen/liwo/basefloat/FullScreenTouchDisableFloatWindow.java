/*
 * Shows a full-screen overlay that plays either a looping, muted video on a TextureView or a still
 * image loaded with Glide, at adjustable transparency. The constructor stores the path and media
 * type, but the views exist only after create() inflates the layout, so setMediaType must run
 * again after create() to take effect. For video, the TextureView listener drives playback: when
 * the surface becomes available a background thread builds and prepares the MediaPlayer, and when
 * the surface is destroyed the Surface and the player are released. The path, surface and
 * mMediaPlayer fields are shared between the UI callbacks and that thread.
 */
package com.solrofen.liwo.basefloat;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solrofen.liwo.R;

import java.io.File;
import java.io.IOException;

public class FullScreenTouchDisableFloatWindow extends AbsFloatBase implements TextureView.SurfaceTextureListener {


    TextureView textureView;
    private ImageView imageView;
    View view;
    private MediaPlayer mMediaPlayer;
    /**
     * Used both as the Glide image source and as the video data source, and read at the moment
     * loading or playback starts.
     */
    String path = null;
    int mediaType = 0;
    private Surface surface;

    public FullScreenTouchDisableFloatWindow(Context context, String path, int mediaType) {
        super(context);
        this.path = path;
        this.mediaType = mediaType;
        // This runs before create(), so both views are still null and the call returns without
        // doing anything.
        setMediaType(mediaType);
    }

    @Override
    public void create() {
        super.create();
        // full screen, touch disabled
        mViewMode = 2;
        view = inflate(R.layout.main_layout_float_full_screen_touch_disable);
        // Starts half transparent until setTransparent is called.
        view.setAlpha(0.5f);
        textureView = findView(R.id.videoView);
        imageView = findView(R.id.imageView);

    }

    public void setMediaType(int mediaType) {

        // Does nothing until create() has found both views.
        if (imageView == null || textureView == null) {
            return;
        }
        // 0 is video, anything else is shown as an image
        if (mediaType == 0) {
            imageView.setVisibility(View.GONE);
            // Playback begins only when onSurfaceTextureAvailable fires for this listener, not
            // here.
            textureView.setSurfaceTextureListener(this);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // Uses the path current at call time, so a later setPath does not reload the image.
            Glide.with(mContext).load(path).into(imageView);
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTransparent(int transparent) {
        // Maps a 0–100 percentage to alpha with a floor of 0.1, so the overlay never becomes fully
        // invisible; for example 80 gives 0.8, and 5 gives 0.05, which is raised to 0.1.
        float newValue = (float) (transparent / 100.0);
        if (newValue <= 0.1) {
            newValue = 0.1f;
        }
        // view exists only after create() has run.
        view.setAlpha(newValue);
    }

    public void setVolume(int volume) {
        // Maps the same 0–100 scale to 0.0–1.0 for both channels, so 50 gives 0.5; mMediaPlayer
        // must already have been built by PlayerVideo.
        float newVolume = ((float)volume)/100;
        mMediaPlayer.setVolume(newVolume, newVolume);
    }

    private void play() {
        File file = new File(path);
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(file.getAbsolutePath());
            mMediaPlayer.setSurface(surface);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mMediaPlayer.start();
                }

            });
            mMediaPlayer.prepare();
        } catch (IOException t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onAddWindowFailed(Exception e) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Wraps the texture so MediaPlayer can render into it; the player thread reads this field,
        // so it must be set before that thread starts.
        this.surface = new Surface(surface);
        // Preparation runs off the UI thread.
        new PlayerVideo().start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        System.out.println("onSurfaceTextureDestroyed onSurfaceTextureDestroyed");
        // The Surface wrapper is released first, and returning true below lets the TextureView
        // release the SurfaceTexture itself.
        this.surface.release();
        this.surface = null;
        // Null until the player thread has built it, and again once it is released.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Builds a player for the current path, muted and looping on the music stream, and starts it
     * once prepared; any failure, such as a missing file, is only printed and leaves no playback.
     */
    private class PlayerVideo extends Thread {

        @Override
        public void run() {
            try {
                File file = new File(path);
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(file.getAbsolutePath());
                mMediaPlayer.setSurface(surface);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The player is muted whatever setVolume was called with earlier, so setVolume
                // only has an effect when called after this point.
                mMediaPlayer.setVolume(0, 0);
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mMediaPlayer.start();
                    }

                });
                // Blocks this background thread until the source is ready.
                mMediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
