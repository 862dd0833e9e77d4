/*
 * Connects the activity lifecycle to the framework. onCreate builds the frame buffer and every
 * service, then asks the subclass for its first screen. onResume and onPause start and stop the
 * render loop around the screen's own resume and pause. Back presses and screen switches are
 * passed to the current screen.
 */
package com.droidgame.framework.implementation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.droidgame.framework.Audio;
import com.droidgame.framework.FileIO;
import com.droidgame.framework.Game;
import com.droidgame.framework.Graphics;
import com.droidgame.framework.Input;
import com.droidgame.framework.Screen;

/**
 * The activity behind a game: every screen draws into a 1280x800 frame buffer, which the render
 * view shows scaled to the display.
 */
public abstract class AndroidGame extends Activity implements Game {
    public static final int FRAME_WIDTH = 1280;
    public static final int FRAME_HEIGHT = 800;

    AndroidFastRenderView renderView;
    Graphics graphics;
    Audio audio;
    Input input;
    FileIO fileIO;
    Screen screen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // RGB_565 has no alpha and uses 2 bytes per pixel, so the 1280x800 buffer takes 2,048,000
        // bytes.
        Bitmap frameBuffer = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Config.RGB_565);
        renderView = new AndroidFastRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        fileIO = new AndroidFileIO(this);
        audio = new AndroidAudio(this);
        // Input gets the frame size so it can scale view coordinates to frame coordinates.
        input = new AndroidInput(renderView, FRAME_WIDTH, FRAME_HEIGHT);
        // This runs after every service above is set, so the first screen and anything it loads
        // can reach graphics, audio, input and files.
        screen = getInitScreen();
        setContentView(renderView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen resumes before the loop thread starts, so the first update sees a resumed
        // screen.
        screen.resume();
        renderView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The loop thread is joined first, so no update or paint runs while the screen is being
        // paused or disposed.
        renderView.pause();
        screen.pause();
        if (isFinishing()) {
            screen.dispose();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only when a screen ends it, as
        // MainMenuScreen does.
        screen.backButton();
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public FileIO getFileIO() {
        return fileIO;
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public void setScreen(Screen screen) {
        if (screen == null) {
            throw new IllegalArgumentException("Screen must not be null");
        }
        // The old screen is paused and disposed here, but the new one gets no resume call; it
        // simply starts with its next update.
        this.screen.pause();
        this.screen.dispose();
        this.screen = screen;
    }

    public Screen getCurrentScreen() {
        return screen;
    }

    /** The first screen, asked for once when the activity is created. */
    public abstract Screen getInitScreen();
}
