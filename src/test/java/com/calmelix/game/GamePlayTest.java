/*
 * Each test drives the real activity from GameTestBase with taps, back presses and frame steps,
 * then checks screen changes, the shared Assets statics and the level screen's player handler.
 * Some tests change tiles of the loaded level map before stepping, and winLevel1 is reused
 * wherever a won level 1 is needed.
 */
package com.calmelix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.droidgame.framework.Sound;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** One test for each thing the game offers, run as a user would through USGame's screens. */
public class GamePlayTest extends GameTestBase {

    /**
     * The activity acts on the back key when it is released, so both the down and the up are sent.
     */
    private void back() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Holds RIGHT through level 1 (entry at the left, one star, exit at the right). */
    private GameScreen winLevel1() {
        GameScreen level = startLevel(1);
        touch(android.view.MotionEvent.ACTION_DOWN, 60, 670);
        // The loop stops as soon as the win flag is set; 150 frames is an upper bound so the loop
        // cannot run forever.
        for (int i = 0; i < 150 && !level.playerHandler.win; i++) {
            step(1);
        }
        touch(android.view.MotionEvent.ACTION_UP, 60, 670);
        return level;
    }

    @Test
    public void startLoadsEverythingAndOpensTheMainMenu() {
        // After launch and one frame, the loading screen has already given way to the main menu.
        assertTrue(screen() instanceof MainMenuScreen);
        assertNotNull(Assets.theme);
        assertNotNull(Assets.death);
        assertNotNull(Assets.font);
        assertEquals(1152, Assets.testtile.getWidth());
        assertEquals(337, Assets.player.getHeight());
        assertEquals(30, Assets.levelsData.size());
    }

    @Test
    public void mainMenuMutesOpensTheSelectorAndLeaves() {
        // The point 1200, 80 lies inside the mute box, x 1150 to 1270 and y 20 to 140, so each tap
        // flips Assets.isMute.
        tap(1200, 80);
        assertTrue(Assets.isMute);
        tap(1200, 80);
        assertFalse(Assets.isMute);
        back();
        // backButton finishes the activity, but the menu stays the current screen, so the next tap
        // still reaches it.
        assertTrue(game.isFinishing());
        // The point 640, 480 falls inside the PLAY box, x 440 to 840 and y 400 to 560.
        tap(640, 480);
        assertTrue(screen() instanceof LevelSelectorScreen);
    }

    @Test
    public void selectorStepsWithinTheLevelsAndStartsOnlyOpenOnes() {
        tap(640, 480);
        LevelSelectorScreen selector = (LevelSelectorScreen) screen();
        // Stepping back from level 1 leaves the selection at 1.
        tap(90, 400);
        assertEquals(1, selector.currentLevel);
        // 31 forward steps from level 1 would pass 30 without a bound; the check shows the
        // selector stops at the last of the 30 levels.
        for (int i = 0; i < 31; i++) {
            tap(1200, 400);
        }
        assertEquals(30, selector.currentLevel);
        assertTrue(selector.isLocked);
        // Level 30 is locked, so the start tap leaves the selector in place.
        tap(1150, 750);
        assertTrue(screen() instanceof LevelSelectorScreen);
        tap(200, 750);
        assertTrue(screen() instanceof MainMenuScreen);
        // Assets.currentLevel is back at 1 after leaving, and the reopened selector then starts
        // level 1.
        assertEquals(1, Assets.currentLevel);
        tap(640, 480);
        tap(1150, 750);
        assertEquals(1, ((GameScreen) screen()).map.levelNumber);
    }

    @Test
    public void aLevelIsPlayedToAWin() {
        GameScreen level = winLevel1();
        assertTrue(level.playerHandler.win);
        assertEquals(1, level.playerHandler.starCount);
        assertEquals(GameScreen.GameState.GameOver, level.state);
        assertFalse(level.clouds.isEmpty());
    }

    @Test
    public void spikesLeaveACorpseAndTheNextPlayerSpawns() {
        GameScreen level = startLevel(1);
        // The loaded map is changed in place, so only this run sees the new tile.
        tileAt(level.map.tileList, 6, 11).ID = 5;
        Player first = level.playerHandler.currentPlayer;
        touch(android.view.MotionEvent.ACTION_DOWN, 60, 670);
        step(60);
        assertEquals(1, level.playerHandler.deadPlayers.size());
        assertTrue(level.playerHandler.deadPlayers.contains(first));
        // The dead player stays in deadPlayers and is not marked for removal.
        assertFalse(first.isDeletable);
        assertNotSame(first, level.playerHandler.currentPlayer);
    }

