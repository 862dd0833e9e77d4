/*
 * Keeps at most one live bullet per shooter tile. On each update it scans for tiles with ID 11,
 * which fire left, and ID 12, which fire right. It spawns a bullet at a tile's centre when no
 * bullet in the list carries that tile's grid position. It then advances every bullet and removes
 * the ones marked deletable. A shooter therefore fires again on the update after its bullet is
 * removed.
 */
package com.calmelix.game;

import android.graphics.Point;
import android.graphics.Rect;

import com.droidgame.framework.Game;

import java.util.ArrayList;
import java.util.List;

public class BulletHandler{

    public List<Bullet> bullets = new ArrayList<Bullet>();
    List<Tile> tiles;
    List<Rect> doors;

    /**
     * Any ID other than 11 or 12 adds nothing.
     */
    private void createBullet(Tile t) {
        if(t.ID == 11) {
            Bullet bullet = new Bullet(new Point(t.tileRect.centerX(), t.tileRect.centerY()), false);
            // This position copy is the key that update uses to match a bullet to its shooter.
            bullet.tilePos = new Point(t.Tile_pos.x, t.Tile_pos.y);
            bullets.add(bullet);
        }
        else if(t.ID == 12) {
            Bullet bullet = new Bullet(new Point(t.tileRect.centerX(), t.tileRect.centerY()), true);
            bullet.tilePos = new Point(t.Tile_pos.x, t.Tile_pos.y);
            bullets.add(bullet);
        }
    }

    public void update(List<Tile> tiles, List<Rect> doors) {
        this.tiles = tiles;
        this.doors = doors;

        for(Tile t:tiles){
            if(t.ID == 11 || t.ID == 12) {
                boolean hasBullet = false;
                for(Bullet bullet:bullets){
                    if(bullet.tilePos.x == t.Tile_pos.x && bullet.tilePos.y == t.Tile_pos.y){
                        hasBullet = true;
                        break;
                    }
                }
                if(hasBullet == false) {
                    createBullet(t);
                }
            }
        }

        // Deletions are collected first and removed after the loop, because removing from an
        // ArrayList during a for-each throws ConcurrentModificationException.
        List<Bullet> delBullets = new ArrayList<Bullet>();
        // Bullets spawned earlier in this call are already in the list, so they move once on their
        // first frame.
        for(Bullet bullet:bullets){
            bullet.update(tiles, doors);
            if(bullet.isDeletable == true){
                delBullets.add(bullet);
            }
        }

        for(Bullet bullet:delBullets){
            bullets.remove(bullet);
        }

        delBullets.clear();
    }

    public void draw(Game game) {
        for(Bullet b:bullets){
            b.draw(game);
        }
    }

}
