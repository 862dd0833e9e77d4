/*
 * Holds the game's shared static state: image handles, the theme music and death sound, and
 * per-level progress. load creates the looping theme and the death sound through the game's audio.
 * loadData rebuilds levelsData from shared preferences, and saveData writes it back under the same
 * key pattern. saveData iterates levelsData, so loadData has to run first.
 */
package com.calmelix.game;

import android.content.SharedPreferences;
import android.graphics.Typeface;

import com.droidgame.framework.Game;
import com.droidgame.framework.Image;
import com.droidgame.framework.Music;
import com.droidgame.framework.Sound;

import java.util.ArrayList;
import java.util.List;

public class Assets {
    public static Image mainmenu,levelStar,pauseScreen,levelcompScreen,
            gameoverScreen,selectorScreen,background,cloud,testtile,player,picon;
    public static Image door,controller,blood,nomute,mute,button,bullet;

    /**
     * Each loadData call resets currentLevel to 1 and maxLevel to 30.
     */
    public static int currentLevel, maxLevel;
    public static List<LevelData> levelsData;
    public static boolean isMute;
    public static Typeface font;
    public static Music theme;
    public static Sound death;

    public static void load(USGame game) {
        theme = game.getAudio().createMusic("sounds/theme.mp3");
        theme.setLooping(true);
        theme.setVolume(1f);
        death = game.getAudio().createSound("sounds/death.wav");
    }

    public static void loadData(Game game){
        // A new list is built on each call, so earlier LevelData objects are replaced rather than
        // merged.
        levelsData = new ArrayList<LevelData>();
        currentLevel = 1;
        maxLevel = 30;
        SharedPreferences settings = game.getFileIO().getSharedPref();
        for(int i = 1; i <= maxLevel; i++){
            // Keys follow "level"+i+suffix, so level 3 reads "level3Number", "level3Stars" and
            // "level3Locked". Missing keys default to number i, 0 stars and locked.
            int levelNumber = settings.getInt("level"+i+"Number", i);
            int starCount = settings.getInt("level"+i+"Stars", 0);
            boolean isLocked = settings.getBoolean("level"+i+"Locked", true);
            // Level 1 is unlocked whatever flag is stored.
            if(i == 1) {
                isLocked = false;
            }
            LevelData levelData = new LevelData(levelNumber, isLocked, starCount);
            levelsData.add(levelData);
        }
    }

    public static void saveData(Game game){
        SharedPreferences settings = game.getFileIO().getSharedPref();
        SharedPreferences.Editor editor = settings.edit();
        for(LevelData levelData: levelsData){
            // Keys are built from levelData.levelNumber with the same "level"+n+suffix pattern
            // that loadData reads.
            editor.putInt("level" + levelData.levelNumber+"Number", levelData.levelNumber);
            editor.putInt("level" + levelData.levelNumber+"Stars", levelData.starCount);
            editor.putBoolean("level" + levelData.levelNumber+"Locked", levelData.isLocked);
        }
        // commit writes synchronously and returns whether the write succeeded.
        editor.commit();
    }
}
