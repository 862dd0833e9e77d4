/*
 * Builds maps from small level and data texts served by a minimal Game, then checks the parsed
 * tiles, doors and buttons, how a pressed plate drives a door and a fan, how doors slide, how far
 * fan wind reaches, how shooter bullets travel, and that every shipped level parses into a
 * consistent map. Cells are 64 px and the first row starts at y 32, which is why spawn, door and
 * button positions all carry a 32 offset.
 */
package com.calmelix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.graphics.Rect;

import com.droidgame.framework.Audio;
import com.droidgame.framework.FileIO;
import com.droidgame.framework.Game;
import com.droidgame.framework.Graphics;
import com.droidgame.framework.Input;
import com.droidgame.framework.Screen;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Map reading, buttons, doors, fans and shooters, and the shipped level files. */
public class LevelPartsTest extends GameTestBase {

    /** A game whose asset files hold the given level and data text. */
    static Game gameWith(String level, String data) {
        // Any asset name ending in data.txt gets the data text and every other name gets the level
        // text, so the level number given to Map does not pick the content.
        FileIO files = new FileIO() {
            public InputStream readAsset(String file) {
                return new ByteArrayInputStream((file.endsWith("data.txt") ? data : level).getBytes());
            }

            public AssetManager getAssets() {
                return null;
            }

            public SharedPreferences getSharedPref() {
                return null;
            }
        };
        // Only getFileIO returns something; graphics, input, audio and shared preferences are
        // null, so this game only suits code that reads asset files.
        return new Game() {
            public Graphics getGraphics() {
                return null;
            }

            public Input getInput() {
                return null;
            }

            public FileIO getFileIO() {
                return files;
            }

            public Audio getAudio() {
                return null;
            }

            public void setScreen(Screen screen) {
            }
        };
    }

    /**
     * Three rows of five cells: a plate (13) at column 1 and a fan (8) at column 4 on row 0, an
     * empty row, and the entry (2) at column 0 of row 2 on a floor of 1s.
     */
    static final String LEVEL = "0 13 0 0 8\n0 0 0 0 0\n2 1 1 1 1\n";
    /**
     * A door block, a blank line, a button block and a blank line; the first door spans from its
     * (128, 32) cell to the bottom right of its (128, 96) cell, which gives Rect(128, 32, 192,
     * 160).
     */
    static final String DATA = "1 128 32 128 96 1\n2 192 32 192 32 3\n\n101 64 32 1 0 0\n1 64 32 0 256 32\n\n";

    @Test
    public void mapReadsTilesDoorsAndButtons() {
        Map map = new Map(gameWith(LEVEL, DATA), 7);
        assertEquals(15, map.tileList.size());
        // The entry cell at column 0, row 2 has its top left at (0, 32 + 2 × 64) = (0, 160).
        assertEquals(new Point(0, 160), map.GetSpawnPos());
        assertEquals(2, map.doors.doorList.size());
        assertEquals(new Rect(128, 32, 192, 160), map.doors.doorList.get(0).doorRect);
        assertEquals(3, map.doors.doorList.get(1).doorDirection);
        assertEquals(2, map.buttons.buttonList.size());
        Button doorButton = map.buttons.buttonList.get(0);
        assertTrue(doorButton.isDoorButton);
        assertEquals(new Point(64, 32), doorButton.buttonPos);
        Button fanButton = map.buttons.buttonList.get(1);
        assertFalse(fanButton.isDoorButton);
        assertEquals(new Point(256, 32), fanButton.relatedFanPos);

        // With a blank first line the door block is empty, the next line becomes the only button,
        // and the line after the second blank is never read.
        Map noDoors = new Map(gameWith(LEVEL, "\n1 64 32 0 256 32\n\n101 64 32 1 0 0\n"), 7);
        assertTrue(noDoors.doors.doorList.isEmpty());
        assertEquals(1, noDoors.buttons.buttonList.size());
    }

    @Test
    public void aPressedPlateOpensItsDoorAndSwitchesItsFan() {
        Map map = new Map(gameWith(LEVEL, DATA), 7);
        Door door = map.doors.doorList.get(0);
        Tile plate = tileAt(map.tileList, 1, 0);
        Tile fan = tileAt(map.tileList, 4, 0);
        // Setting the plate on directly is enough: one Update opens door 1, the one paired with
        // button 101, leaves door 2 closed and turns the fan on.
        plate.isON = true;
        map.Update();
        assertFalse(door.isClosed);
        assertTrue(map.doors.doorList.get(1).isClosed);
        assertTrue(fan.isON);
        // One Update moves the door's bottom edge 5 px, from 160 to 155, and releasing the plate
        // brings it back in one more.
        assertEquals(155, door.doorRect.bottom);
        plate.isON = false;
        map.Update();
        assertTrue(door.isClosed);
        assertFalse(fan.isON);
        assertEquals(160, door.doorRect.bottom);
    }

    @Test
    public void doorsSlideOneEdgeBetweenClosedAndOpen() {
        // Each direction moves a different edge; 40 updates must be enough to empty the 64x128
        // rectangle and then to restore it exactly.
        for (int direction = 1; direction <= 4; direction++) {
            Door door = new Door(1, new Rect(64, 96, 128, 224), direction);
            door.isClosed = false;
            for (int i = 0; i < 40; i++) {
                door.Update();
            }
            assertTrue("direction " + direction, door.doorRect.isEmpty());
            door.isClosed = true;
            for (int i = 0; i < 40; i++) {
                door.Update();
            }
            assertEquals(new Rect(64, 96, 128, 224), door.doorRect);
        }
    }

