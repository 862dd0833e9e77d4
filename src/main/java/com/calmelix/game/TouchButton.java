/*
 * Reports whether a screen rectangle is being touched by polling the game's input for pointers
 * that are down and testing each one's coordinates against the rectangle. getState is meant to be
 * called each frame. It rebuilds the state from live pointer positions, not from the passed touch
 * events, so the result reflects only what is held at that moment.
 */
package com.calmelix.game;

import android.graphics.Rect;

import com.droidgame.framework.Game;
import com.droidgame.framework.Input;

import java.util.List;

public class TouchButton {

    /**
     * Screen-space hit area. Rect.contains counts the left and top edges as inside, but not the
     * right and bottom edges.
     */
    private Rect rectangle;
    private boolean touchMode;
    Game game;
    private boolean isOn;

    public TouchButton(Rect rect, boolean touchMode, Game game) {
        this.rectangle = rect;
        this.touchMode = touchMode;
        this.game = game;
        this.isOn = false;
    }


    public boolean getState (List<Input.TouchEvent> touchEvents) {

        // Reset first so the button reads off whenever no pointer is down inside it, even if the
        // previous call returned true.
        this.isOn = false;

        // The button is on while any of the first eight pointers is held inside it
        if (game.getInput().isTouchDown(0)) {
            if (rectangle.contains(game.getInput().getTouchX(0), game.getInput().getTouchY(0))) this.isOn = true;
        }
        if (game.getInput().isTouchDown(1)) {
            if (rectangle.contains(game.getInput().getTouchX(1), game.getInput().getTouchY(1))) this.isOn = true;
        }
        if (game.getInput().isTouchDown(2)) {
            if (rectangle.contains(game.getInput().getTouchX(2), game.getInput().getTouchY(2))) this.isOn = true;
        }
        if (game.getInput().isTouchDown(3)) {
            if (rectangle.contains(game.getInput().getTouchX(3), game.getInput().getTouchY(3))) this.isOn = true;
        }
        if (game.getInput().isTouchDown(4)) {
            if (rectangle.contains(game.getInput().getTouchX(4), game.getInput().getTouchY(4))) this.isOn = true;
        }
        if (game.getInput().isTouchDown(5)) {
            if (rectangle.contains(game.getInput().getTouchX(5), game.getInput().getTouchY(5))) this.isOn = true;
        }
        if (game.getInput().isTouchDown(6)) {
            if (rectangle.contains(game.getInput().getTouchX(6), game.getInput().getTouchY(6))) this.isOn = true;
        }
        if (game.getInput().isTouchDown(7)) {
            if (rectangle.contains(game.getInput().getTouchX(7), game.getInput().getTouchY(7))) this.isOn = true;
        }
        return this.isOn;
    }
}
