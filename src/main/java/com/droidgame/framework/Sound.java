/*
 * A short effect, played straight away at a given volume.
 */
package com.droidgame.framework;

public interface Sound {
    void play(float volume);
}
