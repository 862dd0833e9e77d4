/*
 * Loads every image in ARGB4444 (16 bits per pixel), the font and the saved level data into static
 * Assets fields on the first update, then switches to the main menu. All of this blocks that one
 * update, and paint draws nothing meanwhile. The other screens read these fields when they are
 * built or drawn, for example the cloud width in the game screen and the font in the level
 * selector, so this screen has to run first.
 */
package com.calmelix.game;

import android.graphics.Typeface;

import com.droidgame.framework.Game;
import com.droidgame.framework.Graphics;
import com.droidgame.framework.Graphics.ImageFormat;
import com.droidgame.framework.Screen;

public class LoadingScreen extends Screen {
    public LoadingScreen(Game game) {
        super(game);
    }

    @Override
    public void update(float deltaTime) {
        Graphics g = game.getGraphics();
        Assets.testtile = g.newImage("testtile.png", ImageFormat.ARGB4444);
        Assets.controller = g.newImage("controller.png", ImageFormat.ARGB4444);
        Assets.player = g.newImage("player.png", ImageFormat.ARGB4444);
        Assets.blood = g.newImage("blood.png", ImageFormat.ARGB4444);
        Assets.bullet = g.newImage("bullet.png", ImageFormat.ARGB4444);
        Assets.background = g.newImage("background.png", ImageFormat.ARGB4444);
        Assets.button = g.newImage("button.png", ImageFormat.ARGB4444);
        Assets.mainmenu = g.newImage("mainmenu.png", ImageFormat.ARGB4444);
        Assets.mute = g.newImage("mute.png", ImageFormat.ARGB4444);
        Assets.nomute = g.newImage("nomute.png", ImageFormat.ARGB4444);
        Assets.pauseScreen = g.newImage("pauseScreen.png", ImageFormat.ARGB4444);
        Assets.gameoverScreen = g.newImage("gameoverScreen.png", ImageFormat.ARGB4444);
        Assets.levelcompScreen = g.newImage("levelcompScreen.png", ImageFormat.ARGB4444);
        Assets.selectorScreen = g.newImage("selectorScreen.png", ImageFormat.ARGB4444);
        Assets.door = g.newImage("door.png", ImageFormat.ARGB4444);
        Assets.levelStar = g.newImage("levelStar.png", ImageFormat.ARGB4444);
        Assets.picon = g.newImage("picon.png", ImageFormat.ARGB4444);
        Assets.cloud = g.newImage("cloud.png", ImageFormat.ARGB4444);

        // The typeface comes from the app's asset manager, which the framework's file IO exposes.
        Assets.font = Typeface.createFromAsset(game.getFileIO().getAssets(),"font.ttf");

        // Saved progress is loaded before leaving, so the menu and the level selector see the
        // stored lock flags and star counts.
        Assets.loadData(game);

        // The screen is replaced here, so the loading runs only once.
        game.setScreen(new MainMenuScreen(game));
    }

    @Override
    public void paint(float deltaTime) {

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
}
