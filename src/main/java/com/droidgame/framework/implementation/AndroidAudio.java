/*
 * Builds Music and Sound objects from asset files. Each music file gets its own MediaPlayer, while
 * every sound goes into the one SoundPool owned by this instance. An unreadable asset throws a
 * RuntimeException naming the file.
 */
package com.droidgame.framework.implementation;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.droidgame.framework.Audio;
import com.droidgame.framework.Music;
import com.droidgame.framework.Sound;

import java.io.IOException;

public class AndroidAudio implements Audio {
    AssetManager assets;
    SoundPool soundPool;

    public AndroidAudio(Activity activity) {
        // Lets the hardware volume keys change the music stream while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        // At most 20 sounds play at the same time.
        this.soundPool = new SoundPool.Builder().setMaxStreams(20).build();
    }

    @Override
    public Music createMusic(String file) {
        // The descriptor is closed once AndroidMusic's constructor has set the data source and
        // prepared.
        try (AssetFileDescriptor assetDescriptor = assets.openFd(file)) {
            return new AndroidMusic(assetDescriptor);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + file + "'", e);
        }
    }

    @Override
    public Sound createSound(String file) {
        try (AssetFileDescriptor assetDescriptor = assets.openFd(file)) {
            return new AndroidSound(soundPool, soundPool.load(assetDescriptor, 0));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + file + "'", e);
        }
    }
}
