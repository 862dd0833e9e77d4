/*
 * Plays single players on small tile grids built from row strings, stepping doors, tiles, corpses
 * and the player in a fixed order, and checks how deaths, pushed and kicked corpses, crumbling
 * platforms, stars, the exit and wind change positions and flags. The shared lists hold the
 * level's other parts and are filled per case; a dead player put in the corpse list is stepped
 * each update and collides with the living.
 */
package com.calmelix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.graphics.Rect;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Deaths, corpses, crumbling platforms, stars, the exit and wind, on small tile layouts. */
public class PlayerRulesTest extends GameTestBase {
    /**
     * Ten cells per row; with rows starting at y 32, a GROUND row placed fourth has its top at
     * 224.
     */
    static final String EMPTY = "0 0 0 0 0 0 0 0 0 0";
    static final String GROUND = "1 1 1 1 1 1 1 1 1 1";

    List<Tile> tiles;
    List<Player> dead = new ArrayList<Player>();
    List<Wind> winds = new ArrayList<Wind>();
    List<Bullet> bullets = new ArrayList<Bullet>();
    List<Door> doors = new ArrayList<Door>();

    /** A player whose box stands on top of cell (x, y + 1) once it has landed. */
    Player playerAt(int x, int y) {
        // Cells are 64 px and the grid starts at y 32, so cell (1, 1) becomes (64, 96).
        return new Player(CharType.cat, new Point(x * 64, y * 64 + 32), tiles);
    }

    /** Updates the corpses and then the player, as PlayerHandler does. */
    void run(Player player, int updates) {
        for (int i = 0; i < updates; i++) {
            // Doors and tiles step before any player, so every player sees this update's door
            // rectangles and tile states.
            for (Door d : doors) {
                d.Update();
            }
            for (Tile t : tiles) {
                t.Update();
            }
            for (Player p : dead) {
                p.update(14, tiles, dead, winds, bullets, doors);
            }
            player.update(14, tiles, dead, winds, bullets, doors);
        }
    }

    /** A corpse lying on the ground with its box from x 346 to 399. */
    Player corpse() {
        tiles = tiles(EMPTY, EMPTY, EMPTY, GROUND);
        dead.clear();
        Player corpse = playerAt(5, 2);
        // The bullet at (370, 180), where the player at (320, 160) stands, is there to kill it in
        // its one update; clearing the list afterwards keeps it from hitting anyone else.
        bullets.add(new Bullet(new Point(370, 180), true));
        run(corpse, 1);
        bullets.clear();
        dead.add(corpse);
        // Five updates of a player far off at (0, 0) let the body settle on the ground, because
        // run also steps every corpse.
        run(playerAt(0, 0), 5);
        return corpse;
    }

    @Test
    public void spikesLeaveACorpseDeadlyTilesTakeTheBodyAndSolidsCrush() {
        tiles = tiles("0 0 0", "0 0 0", "0 5 0", "1 1 1");
        Player player = playerAt(1, 1);
        run(player, 10);
        assertFalse(player.isAlive);
        assertFalse(player.isDeletable);
        // A spike (5) kills but keeps the body, which rests with its bottom at 180, 20 px into the
        // spike cell that starts at 160.
        assertEquals(180, player.playerRect.bottom);

        tiles = tiles("0 0 0", "0 0 0", "0 4 0", "1 1 1");
        player = playerAt(1, 1);
        run(player, 10);
        assertFalse(player.isAlive);
        // A deadly tile (4) kills and marks the body for removal.
        assertTrue(player.isDeletable);

        tiles = tiles("0 0 0", "0 0 0", "0 0 0", "1 1 1");
        Door door = new Door(1, new Rect(64, 32, 128, 160), 1);
        // The door starts fully open, its bottom at its top of 32, and grows back toward 160 over
        // the standing player: the player is still alive after 15 updates, crushed by 30 and
        // removable by 45.
        door.doorRect.bottom = 32;
        doors.add(door);
        player = playerAt(1, 2);
        run(player, 15);
        assertTrue(player.isAlive);
        run(player, 15);
        assertFalse(player.isAlive);
        run(player, 15);
        assertTrue(player.isDeletable);
    }

