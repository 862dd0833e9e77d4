package com.droidgame.framework;

/**
 * A streamed track. play() after stop() starts it again from the beginning.
 */
public interface Music {
    void play();

    void stop();

    void setLooping(boolean looping);

    void setVolume(float volume);
}
