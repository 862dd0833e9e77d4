/*
 * A loaded picture's size in pixels, used to lay out draws.
 */
package com.droidgame.framework;

public interface Image {
    int getWidth();

    int getHeight();
}
