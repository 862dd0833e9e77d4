/*
 * Keeps a level's characters: one live character at a time, a limited number of spawns, and the
 * list of dead bodies that stay as obstacles. update clears tile 13 switches, updates and prunes
 * the bodies, then updates the live character; on its death it joins the bodies and a new random
 * character spawns at the same point until playerCount runs out, which sets gameover. draw renders
 * characters and the life and star counters.
 */
package com.calmelix.game;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.droidgame.framework.Game;
import com.droidgame.framework.Graphics;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayerHandler {
    public boolean gameover;
    public List<Player> deadPlayers;
    public Player currentPlayer;
    public int starCount;
    /**
     * Characters still to spawn after the current one; with 3 passed in, three characters play
     * before gameover.
     */
    public int playerCount;
    private Point spawnPosition;
    Paint paint;
    /**
     * Latched once the live character's isWin is set.
     */
    public boolean win;
    public PlayerHandler(int playerCount, Point sPos, List<Tile> tiles){
        this.playerCount = playerCount;
        this.spawnPosition = sPos;
        gameover = false;
        deadPlayers = new ArrayList<Player>();
        PlayerSpawner(tiles);
        paint = new Paint();
        paint.setTextSize(40);
        paint.setTypeface(Assets.font);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
    }

    /**
     * Uses up one from playerCount and creates a character of a random type; nextInt(3) only
     * yields 0 to 2.
     */
    private void PlayerSpawner(List<Tile> tiles){

        Random rnd = new Random();

        CharType type = null;
        playerCount--;
        switch(rnd.nextInt(3)) {
            case 0:
                type = CharType.cat;
                break;
            case 1:
                type = CharType.fox;
                break;
            case 2:
                type = CharType.pig;
                break;
            default:
                break;
        }
        currentPlayer = new Player(type,spawnPosition, tiles);
    }
    public void update(int elapsedGameTime ,List<Tile> tiles ,List<Wind> windList,
                       List<Bullet> bullets, List<Door> doors){

        // Switches are cleared here and set again by this update's collision checks, so they stay
        // on only while touched.
        for(Tile t: tiles) {
            if(t.ID == 13) {
                t.isON = false;
            }
        }
        //deadPlayers update
        List<Player> delPlayers = new ArrayList<Player>();
        for (Player p : deadPlayers) {
            p.update(elapsedGameTime, tiles, deadPlayers, windList,bullets, doors);
            if (p.isDeletable) {
                delPlayers.add(p);
            }
        }
        for (Player p : delPlayers) {
            deadPlayers.remove(p);
        }

        delPlayers.clear();

        //Current player update
        currentPlayer.update(elapsedGameTime, tiles, deadPlayers, windList, bullets, doors);
        if (currentPlayer.isWin) {
            win = true;
        }
        // isStar is cleared here so each pickup counts once.
        if(currentPlayer.isStar){
            currentPlayer.isStar = false;
            starCount++;
        }
        // The dead character stays as a body; a new one spawns while playerCount is above 0.
        if (!currentPlayer.isAlive) {
            deadPlayers.add(currentPlayer);
            if (playerCount > 0) {
                PlayerSpawner(tiles);
            } else {
                gameover = true;
            }
        }

    }
    /**
     * Live character first, then bodies over it, then the life and star counters.
     */
    public void draw(Game game){

        Graphics g = game.getGraphics();


        currentPlayer.draw(game);
        for (Player p : deadPlayers) {
            p.draw(game);
        }
        //draw ui
        g.drawImage(Assets.picon, 20, 20);
        g.drawString("X " + playerCount, 90, 80, paint);
        g.drawScaledImage(Assets.levelStar, 200, 20, 72, 72, 0, 0, Assets.levelStar.getWidth(), Assets.levelStar.getHeight());
        g.drawString("X " + starCount, 270, 80, paint);

    }
}
