/*
 * Context-backed FileIO, reading bundled assets and the app's default preferences.
 */
package com.droidgame.framework.implementation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import com.droidgame.framework.FileIO;

import java.io.IOException;
import java.io.InputStream;

public class AndroidFileIO implements FileIO {
    Context context;

    public AndroidFileIO(Context context) {
        this.context = context;
    }

    @Override
    public InputStream readAsset(String file) throws IOException {
        // The caller owns the returned stream and must close it.
        return context.getAssets().open(file);
    }

    @Override
    public AssetManager getAssets() {
        return context.getAssets();
    }

    @Override
    @SuppressWarnings("deprecation")
    public SharedPreferences getSharedPref() {
        // Values written here stay on the device across launches of the activity; the tests read
        // saved progress back this way.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
