/*
 * Maintains one wind area per active fan tile. Each update scans tiles with IDs 8, 9 and 10. For a
 * fan whose isON is set, an existing Wind at the same grid position is marked upd; otherwise
 * createWind builds a new one. Winds with upd false are then removed and the rest get their own
 * update. A new area starts six tiles long from the fan's far edge and is shortened while it
 * overlaps tiles with listed IDs or door rectangles.
 */
package com.calmelix.game;

import android.graphics.Point;
import android.graphics.Rect;

import com.droidgame.framework.Game;

import java.util.ArrayList;
import java.util.List;

public class FanHandler {
    List<Wind> windList = new ArrayList<Wind>();
    List<Tile> tiles;
    List<Rect> doors;

    /**
     * IDs 8, 9 and 10 give direction 1, 2 and 3. The initial span is tile.size*6, so a 64-pixel
     * tile gives 384 pixels that include the fan tile itself.
     */
    private void createWind(Tile tile) {
        Rect windRect = new Rect();
        int direction = 0;
        if(tile.ID == 8) {
            direction = 1;
            // For ID 8 the area runs from 384 pixels above the fan's bottom down to that bottom.
            windRect = new Rect(tile.tileRect.left, tile.tileRect.bottom - tile.size * 6, tile.tileRect.right,
                    tile.tileRect.bottom);
            // Each overlap pushes top toward the fan. With size 64 and a listed tile spanning 192
            // to 128 pixels above the fan's bottom, top moves 384→320→256→192→128 above it and
            // then stops, because Rect.intersects treats touching edges as apart.
            while (windRect.height() > 0) {
                boolean isCol = false;
                for(Tile t:tiles){
                    if(Rect.intersects(t.tileRect,windRect) &&( t.ID == 1 || t.ID == 4 || t.ID == 5 || t.ID == 6
                            || t.ID == 7 || t.ID == 11 || t.ID == 12 || t.ID == 15 || t.ID == 16 || t.ID == 17 || t.ID == 18)){
                        // A tile hit trims by that tile's size, while a door hit trims by the
                        // fan's size.
                        windRect.top += t.size;
                        isCol = true;
                        break;
                    }
                }
                // Doors are checked only when no tile overlapped. If nothing overlaps, break ends
                // the loop. If the height reaches zero, the wind is empty.
                if (false == isCol) {
                    for(Rect rect: doors){
                        if(Rect.intersects(rect, windRect)){
                            windRect.top += tile.size;
                            isCol = true;
                            break;
                        }
                    }
                    if(false == isCol){
                        break;
                    }
                }
            }
        }
        else if(tile.ID == 9) {
            direction = 2;
            // For ID 9 the area extends left of the fan and is trimmed from its left edge.
            windRect = new Rect(tile.tileRect.right - tile.size * 6, tile.tileRect.top, tile.tileRect.right,
                    tile.tileRect.bottom);
            while(windRect.width() > 0){
                boolean isCol = false;
                for(Tile t:tiles){
                    if(Rect.intersects(t.tileRect,windRect) &&( t.ID == 1 || t.ID == 4 || t.ID == 5 || t.ID == 6
                            || t.ID == 7 || t.ID == 11 || t.ID == 12 || t.ID == 15 || t.ID == 16 || t.ID == 17 || t.ID == 18)){
                        windRect.left += t.size;
                        isCol = true;
                        break;
                    }
                }
                if(false == isCol){
                    for(Rect rect: doors){
                        if(Rect.intersects(rect, windRect)){
                            windRect.left += tile.size;
                            isCol = true;
                            break;
                        }
                    }
                    if(false == isCol){
                        break;
                    }
                }
            }
        }
        else if(tile.ID == 10) {
            direction = 3;
            // For ID 10 the area extends right from the fan's left edge and is trimmed from its
            // right edge.
            windRect = new Rect(tile.tileRect.left, tile.tileRect.top, tile.tileRect.left + tile.size * 6,
                    tile.tileRect.bottom);
            while(windRect.width() > 0) {
                boolean isCol = false;
                for (Tile t : tiles) {
                    if (Rect.intersects(t.tileRect, windRect) && (t.ID == 1 || t.ID == 4 || t.ID == 5 || t.ID == 6
                            || t.ID == 7 || t.ID == 11 || t.ID == 12 || t.ID == 15 || t.ID == 16 || t.ID == 17 || t.ID == 18)) {
                        windRect.right -= t.size;
                        isCol = true;
                        break;
                    }
                }
                if (false == isCol) {
                    for (Rect rect : doors) {
                        if (Rect.intersects(rect, windRect)) {
                            windRect.right -= tile.size;
                            isCol = true;
                            break;
                        }
                    }
                    if (false == isCol) {
                        break;
                    }
                }
            }
        }

        Wind wind = new Wind();
        wind.windRect = windRect;
        wind.direction = direction;
        // This position copy is the key that update uses to find this wind again on later calls.
        wind.tilePos = new Point(tile.Tile_pos.x, tile.Tile_pos.y);
        windList.add(wind);
    }

    public void update(List<Tile> tiles, List<Rect> doors) {
        this.tiles = tiles;
        this.doors = doors;
        for(Tile tile:tiles){
            if(tile.ID == 8 || tile.ID == 9 || tile.ID == 10 ) {
                // Only fans with isON set, for example by a Button's SetFan, keep or create a wind
                // this update.
                if (tile.isON) {
                    boolean hasWind = false;
                    for(Wind wind:windList){
                        if(tile.Tile_pos.x == wind.tilePos.x && tile.Tile_pos.y == wind.tilePos.y){
                            hasWind = true;
                            // upd marks the wind as backed by an active fan. Winds left with upd
                            // false are removed below.
                            wind.upd = true;
                            break;
                        }
                    }
                    if(false == hasWind) {
                        createWind(tile);
                    }
                }
            }
        }

        // Removal happens after the scan, because removing from an ArrayList during a for-each
        // throws ConcurrentModificationException.
        List<Wind> delWinds = new ArrayList<Wind>();
        for(Wind wind:windList){
            if(wind.upd == false){
                delWinds.add(wind);
            }
            else {
                wind.update();
            }
        }

        for(Wind wind:delWinds){
            windList.remove(wind);
        }

        delWinds.clear();
    }

    public void draw(Game game) {
        for(Wind wind: windList){
            wind.draw(game);
        }
    }

}
