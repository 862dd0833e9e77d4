package com.calmelix.game;

import com.droidgame.framework.Screen;
import com.droidgame.framework.implementation.AndroidGame;

/**
 * The launcher activity. Its first screen comes after the music and the death sound are loaded.
 */
public class USGame extends AndroidGame {
    @Override
    public Screen getInitScreen() {
        Assets.load(this);
        return new LoadingScreen(this);
    }
}
