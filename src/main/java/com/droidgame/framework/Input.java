package com.droidgame.framework;

import java.util.List;

/**
 * Touches in the game's 1280x800 pixels, for pointers 0 to 7.
 */
public interface Input {
    class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;

        public int type;
        public int x, y;
        public int pointer;
    }

    boolean isTouchDown(int pointer);

    int getTouchX(int pointer);

    int getTouchY(int pointer);

    /** The events since the last call; each one is handed out once. */
    List<TouchEvent> getTouchEvents();
}
