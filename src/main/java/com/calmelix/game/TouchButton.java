package com.calmelix.game;

import android.graphics.Point;
import android.graphics.Rect;

import com.droidgame.framework.Game;
import com.droidgame.framework.Input;

import java.util.List;

/**
 * A rectangular screen area that reads as pressed while a pointer is held inside it.
 */
public class TouchButton {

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


    /**
     * Recomputed on every call from live pointer state. Pointer indices above 7 are never checked,
     * so a ninth finger cannot press the button.
     */
    public boolean getState (List<Input.TouchEvent> touchEvents) {

        // Cleared first so that a released button reads as off. No state carries over between
        // calls.
        this.isOn = false;

        // The button is on while any of the first eight pointers is held inside it
        if (game.getInput().isTouchDown(0)) {
            Point or = new Point(game.getInput().getTouchX(0), game.getInput().getTouchY(0));
            // Rect.contains counts the left and top edges but not the right and bottom ones, and
            // an empty rectangle contains nothing.
            if (rectangle.contains(or.x, or.y)) this.isOn = true;
        }
        if (game.getInput().isTouchDown(1)) {
            Point or = new Point(game.getInput().getTouchX(1), game.getInput().getTouchY(1));
            if (rectangle.contains(or.x, or.y)) this.isOn = true;
        }
        if (game.getInput().isTouchDown(2)) {
            Point or = new Point(game.getInput().getTouchX(2), game.getInput().getTouchY(2));
            if (rectangle.contains(or.x, or.y)) this.isOn = true;
        }
        if (game.getInput().isTouchDown(3)) {
            Point or = new Point(game.getInput().getTouchX(3), game.getInput().getTouchY(3));
            if (rectangle.contains(or.x, or.y)) this.isOn = true;
        }
        if (game.getInput().isTouchDown(4)) {
            Point or = new Point(game.getInput().getTouchX(4), game.getInput().getTouchY(4));
            if (rectangle.contains(or.x, or.y)) this.isOn = true;
        }
        if (game.getInput().isTouchDown(5)) {
            Point or = new Point(game.getInput().getTouchX(5), game.getInput().getTouchY(5));
            if (rectangle.contains(or.x, or.y)) this.isOn = true;
        }
        if (game.getInput().isTouchDown(6)) {
            Point or = new Point(game.getInput().getTouchX(6), game.getInput().getTouchY(6));
            if (rectangle.contains(or.x, or.y)) this.isOn = true;
        }
        if (game.getInput().isTouchDown(7)) {
            Point or = new Point(game.getInput().getTouchX(7), game.getInput().getTouchY(7));
            if (rectangle.contains(or.x, or.y)) this.isOn = true;
        }
        return this.isOn;
    }
}