    @Test
    public void tenPlayersAreSpentBeforeTheLevelIsLost() {
        GameScreen level = startLevel(1);
        // With these two tiles changed, each new player dies in turn until none are left.
        tileAt(level.map.tileList, 2, 11).ID = 4;
        tileAt(level.map.tileList, 3, 11).ID = 4;
        List<Player> players = new ArrayList<Player>();
        for (int i = 0; i < 100 && !level.playerHandler.gameover; i++) {
            if (!players.contains(level.playerHandler.currentPlayer)) {
                players.add(level.playerHandler.currentPlayer);
                // Every new player starts with its left edge at 2 * 64 + 26 = 154.
                assertEquals(2 * 64 + 26, level.playerHandler.currentPlayer.playerRect.left);
            }
            step(1);
        }
        // Ten distinct players were used before gameover was set.
        assertEquals(10, players.size());
        assertTrue(level.playerHandler.gameover);
        assertEquals(GameScreen.GameState.GameOver, level.state);
        // After game over, a tap at 640, 400 returns to the selector, and level 2, at index 1,
        // stays locked.
        tap(640, 400);
        assertTrue(screen() instanceof LevelSelectorScreen);
        assertTrue(Assets.levelsData.get(1).isLocked);
    }

    @Test
    public void pauseResumesOrSavesAndLeaves() {
        GameScreen level = startLevel(1);
        // Back during play pauses the level rather than leaving it.
        back();
        assertEquals(GameScreen.GameState.Paused, level.state);
        tap(600, 400);
        assertEquals(GameScreen.GameState.Running, level.state);
        // The activity's own pause also pauses the level, through AndroidGame.onPause and the
        // screen's pause.
        controller.pause();
        assertEquals(GameScreen.GameState.Paused, level.state);
        controller.resume();
        // Leaving from the pause menu writes the level1Stars key to the default preferences.
        tap(600, 600);
        assertTrue(screen() instanceof MainMenuScreen);
        assertTrue(game.getFileIO().getSharedPref().contains("level1Stars"));
    }

    @Test
    public void aWinKeepsTheBestStarsAndUnlocksTheNextLevel() {
        winLevel1();
        // One more frame after the win moves the game to the selector.
        step(1);
        assertTrue(screen() instanceof LevelSelectorScreen);
        assertEquals(1, Assets.levelsData.get(0).starCount);
        assertFalse(Assets.levelsData.get(1).isLocked);

        // A stored best of 3 must survive a later win with one star.
        Assets.levelsData.get(0).starCount = 3;
        winLevel1();
        step(1);
        assertEquals(3, Assets.levelsData.get(0).starCount);
    }

    @Test
    public void progressIsReadBackAtTheNextStart() {
        winLevel1();
        step(1);
        // Pause, stop and destroy end the activity completely, and levelsData is cleared, so the
        // values checked next must come from what was saved.
        controller.pause().stop().destroy();
        Assets.levelsData = null;
        launch();
        assertFalse(Assets.levelsData.get(1).isLocked);
        assertTrue(Assets.levelsData.get(2).isLocked);
        assertEquals(1, Assets.levelsData.get(0).starCount);
    }

    @Test
    public void themeAndDeathSoundAreSilentWhileMuted() {
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // ASSERT makes any MediaPlayer call made in a wrong state fail the test, so
            // AndroidMusic's stop and re-prepare cycle is checked as well.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(player);
        });
        // The game is launched again so the listener sees the players created while Assets.load
        // runs.
        launch();
        int[] deaths = {0};
        Sound death = Assets.death;
        // Wraps the death sound so it counts plays while still playing the real sound.
        Assets.death = volume -> {
            deaths[0]++;
            death.play(volume);
        };
        // The first player created is taken to be the theme.
        MediaPlayer theme = players.get(0);

        Assets.isMute = true;
        GameScreen level = startLevel(1);
        tileAt(level.map.tileList, 2, 11).ID = 4;
        tileAt(level.map.tileList, 3, 11).ID = 4;
        step(10);
        assertFalse(theme.isPlaying());
        assertEquals(0, deaths[0]);

        Assets.isMute = false;
        level = startLevel(1);
        assertTrue(theme.isPlaying());
        tileAt(level.map.tileList, 2, 11).ID = 4;
        tileAt(level.map.tileList, 3, 11).ID = 4;
        step(10);
        assertTrue(deaths[0] > 0);
        back();
        // Quitting the level from the pause menu stops the theme, and the next level start plays
        // it again.
        tap(600, 600);
        assertFalse(theme.isPlaying());
        startLevel(1);
        assertTrue(theme.isPlaying());
    }
}