    @Test
    public void windReachIsTrimmedByWallsAndDoorsAndEndsWithTheFan() {
        // One column of eight cells with the fan (8) at the bottom, row 7, spanning y 480 to 544.
        String[] open = {"0", "0", "0", "0", "0", "0", "0", "8"};
        List<Tile> tiles = tiles(open);
        Tile fan = tileAt(tiles, 0, 7);
        fan.isON = true;
        FanHandler fans = new FanHandler();
        fans.update(tiles, Collections.<Rect>emptyList());
        // The wind covers the fan's own cell and five cells above it, up to row 2 at y 160, even
        // though rows 0 and 1 are open too.
        assertEquals(new Rect(0, 160, 64, 544), fans.windList.get(0).windRect);

        // The 14 at row 4 lets wind through while the 1 at row 3 stops it, so the top becomes 288,
        // the top of row 4.
        tileAt(tiles, 0, 4).ID = 14;
        tileAt(tiles, 0, 3).ID = 1;
        fans = new FanHandler();
        fans.update(tiles, Collections.<Rect>emptyList());
        assertEquals(288, fans.windList.get(0).windRect.top);

        fans = new FanHandler();
        // A door rectangle over row 5 trims the wind further, down to the door's bottom at 416.
        fans.update(tiles, Collections.singletonList(new Rect(0, 352, 64, 416)));
        assertEquals(416, fans.windList.get(0).windRect.top);

        // After the fan is switched off the same handler is updated twice before its list is
        // expected to be empty.
        fan.isON = false;
        fans.update(tiles, Collections.<Rect>emptyList());
        fans.update(tiles, Collections.<Rect>emptyList());
        assertTrue(fans.windList.isEmpty());
    }

    @Test
    public void eachShooterKeepsOneBulletUntilAWallADoorOrAPlayerTakesIt() {
        // Row 1 holds a shooter (12) at column 0 and a wall (1) at column 7, whose left side is x
        // 448.
        List<Tile> tiles = tiles("0 0 0", "12 0 0 0 0 0 0 1", "0 0 0");
        BulletHandler shooter = new BulletHandler();
        List<Rect> noDoors = Collections.<Rect>emptyList();
        shooter.update(tiles, noDoors);
        Bullet first = shooter.bullets.get(0);
        int x = first.bulletRect.left;
        // A second update moves the same bullet 12 px right instead of firing another.
        shooter.update(tiles, noDoors);
        assertEquals(1, shooter.bullets.size());
        assertEquals(x + 12, first.bulletRect.left);
        // The loop ends as soon as the bullet leaves the list; the bound of 40 only keeps a
        // failing case from running on.
        for (int i = 0; i < 40 && shooter.bullets.contains(first); i++) {
            shooter.update(tiles, noDoors);
        }
        assertFalse(shooter.bullets.contains(first));
        assertTrue(first.bulletRect.right > 7 * 64);

        shooter = new BulletHandler();
        List<Rect> door = Collections.singletonList(new Rect(192, 96, 256, 160));
        for (int i = 0; i < 12; i++) {
            shooter.update(tiles, door);
        }
        // With a door over column 3 of row 1 starting at x 192, twelve updates leave the bullet's
        // right edge below 200.
        assertTrue(shooter.bullets.get(0).bulletRect.right < 200);

        shooter = new BulletHandler();
        for (int i = 0; i < 5; i++) {
            shooter.update(tiles, noDoors);
        }
        // The fox is placed at (64, 128), inside row 1 where five updates have carried the bullet;
        // one update with that list kills it and marks the bullet for removal.
        Player player = new Player(CharType.fox, new Point(64, 128), tiles);
        player.update(14, tiles, new ArrayList<Player>(), new ArrayList<Wind>(), shooter.bullets, null);
        assertFalse(player.isAlive);
        assertTrue(shooter.bullets.get(0).isDeletable);
    }

    @Test
    public void everyShippedLevelHasOneEntryAnExitAndMatchingButtons() throws IOException {
        for (int n = 1; n <= Assets.maxLevel; n++) {
            // Opening and closing the data file first makes a missing file fail here with an
            // IOException.
            game.getFileIO().readAsset("levels/level" + n + "data.txt").close();
            Map map = new Map(game, n);
            // Every shipped level must parse into 240 cells holding exactly one entry (2) and one
            // exit (3).
            assertEquals("level " + n, 240, map.tileList.size());
            int entries = 0, exits = 0;
            for (Tile t : map.tileList) {
                entries += t.ID == 2 ? 1 : 0;
                exits += t.ID == 3 ? 1 : 0;
            }
            assertEquals("level " + n, 1, entries);
            assertEquals("level " + n, 1, exits);
            for (Button b : map.buttons.buttonList) {
                // Each button must sit on a plate (13); a door button's ID minus 100 must match
                // some door's ID, and a fan button must point at a tile with ID 8, 9 or 10.
                assertEquals("level " + n, 13, idAt(map, b.buttonPos));
                if (b.isDoorButton) {
                    boolean found = false;
                    for (Door d : map.doors.doorList) {
                        found |= d.doorID == b.buttonID - 100;
                    }
                    assertTrue("level " + n, found);
                } else {
                    int fan = idAt(map, b.relatedFanPos);
                    assertTrue("level " + n, fan >= 8 && fan <= 10);
                }
            }
        }
    }

    /**
     * Finds a tile by its top-left corner; -1 means no tile starts there, which fails every check
     * that uses the result.
     */
    private static int idAt(Map map, Point topLeft) {
        for (Tile t : map.tileList) {
            if (t.tileRect.left == topLeft.x && t.tileRect.top == topLeft.y) {
                return t.ID;
            }
        }
        return -1;
    }
}
