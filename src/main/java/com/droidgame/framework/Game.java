package com.droidgame.framework;

/**
 * What a screen reaches of the running game: its services and the switch to another screen.
 */
public interface Game {
    Graphics getGraphics();

    Input getInput();

    FileIO getFileIO();

    Audio getAudio();

    void setScreen(Screen screen);
}
