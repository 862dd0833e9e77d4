/*
 * Lets the player pick a level. It shows the level number in red when locked or green when open,
 * with zero to three stars, over a scrolling background. Touch areas step the number down or up,
 * go back to the main menu, or start an unlocked level. currentLevel is a local copy of
 * Assets.currentLevel, and checkLevel reloads isLocked and starCount from Assets.levelsData each
 * time the number changes. Only starting a game or going back writes Assets.currentLevel.
 */
package com.calmelix.game;

import android.graphics.Color;
import android.graphics.Paint;

import com.droidgame.framework.Game;
import com.droidgame.framework.Graphics;
import com.droidgame.framework.Input.TouchEvent;
import com.droidgame.framework.Screen;

import java.util.List;

public class LevelSelectorScreen extends Screen {
    Paint paint, paint2;

    int bgPos;

    /**
     * This is the number on show, starting at Assets.currentLevel and kept between 1 and
     * Assets.maxLevel by the arrow areas.
     */
    int currentLevel;
    boolean isLocked;
    int starCount;

    public LevelSelectorScreen(Game game) {
        super(game);

        // Initialize game objects here
        paint = new Paint();
        paint.setTextSize(300);
        paint.setTypeface(Assets.font);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);

        paint2 = new Paint();
        paint2.setTextSize(300);
        paint2.setTypeface(Assets.font);
        paint2.setTextAlign(Paint.Align.CENTER);
        paint2.setAntiAlias(true);
        paint2.setColor(Color.GREEN);

        bgPos = 0;

        currentLevel = Assets.currentLevel;

        checkLevel();
    }

    @Override
    public void update(float deltaTime) {
        // Passing true scrolls the background right by one pixel per update, whether or not there
        // is a touch.
        bgHandler(true);
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            if (event.type == TouchEvent.TOUCH_UP) {
                if (event.x > 0 && event.x < 185 && event.y > 300 && event.y < 500) {
                    if (currentLevel > 1) {
                        currentLevel--;
                        checkLevel();
                    }
                } else if (event.x > 1090 && event.x < 1280 && event.y > 300 && event.y < 500) {
                    if (currentLevel < Assets.maxLevel) {
                        currentLevel++;
                        checkLevel();
                    }
                } else if (event.x > 0 && event.x < 410 && event.y > 710 && event.y < 800) {
                    // Going back to the main menu resets the shared level to 1.
                    Assets.currentLevel = 1;
                    game.setScreen(new MainMenuScreen(game));
                }
                else if (event.x > 1030 && event.x < 1280 && event.y > 710 && event.y < 800) {
                    // A touch on Play while a locked level is shown is ignored.
                    if(!isLocked) {
                        Assets.currentLevel = currentLevel;
                        game.setScreen(new GameScreen(game));
                    }
                }
            }
        }
    }

    @Override
    public void paint(float deltaTime) {
        Graphics g = game.getGraphics();

        // Draw
        g.drawImage(Assets.background, bgPos, 0);
        // A second copy is drawn one image width to the left of the first, so the two cover the
        // gap as bgPos moves and wraps.
        g.drawImage(Assets.background, bgPos-Assets.background.getWidth(), 0);
        g.drawImage(Assets.selectorScreen, 0, 0);

        if(isLocked) {
            g.drawString(currentLevel + "", 640, 550, paint);
        }
        else {
            g.drawString(currentLevel + "", 640, 550, paint2);
        }

        // Stars

        if(starCount == 1) {
            // One star is centred on x = 640; with a width of 50 it is drawn at 615.
            g.drawImage(Assets.levelStar, 640 - (Assets.levelStar.getWidth()/2), 560);
        }
        else if (starCount == 2){

            // Two stars leave 20 pixels between them, centred on 640: with a width of 50 they are
            // drawn at 580 and 650.
            g.drawImage(Assets.levelStar, 640 - Assets.levelStar.getWidth() - 10, 560);
            g.drawImage(Assets.levelStar, 640 + 10, 560);
        }

        else if (starCount == 3){

            // The middle star is centred and the outer ones sit 20 pixels away: with a width of 50
            // they are drawn at 545, 615 and 685.
            g.drawImage(Assets.levelStar, 640 - Assets.levelStar.getWidth() - 20 - (Assets.levelStar.getWidth()/2), 560);
            g.drawImage(Assets.levelStar, 640 - (Assets.levelStar.getWidth()/2), 560);
            g.drawImage(Assets.levelStar, 640 + (Assets.levelStar.getWidth()/2) + 20, 560);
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

    }

    /**
     * True steps one pixel right and false steps ten left; the position wraps, so 1281 becomes 0
     * and -1 becomes 1280.
     */
    private void bgHandler(boolean direction) {

        if(direction) {
            bgPos += 1;
        }
        else {
            bgPos -= 10;
        }

        if(bgPos > 1280) {
            bgPos = 0;
        }
        else if (bgPos < 0) {
            bgPos = 1280;
        }
    }

    /**
     * Every entry is scanned and the last match wins; if no entry has this number, isLocked and
     * starCount keep their previous values.
     */
    private void checkLevel() {
        for(LevelData ld : Assets.levelsData) {
            if(ld.levelNumber == currentLevel) {
                isLocked = ld.isLocked;
                starCount = ld.starCount;
            }
        }
    }
}
