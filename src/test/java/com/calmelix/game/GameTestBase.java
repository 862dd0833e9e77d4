/*
 * Test fixture that launches a fresh USGame before each test and gives tests helpers to step
 * frames, send touches and swap in levels. Frames are driven from the test thread by calling
 * update and paint with a fixed 14 ms step, so every step has the same size. Touches go through
 * dispatchTouchEvent, so they reach AndroidInput the same way real ones do.
 */
package com.calmelix.game;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;

import com.droidgame.framework.Screen;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts USGame as Android would, on a 1280x800 display, and steps its screens frame by frame with
 * touches dispatched to the activity. Tiles are laid out from rows of IDs as in a level file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public abstract class GameTestBase {
    ActivityController<USGame> controller;
    USGame game;

    @Before
    public void startGame() {
        // Every MediaPlayer data source reports a 3000 ms track with no preparation delay, so
        // prepare succeeds under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // isMute is static and outlives a test, so it is reset before each launch.
        Assets.isMute = false;
        launch();
    }

    void launch() {
        // setup runs create, start, resume and visible; idling the main looper then runs any work
        // posted during them.
        controller = Robolectric.buildActivity(USGame.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        game = controller.get();
        // One frame lets the first screen's update run.
        step(1);
    }

    Screen screen() {
        return game.getCurrentScreen();
    }

    void step(int frames) {
        for (int i = 0; i < frames; i++) {
            screen().update(14);
            screen().paint(14);
        }
    }

    void touch(int action, int x, int y) {
        // Down time, event time and meta state are 0. The qualifiers make the view 1280x800
        // pixels, so x and y arrive as frame pixels unchanged.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        game.dispatchTouchEvent(event);
        // recycle returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // The extra frame lets the screen act on the release.
        step(1);
    }

    /** Holds one finger at x, y for the given frames. */
    void hold(int x, int y, int frames) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        step(frames);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    GameScreen startLevel(int level) {
        // levelsData is 0-based, so level 1 is at index 0.
        Assets.levelsData.get(level - 1).isLocked = false;
        Assets.currentLevel = level;
        // setScreen pauses and disposes the current screen first.
        game.setScreen(new GameScreen(game));
        step(1);
        return (GameScreen) screen();
    }

    static List<Tile> tiles(String... rows) {
        List<Tile> tiles = new ArrayList<Tile>();
        for (int y = 0; y < rows.length; y++) {
            // Columns are separated by single spaces: tiles("0 1", "2 3") gives four tiles, with
            // ID 2 at x 0, y 1.
            String[] ids = rows[y].split(" ");
            for (int x = 0; x < ids.length; x++) {
                tiles.add(new Tile(new Point(x, y), Integer.parseInt(ids[x])));
            }
        }
        return tiles;
    }

    static Tile tileAt(List<Tile> tiles, int x, int y) {
        for (Tile t : tiles) {
            if (t.Tile_pos.x == x && t.Tile_pos.y == y) {
                return t;
            }
        }
        // A missing tile fails the test and reports its coordinates.
        throw new AssertionError("no tile at " + x + "," + y);
    }
}
