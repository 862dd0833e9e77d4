/*
 * A background cloud that drifts right by speed pixels on each update and flags itself deletable
 * once past x 1280. It is drawn as the whole cloud image scaled by size.
 */
package com.calmelix.game;

import android.graphics.Point;

import com.droidgame.framework.Game;
import com.droidgame.framework.Graphics;

public class Cloud {
    public double size;
    public int speed;
    public Point position;
    public boolean isDeletable;

    public Cloud(double size, int speed, Point position) {
        this.size = size;
        this.speed = speed;
        this.position = position;
        isDeletable = false;
    }

    public void update() {
        this.position.x += speed;
        // Only the left edge is tested, so a cloud stays until it has fully left a 1280-wide view.
        if(position.x > 1280){
            isDeletable = true;
        }
    }

    public void draw(Game game) {
        Graphics g = game.getGraphics();
        // Both dimensions are scaled, so size 0.5 with a 200×100 image draws at 100×50 from the
        // full source image.
        g.drawScaledImage(Assets.cloud, position.x, position.y, (int) (Assets.cloud.getWidth() * this.size),
                (int) (Assets.cloud.getHeight() * this.size), 0, 0, Assets.cloud.getWidth(), Assets.cloud.getHeight());
    }
}
