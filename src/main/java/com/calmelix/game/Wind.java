/*
 * Animates small white particles drifting across windRect. Direction 1 rises from the bottom edge,
 * 2 moves left from the right edge, and 3 moves right from the left edge. Each update may spawn
 * one particle at the starting edge, shifts all particles 10 pixels, and drops those past the far
 * edge; draw paints what remains.
 */
package com.calmelix.game;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import com.droidgame.framework.Game;
import com.droidgame.framework.Graphics;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Wind {
    public Rect windRect = new Rect();
    public int direction = 0;
    private List<Rect> confetties = new ArrayList<Rect>();
    private Random rnd = new Random();
    public boolean upd = true;
    public Point tilePos;

    public void update() {

        // Spawn a new confetti piece roughly one update in ten
        if(rnd.nextInt(10) == 1) {
            Rect r = new Rect();
            if (direction == 1) {
                // nextInt needs a positive bound, so windRect must be wider than 5 here, and
                // taller than 5 in directions 2 and 3. For example, left 100 and width 50 give a
                // left of 100..144.
                r.left = windRect.left + rnd.nextInt(windRect.width() - 5);
                r.top = windRect.bottom - 8;
                r.right = r.left + 5;
                r.bottom = r.top + 8;
            } else if (direction == 2) {
                r.left = windRect.right - 8;
                r.top = windRect.top + rnd.nextInt(windRect.height() - 5);
                r.right = r.left + 8;
                r.bottom = r.top + 5;
            } else if (direction == 3) {
                r.left = windRect.left;
                r.top = windRect.top + rnd.nextInt(windRect.height() - 5);
                r.right = r.left + 8;
                r.bottom = r.top + 5;
            }
            this.confetties.add(r);
        }

        // Removal waits until after the loop, because removing from confetties mid-iteration would
        // throw ConcurrentModificationException.
        List<Rect> delConfetties = new ArrayList<Rect>();

        for (Rect r : this.confetties) {

            if (direction == 1) {
                r.top -= 10;
                r.bottom -= 10;
                // In a 40-tall area, top starts 32 below windRect.top, then moves to 22, 12 and 2.
                // At -8 the piece is removed on the fourth update.
                if (r.top < windRect.top) {
                    delConfetties.add(r);
                }

            } else if (direction == 2) {
                r.left -= 10;
                r.right -= 10;
                if (r.left < windRect.left) {
                    delConfetties.add(r);
                }

            } else if (direction == 3) {
                r.left += 10;
                r.right += 10;
                if (r.right > windRect.right) {
                    delConfetties.add(r);
                }
            }
        }

        for(Rect r : delConfetties) {
            this.confetties.remove(r);
        }

        delConfetties.clear();

        this.upd = false;
    }

    public void draw(Game game) {

        Graphics g = game.getGraphics();

        for (Rect r : confetties) {
            g.drawRect(r.left, r.top, r.width(), r.height(), Color.WHITE);
        }
    }
}