    @Test
    public void corpsesArePushedStoodOnAndKicked() {
        Player corpse = corpse();
        // The corpse rests on the ground's top at 224.
        assertEquals(224, corpse.playerRect.bottom);
        Player pusher = playerAt(2, 2);
        for (int i = 0; i < 20; i++) {
            // Move is called before every update of the pushing player.
            pusher.Move(true);
            run(pusher, 1);
        }
        // Pushing moves the corpse right without letting the two boxes overlap.
        assertTrue(corpse.playerRect.left > 346);
        assertTrue(pusher.playerRect.right <= corpse.playerRect.left);

        corpse = corpse();
        Player climber = playerAt(5, 0);
        run(climber, 20);
        assertTrue(climber.isAlive);
        // Dropped from above, the climber ends within 20 px of the corpse's top, standing on it
        // instead of reaching the ground.
        assertTrue(climber.playerRect.bottom < corpse.playerRect.top + 20);

        corpse = corpse();
        Player kicker = playerAt(4, 2);
        kicker.Kick();
        run(kicker, 6);
        // A kick from the next cell moves the corpse more than 50 px in six updates.
        assertTrue(corpse.playerRect.left > 346 + 50);
    }

    @Test
    public void aCrumblingPlatformFallsAfterItIsStoodOn() {
        tiles = tiles("0 0 0", "0 0 0", "0 7 0", "0 0 0");
        Player player = playerAt(1, 1);
        // After landing, the bottom sits on the crumbling tile's top at 160 and the tile (7) still
        // holds; twenty more updates turn it to 0 and, with nothing beneath, the player falls past
        // 200.
        run(player, 10);
        assertEquals(7, tileAt(tiles, 1, 2).ID);
        assertEquals(160, player.playerRect.bottom);
        run(player, 20);
        assertEquals(0, tileAt(tiles, 1, 2).ID);
        assertTrue(player.playerRect.bottom > 200);
    }

    @Test
    public void starsCountAndTheExitWins() {
        tiles = tiles("0 0 0 0 0", "2 0 20 0 3", "1 1 1 1 1");
        // (0, 96) is the entry cell at column 0 of row 1; the loop ends as soon as win is set,
        // capped at 30 updates.
        PlayerHandler handler = new PlayerHandler(3, new Point(0, 96), tiles);
        for (int i = 0; i < 30 && !handler.win; i++) {
            handler.currentPlayer.Move(true);
            handler.update(14, tiles, winds, bullets, doors);
        }
        assertTrue(handler.win);
        assertEquals(1, handler.starCount);
        // The star (20) is taken, counted and cleared to 0 on the way to the exit (3).
        assertEquals(0, tileAt(tiles, 2, 1).ID);
    }

    @Test
    public void windLiftsAndBlowsThePlayer() {
        tiles = tiles(EMPTY, EMPTY, EMPTY, GROUND);
        Wind up = new Wind();
        // Wind with direction 1 over everything above the ground lifts the player more than 20 px
        // off it within ten updates.
        up.windRect = new Rect(0, 0, 640, 224);
        up.direction = 1;
        winds.add(up);
        Player player = playerAt(1, 2);
        run(player, 10);
        assertTrue(player.playerRect.bottom < 224 - 20);

        // The same Wind object is in the list, so changing its direction changes what the next run
        // sees; with direction 3 the left edge goes from 64 to 150, written as 90 + 4 × 15, in
        // four updates.
        up.direction = 3;
        player = playerAt(1, 2);
        run(player, 4);
        assertEquals(90 + 4 * 15, player.playerRect.left);
    }
}
