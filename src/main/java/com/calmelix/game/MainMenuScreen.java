/*
 * Main menu screen: each frame, update drains the touch events and acts only on releases inside
 * two fixed boxes, one swapping in the level selector and one toggling the shared mute flag, while
 * paint draws the background, the menu art and the icon that matches that flag.
 */
package com.calmelix.game;

import android.app.Activity;

import com.droidgame.framework.Game;
import com.droidgame.framework.Graphics;
import com.droidgame.framework.Input.TouchEvent;
import com.droidgame.framework.Screen;

import java.util.List;

/**
 * Opens the level selector and flips the sound on and off. The back button leaves the app.
 */
public class MainMenuScreen extends Screen {
    public MainMenuScreen(Game game) {
        super(game);
    }

    @Override
    public void update(float deltaTime) {
        // getTouchEvents returns only the events gathered since the previous frame, so each
        // release is acted on once.
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            // Presses and drags are ignored, so a button fires when the finger lifts.
            if (event.type == TouchEvent.TOUCH_UP) {
                // Hit boxes are where mainmenu.png shows PLAY and where paint puts the mute icon.
                if (event.x > 440 && event.x < 840 && event.y > 400 && event.y < 560) {
                    // setScreen pauses and disposes this screen, and returning skips the rest of
                    // the batch, so no later event lands on a screen that has been replaced.
                    game.setScreen(new LevelSelectorScreen(game));
                    return;
                } else if (event.x > 1150 && event.x < 1270 && event.y > 20 && event.y < 140) {
                    // Assets.isMute is static, so the toggle holds for every screen and for later
                    // menu visits; two releases in the box within one frame cancel each other out.
                    Assets.isMute = !Assets.isMute;
                }
            }
        }
    }

    @Override
    public void paint(float deltaTime) {
        Graphics g = game.getGraphics();
        g.drawImage(Assets.background, 0, 0);
        g.drawImage(Assets.mainmenu, 0, 0);
        if (Assets.isMute) {
            // The icon at 1160, 30 sits inside the 1150 to 1270 by 20 to 140 hit box.
            g.drawImage(Assets.mute, 1160, 30);
        } else {
            g.drawImage(Assets.nomute, 1160, 30);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public void backButton() {
        ((Activity) game).finish();
    }
}
