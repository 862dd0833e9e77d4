/*
 * Checks how Input turns dispatched touches into polled state and a queue of events, how a
 * TouchButton reads that queue while several fingers are down, and how Assets moves each level's
 * lock and star values between shared preferences and its level list. Each test drives the game
 * inherited from GameTestBase.
 */
package com.calmelix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.droidgame.framework.Input;
import com.droidgame.framework.Input.TouchEvent;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** Touches as the screens read them, and the progress kept in shared preferences. */
public class InputAndProgressTest extends GameTestBase {

    /**
     * The qualifiers give a 640x400 px screen, so coordinates come out doubled: a touch at (100,
     * 50) reads as x 200, and the release at (300, 200) is queued as (600, 400).
     */
    @Test
    @Config(qualifiers = "w640dp-h400dp-land-mdpi")
    public void touchesAreScaledTo1280x800AndHandedOutOnce() {
        Input input = game.getInput();
        touch(MotionEvent.ACTION_DOWN, 100, 50);
        assertTrue(input.isTouchDown(0));
        assertEquals(200, input.getTouchX(0));
        touch(MotionEvent.ACTION_UP, 300, 200);
        assertFalse(input.isTouchDown(0));
        List<TouchEvent> events = input.getTouchEvents();
        assertEquals(2, events.size());
        assertEquals(TouchEvent.TOUCH_DOWN, events.get(0).type);
        assertEquals(TouchEvent.TOUCH_UP, events.get(1).type);
        assertEquals(600, events.get(1).x);
        assertEquals(400, events.get(1).y);
        // Reading the queue empties it, so a second call right after returns no events.
        assertTrue(input.getTouchEvents().isEmpty());
    }

    @Test
    public void aButtonIsHeldByAnyOfEightFingers() {
        TouchButton right = new TouchButton(new Rect(0, 610, 135, 730), true, game);
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[8];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[8];
        for (int i = 0; i < 8; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 640;
            coords[i].y = 100;
        }
        // Only the eighth finger, pointer index 7 at (60, 670), lands inside the button's
        // rectangle; the other seven sit at (640, 100), outside it.
        coords[7].x = 60;
        coords[7].y = 670;
        for (int i = 0; i < 8; i++) {
            // The pointer index is packed into the action bits, and each event carries i + 1
            // pointers, so finger i is always the newest one in its event.
            int action = (i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN)
                    | (i << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, i + 1, properties, coords,
                    0, 0, 1, 1, 0, 0, 0, 0));
        }
        assertTrue(right.getState(game.getInput().getTouchEvents()));
        // Lifting index 7 while all eight are reported leaves only fingers outside the rectangle,
        // so the button must read as released.
        game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP
                | (7 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 8, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        assertFalse(right.getState(game.getInput().getTouchEvents()));
    }

    @Test
    public void progressIsSavedAndLoadedUnderItsKeys() {
        SharedPreferences settings = game.getFileIO().getSharedPref();
        settings.edit().putBoolean("level1Locked", true).putBoolean("level3Locked", false)
                .putInt("level3Stars", 2).commit();
        // Level 1 loads unlocked although its stored flag says locked, level 3 takes its stored
        // false flag and two stars, and level 4, which has no keys at all, stays locked.
        Assets.loadData(game);
        assertFalse(Assets.levelsData.get(0).isLocked);
        assertFalse(Assets.levelsData.get(2).isLocked);
        assertEquals(2, Assets.levelsData.get(2).starCount);
        assertTrue(Assets.levelsData.get(3).isLocked);

        Assets.levelsData.get(4).starCount = 3;
        Assets.levelsData.get(4).isLocked = false;
        // Keys use the level number, one above the list index, so entry 4 is written as
        // level5Stars, level5Locked and level5Number, the last holding 5.
        Assets.saveData(game);
        assertEquals(3, settings.getInt("level5Stars", 0));
        assertFalse(settings.getBoolean("level5Locked", true));
        assertEquals(5, settings.getInt("level5Number", 0));
    }
}
