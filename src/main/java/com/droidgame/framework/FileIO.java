/*
 * Access to the game's bundled assets and to its default shared preferences for saved data.
 */
package com.droidgame.framework;

import android.content.SharedPreferences;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public interface FileIO {
    InputStream readAsset(String file) throws IOException;

    AssetManager getAssets();

    SharedPreferences getSharedPref();
}
