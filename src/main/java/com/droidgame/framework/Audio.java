/*
 * Factory for streamed music and short sound effects, loaded by asset file name.
 */
package com.droidgame.framework;

public interface Audio {
    Music createMusic(String file);

    Sound createSound(String file);
}
