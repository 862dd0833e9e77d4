/*
 * onTouch runs on the UI thread. For each pointer it records the last position and whether it is
 * down, and it queues a TouchEvent. The game loop reads these through the getters and
 * getTouchEvents. All access is synchronized on this instance, so neither thread sees a half-done
 * update.
 */
package com.droidgame.framework.implementation;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.droidgame.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the view's touches, scaled to the frame buffer's size, for pointer ids 0 to 7.
 */
public class AndroidInput implements Input, OnTouchListener {
    static final int MAX_TOUCHPOINTS = 8;

    boolean[] isTouched = new boolean[MAX_TOUCHPOINTS];
    int[] touchX = new int[MAX_TOUCHPOINTS];
    int[] touchY = new int[MAX_TOUCHPOINTS];
    /**
     * Filled by onTouch and emptied by getTouchEvents.
     */
    List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
    int width, height;

    public AndroidInput(View view, int width, int height) {
        this.width = width;
        this.height = height;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        synchronized (this) {
            // Maps view pixels to frame pixels: a view 2560 wide gives 1280 / 2560 = 0.5, so a
            // touch at x 1000 becomes 500. A view not yet laid out (width 0) keeps coordinates
            // unscaled.
            float scaleX = v.getWidth() > 0 ? (float) width / v.getWidth() : 1;
            float scaleY = v.getHeight() > 0 ? (float) height / v.getHeight() : 1;
            int action = event.getActionMasked();
            for (int i = 0; i < event.getPointerCount(); i++) {
                int pointerId = event.getPointerId(i);
                // Ids 8 and above have no slot in the arrays and are skipped.
                if (pointerId >= MAX_TOUCHPOINTS) {
                    continue;
                }
                int type;
                // MOVE and CANCEL concern every pointer in the event, so each pointer gets an
                // event; for the other actions only the pointer at the action index changed.
                if (action == MotionEvent.ACTION_MOVE) {
                    type = TouchEvent.TOUCH_DRAGGED;
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    type = TouchEvent.TOUCH_UP;
                } else if (i != event.getActionIndex()) {
                    continue;
                } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
                    type = TouchEvent.TOUCH_DOWN;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                    type = TouchEvent.TOUCH_UP;
                } else {
                    // Other actions, such as hover or outside, produce no event.
                    continue;
                }
                touchX[pointerId] = (int) (event.getX(i) * scaleX);
                touchY[pointerId] = (int) (event.getY(i) * scaleY);
                // A CANCEL therefore also marks the pointer as up.
                isTouched[pointerId] = type != TouchEvent.TOUCH_UP;

                TouchEvent touchEvent = new TouchEvent();
                touchEvent.type = type;
                touchEvent.pointer = pointerId;
                touchEvent.x = touchX[pointerId];
                touchEvent.y = touchY[pointerId];
                touchEventsBuffer.add(touchEvent);
            }
            // Returning true claims the gesture, so the view keeps receiving its later moves and
            // ups.
            return true;
        }
    }

    @Override
    public boolean isTouchDown(int pointer) {
        synchronized (this) {
            // Out-of-range pointers read as not touched and at position 0, instead of throwing.
            return pointer >= 0 && pointer < MAX_TOUCHPOINTS && isTouched[pointer];
        }
    }

    @Override
    public int getTouchX(int pointer) {
        synchronized (this) {
            return pointer >= 0 && pointer < MAX_TOUCHPOINTS ? touchX[pointer] : 0;
        }
    }

    @Override
    public int getTouchY(int pointer) {
        synchronized (this) {
            return pointer >= 0 && pointer < MAX_TOUCHPOINTS ? touchY[pointer] : 0;
        }
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        synchronized (this) {
            // Copying and then clearing hands each event out once, and later touches do not change
            // the list the caller got.
            List<TouchEvent> touchEvents = new ArrayList<TouchEvent>(touchEventsBuffer);
            touchEventsBuffer.clear();
            return touchEvents;
        }
    }
}
