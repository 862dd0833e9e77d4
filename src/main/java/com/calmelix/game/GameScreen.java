/*
 * Runs one level of play for Assets.currentLevel. It builds the map, fans, bullets, clouds and
 * player, then drives a four-state machine (Ready, Running, Paused, GameOver) in update and draws
 * the matching screen in paint. In Running, the touch buttons steer the current player, then the
 * map, fans, bullets, player and clouds update in that order. A win or a game over switches to
 * GameOver, where the next touch-up saves progress through Assets and opens the level selector.
 * Pause and the back button turn Running into Paused, whose menu either resumes or saves and
 * returns to the main menu.
 */
package com.calmelix.game;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.droidgame.framework.Game;
import com.droidgame.framework.Graphics;
import com.droidgame.framework.Input.TouchEvent;
import com.droidgame.framework.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameScreen extends Screen {
    /**
     * Ready lasts at most one update, because updateReady moves straight to Running without
     * looking at the touches.
     */
    enum GameState {
        Ready,
        Running,
        Paused,
        GameOver
    }

    GameState state = GameState.Ready;

    //Screen stuff
    int screenWidth = 1280;
    /**
     * screenWidth bounds the x of the starting clouds; the buttons and touch areas use fixed
     * coordinates laid out for 1280 by 800.
     */
    int screenHeight = 800;

    //Screen
    Paint paint, paint2;

    Map map;
    FanHandler fans;
    BulletHandler bulletHandler;
    List<Cloud> clouds;
    PlayerHandler playerHandler;

    //Controls
    TouchButton leftButton;
    TouchButton rightButton;
    TouchButton jumpButton;
    TouchButton kickButton;

    // Game specific
    int backgroundPos;

    public GameScreen(Game game) {
        super(game);

        // Initialize game objects here
        paint = new Paint();
        paint.setTextSize(30);
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);

        paint2 = new Paint();
        paint2.setTextSize(70);
        paint2.setTypeface(Typeface.DEFAULT);
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setAntiAlias(true);
        paint2.setColor(Color.RED);

        // The map reads the level files for Assets.currentLevel and has to exist before
        // playerHandler, which takes its spawn point and tile list from it.
        map = new Map(game, Assets.currentLevel);
        fans = new FanHandler();
        bulletHandler = new BulletHandler();
        // The list has to exist before generateStartCloud adds to it, and Assets.cloud must
        // already be loaded for its width.
        clouds = new ArrayList<Cloud>();
        generateStartCloud();
        playerHandler = new PlayerHandler(10,
                                          map.GetSpawnPos(),
                                          map.tileList);
        // Rect takes left, top, right, bottom in screen pixels: move-left and move-right sit on
        // the left edge, kick above jump on the right edge.
        leftButton = new TouchButton(new Rect(0, 450, 135, 570),
                true,
                game);
        rightButton = new TouchButton(new Rect(0, 610, 135, 730),
                true,
                game);
        jumpButton = new TouchButton(new Rect(1150, 610, 1280, 730),
                true,
                game);
        kickButton = new TouchButton(new Rect(1150, 450, 1280, 570),
                true,
                game);
        // Initialize misc variables
        backgroundPos = 0;

        // The theme only starts when sound is on; nullify stops it whenever this screen is left.
        if(!Assets.isMute) {
            Assets.theme.play();
        }
    }

    @Override
    public void update(float deltaTime) {
        // The event list is fetched once per frame and handed to whichever state handler runs, so
        // every button reads the same batch.
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        // Flow control
        // Update based on state
        if (state == GameState.Ready)
            updateReady(touchEvents);
        // Ready is a separate if, not else-if, so Ready turns into Running and runs a full running
        // update at once. The rest are else-if, so a level won or lost in this frame shows its
        // screen before a touch in this frame's events can dismiss it.
        if (state == GameState.Running)
            updateRunning(touchEvents,deltaTime);
        else if (state == GameState.Paused)
            updatePaused(touchEvents);
        else if (state == GameState.GameOver)
            updateGameOver(touchEvents);
    }

    private void updateReady(List<TouchEvent> touchEvents) {
        state = GameState.Running;
    }

    private void updateRunning(List<TouchEvent> touchEvents, float deltaTime) {

        // Because of the else-if, left wins when both direction buttons are down, and Move is not
        // called when neither is.
        if (leftButton.getState(touchEvents)) {
            playerHandler.currentPlayer.Move(false);
        }
        else if (rightButton.getState(touchEvents)) {
            playerHandler.currentPlayer.Move(true);
        }

        if(jumpButton.getState(touchEvents)) {
            playerHandler.currentPlayer.Jump();
        }

        if(kickButton.getState(touchEvents)) {
            playerHandler.currentPlayer.Kick();
        }

        // Update stuff
        map.Update();
        // Each call to convertDoors builds a fresh list of rectangles from the current doors, so
        // fans and bullets see this frame's door state.
        fans.update(map.tileList,convertDoors());
        bulletHandler.update(map.tileList,convertDoors());

        // Player stuff
        playerHandler.update(14,map.tileList,fans.windList, bulletHandler.bullets,map.doors.doorList);

        // Other stuff
        backgroundHandler();

        // This is checked after all updates, so the GameOver screen first handles touches on the
        // next frame.
        if(playerHandler.win || playerHandler.gameover) {
            state = GameState.GameOver;
        }
    }

    private void updatePaused(List<TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            if (event.type == TouchEvent.TOUCH_UP) {
                // The bounds are strict, so a touch exactly on an edge hits neither area; the
                // first area resumes, the second saves, frees the level and opens the main menu.
                if (event.x > 335 && event.x < 940 && event.y > 330 && event.y < 460) {
                    state = GameState.Running;
                } else if (event.x > 290 && event.x < 1000 && event.y > 550 && event.y < 670) {
                    Assets.saveData(game);
                    nullify();
                    game.setScreen(new MainMenuScreen(game));
                }
            }
        }
    }

    private void updateGameOver(List<TouchEvent> touchEvents) {
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            if (event.type == TouchEvent.TOUCH_UP) {
                // Stars are stored at levelsData index level-1 and only replaced by a higher
                // count: a stored 1 and an earned 3 give 3, while a stored 3 and an earned 2 keep
                // 3.
                if(playerHandler.win) {
                    if(Assets.levelsData.get(Assets.currentLevel-1).starCount < playerHandler.starCount) {
                        Assets.levelsData.get(Assets.currentLevel - 1).starCount = playerHandler.starCount;
                    }
                    unlockLevel();
                }
                Assets.saveData(game);
                nullify();
                game.setScreen(new LevelSelectorScreen(game));
                // Returning stops the loop, so only the first touch-up acts once the screen has
                // been replaced.
                return;
            }
        }
    }

    @Override
    public void paint(float deltaTime) {
        // Draw the UI for the current state.
        if (state == GameState.Ready)
            drawReadyUI();
        if (state == GameState.Running)
            drawRunningUI();
        if (state == GameState.Paused)
            drawPausedUI();
        if (state == GameState.GameOver)
            drawGameOverUI();

    }

    /**
     * Stops the music and drops this screen's references to its paints, map and handlers before
     * another screen takes over.
     */
    private void nullify() {

        // Set all variables to null. You will be recreating them in the
        // constructor.
        Assets.theme.stop();

        paint = null;
        paint2 = null;
        map = null;
        fans = null;
        bulletHandler = null;
        playerHandler = null;

        // Call garbage collector to clean up memory.
        System.gc();
    }

    private void drawReadyUI() {
        Graphics g = game.getGraphics();

        g.drawARGB(125, 0, 0, 0);
    }

    /**
     * Drawing goes back to front: sky colour, clouds, map, player, fans, bullets, then the
     * controller overlay on top of everything.
     */
    private void drawRunningUI() {
        Graphics g = game.getGraphics();

        g.drawARGB(255, 85, 157, 204);
        for(Cloud c : clouds) {
            c.draw(game);
        }
        map.draw(game);
        playerHandler.draw(game);
        fans.draw(game);
        bulletHandler.draw(game);
        g.drawImage(Assets.controller, 0, 0);
    }

    private void drawPausedUI() {
        Graphics g = game.getGraphics();
        // Darken the entire screen so you can display the Paused screen.
        drawRunningUI();
        // Alpha 125 out of 255 dims the running scene to about half before the pause image is laid
        // over it.
        g.drawARGB(125, 0, 0, 0);

        g.drawImage(Assets.pauseScreen, 0, 0);
    }

    private void drawGameOverUI() {
        Graphics g = game.getGraphics();

        drawRunningUI();
        g.drawARGB(125, 0, 0, 0);

        if(playerHandler.win) {
            g.drawImage(Assets.levelcompScreen, 0, 0);
        }
        else {
            g.drawImage(Assets.gameoverScreen, 0, 0);
        }
    }

    @Override
    public void pause() {
        // Only a running game pauses; Ready, Paused and GameOver stay as they are.
        if (state == GameState.Running)
            state = GameState.Paused;
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public void backButton() {
        pause();
    }

    private void backgroundHandler() {

        Random rnd = new Random();

        // nextInt(200) == 1 gives a 1 in 200 chance per update, with at most five clouds; a new
        // cloud starts just off the left edge (x = minus its width) with y from 0 to 299.
        if (rnd.nextInt(200) == 1 && clouds.size() < 5) {

            Cloud c = new Cloud(rnd.nextDouble(),
                    rnd.nextInt(2)+1,
                    new Point(0-Assets.cloud.getWidth(), rnd.nextInt(300)));
            clouds.add(c);
        }

        // Finished clouds are collected first and removed afterwards, because removing from clouds
        // inside its own for-each would throw ConcurrentModificationException.
        List<Cloud> delClouds = new ArrayList<Cloud>();

        for (Cloud c : clouds) {
            c.update();
            if (c.isDeletable) {
                delClouds.add(c);
            }
        }
        for (Cloud c : delClouds) {
            clouds.remove(c);
        }
        delClouds.clear();
    }

    private void generateStartCloud() {
        Random rnd = new Random();

        // The three starting clouds are placed fully on screen: x runs from 0 to screenWidth minus
        // the cloud width, minus one.
        for (int i = 0; i < 3; i++) {
            Cloud c = new Cloud(rnd.nextDouble(),
                    rnd.nextInt(2)+1,
                    new Point(rnd.nextInt(screenWidth-Assets.cloud.getWidth()), rnd.nextInt(300)));
            clouds.add(c);
        }
    }

    private List<Rect> convertDoors() {
        List<Rect> doors = new ArrayList<Rect>();
        for(Door d : map.doors.doorList) {
            doors.add(d.doorRect);
        }
        return doors;
    }

    private void unlockLevel() {
        // With levelsData indexed by level-1, index currentLevel is the next level; on the last
        // level there is no next entry, so nothing is unlocked.
        if(Assets.currentLevel != Assets.maxLevel) {
            if (Assets.levelsData.get(Assets.currentLevel).isLocked) {
                Assets.levelsData.get(Assets.currentLevel).isLocked = false;
            }
        }
    }

}
