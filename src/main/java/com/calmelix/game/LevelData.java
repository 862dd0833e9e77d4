/*
 * A plain mutable record of one level's number, lock flag and best star count, which the screens
 * change in place.
 */
package com.calmelix.game;

public class LevelData {
    public int levelNumber;
    public boolean isLocked;
    public int starCount;

    public LevelData(int levelNumber,
                     boolean isLocked,
                     int starCount) {
        this.levelNumber = levelNumber;
        this.isLocked = isLocked;
        this.starCount = starCount;
    }
}
