/*
 * A projectile that moves 12 pixels sideways on each update. It flags itself deletable on hitting
 * a tile with a listed ID or a door rectangle, or once it is fully outside a 1280×800 area. Its
 * owner removes it when flagged. tilePos records the tile that fired it.
 */
package com.calmelix.game;

import android.graphics.Point;
import android.graphics.Rect;

import com.droidgame.framework.Game;
import com.droidgame.framework.Graphics;

import java.util.List;

public class Bullet {
    public Rect bulletRect;
    /**
     * Once isDeletable is set, update skips both the movement and the checks.
     */
    public boolean direction, isDeletable;   //false - left, true - right
    public Point tilePos;

    public Bullet(Point position, boolean direction) {
        this.direction = direction;
        isDeletable = false;
        // The rect is centred on position using half the image size with integer division, so a
        // 9-pixel-wide image gives half 4 and a rect 8 wide.
        bulletRect = new Rect(position.x - Assets.bullet.getWidth()/2, position.y - Assets.bullet.getHeight()/2,
                position.x + Assets.bullet.getWidth()/2, position.y + Assets.bullet.getHeight()/2);
    }

    public void update(List<Tile> tiles, List<Rect> doors) {
        if(isDeletable == false) {

            if (direction == true) {
                bulletRect.left += 12;
                bulletRect.right += 12;
            }
            else {
                bulletRect.left -= 12;
                bulletRect.right -= 12;
            }

            // Tiles are tested first, and the method returns on the first hit, so doors and bounds
            // are not checked that frame.
            for(Tile t:tiles){
                if(Rect.intersects(t.tileRect,bulletRect) && (t.ID == 1 || t.ID == 4 || t.ID == 5 || t.ID == 6
                        || t.ID == 7 || t.ID == 15 || t.ID == 16 || t.ID == 17 || t.ID == 18)){
                    isDeletable = true;
                    return;
                }
            }

            for(Rect rect: doors){
                if(Rect.intersects(rect, bulletRect)){
                    isDeletable = true;
                    return;
                }
            }

            // A bullet still partly inside the area keeps intersecting it, so it is flagged only
            // once it is fully out.
            if(Rect.intersects(bulletRect, new Rect(0, 0, 1280, 800)) == false){
                isDeletable = true;
            }
        }
    }

    public void draw(Game game) {
        Graphics g = game.getGraphics();
        g.drawImage(Assets.bullet, bulletRect.left, bulletRect.top);
    }
}
