/*
 * Wraps one MediaPlayer at a time around a TextureView child. playVideo replaces any player and
 * prepares the new one asynchronously, and onPrepared starts it unless pause() came first. The
 * Surface comes from the texture's callbacks and is attached to whichever player exists when
 * either side appears, so playVideo may be called before the texture is ready. Mute and looping
 * live in fields so they reach each new player as well as the current one.
 */
package com.privevia.wall_paper.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Plays a video file path or URL with {@link MediaPlayer} on a {@link TextureView} filling this
 * frame. Mute and looping may be set before or after playVideo.
 */
public class IjkVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final String TAG = "IjkVideoView";

    private final TextureView textureView;
    private Surface surface;
    private MediaPlayer player;
    /**
     * True only while player is non-null and prepared; release() clears both together, so pause,
     * resume and isPlaying check this flag instead of checking player for null.
     */
    private boolean prepared;
    /** False after pause(); a player that becomes prepared then waits for resume(). */
    private boolean playWhenReady;
    private boolean mute;
    private boolean looping;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Drops any current player and starts preparing the given path or URL; it starts once prepared.
     */
    public void playVideo(String path) {
        release();
        playWhenReady = true;
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer preparedPlayer) {
                // Ignores a callback from a player that a later playVideo or release() has
                // replaced.
                if (preparedPlayer != player) {
                    return;
                }
                prepared = true;
                if (playWhenReady) {
                    // Example: pause() before preparing finishes leaves playWhenReady false, so
                    // the player ends up prepared but held until resume() starts it.
                    preparedPlayer.start();
                }
            }
        });
        try {
            mp.setDataSource(path);
            // Null until the texture is available; onSurfaceTextureAvailable attaches it then.
            if (surface != null) {
                mp.setSurface(surface);
            }
            mp.setLooping(looping);
            applyVolume();
            mp.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // On failure the player stays assigned but never prepared, so pause, resume and
            // isPlaying leave it alone until the next playVideo or release.
            Log.e(TAG, "cannot play " + path, e);
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    public void toggleMute() {
        setMute(!mute);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void pause() {
        playWhenReady = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        playWhenReady = true;
        if (prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /** Stops and frees the player; playVideo starts a new one. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void applyVolume() {
        if (player != null) {
            // The same level goes to the left and right channels: 0 silences, 1 is full player
            // volume.
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            // Detaches the player before the surface is released so it stops drawing into it;
            // returning true lets the TextureView release the SurfaceTexture.
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
