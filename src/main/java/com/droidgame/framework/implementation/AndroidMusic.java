/*
 * Each track keeps its own MediaPlayer, and isPrepared records whether start can be called
 * directly. The constructor prepares synchronously, so a Music is ready to play once built. play
 * and stop are synchronized, so a stop from one thread cannot fall between another thread's
 * prepare and start.
 */
package com.droidgame.framework.implementation;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.droidgame.framework.Music;

import java.io.IOException;

/**
 * A MediaPlayer over an asset. stop() leaves it unprepared, so play() prepares it again first.
 */
public class AndroidMusic implements Music {
    MediaPlayer mediaPlayer;
    boolean isPrepared = false;

    public AndroidMusic(AssetFileDescriptor assetDescriptor) throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
                assetDescriptor.getStartOffset(), assetDescriptor.getLength());
        mediaPlayer.prepare();
        isPrepared = true;
    }

    @Override
    public synchronized void play() {
        // Calling play on a track that is already playing does nothing, rather than restarting it.
        if (mediaPlayer.isPlaying()) {
            return;
        }
        try {
            if (!isPrepared) {
                mediaPlayer.prepare();
                isPrepared = true;
            }
            mediaPlayer.start();
        } catch (IOException e) {
            // A failed prepare becomes an unchecked exception, since Music.play declares none.
            throw new RuntimeException("Couldn't prepare music", e);
        }
    }

    @Override
    public synchronized void stop() {
        mediaPlayer.stop();
        isPrepared = false;
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setVolume(float volume) {
        // The same level is used for left and right.
        mediaPlayer.setVolume(volume, volume);
    }
}
