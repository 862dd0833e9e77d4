/*
 * One level tile on a 64 px grid: it keeps a type number ID, derives a texture column from it, and
 * holds the switch and crumble flags that Player sets on contact. Its rect sits half a tile lower
 * than its grid cell. Update turns a switched-on type 7 tile into a falling one that becomes type
 * 0 once its timer passes 20.
 */
package com.calmelix.game;

import android.graphics.Point;
import android.graphics.Rect;

import com.droidgame.framework.Game;
import com.droidgame.framework.Graphics;
import com.droidgame.framework.Image;

public class Tile
{
    int textureID;
    int size = 64;
    Point Tile_pos;
    int ID;
    Rect tileRect;
    Image Texture;
    int tiletimer = 0;
    boolean isfalling = false;
    /**
     * Set by Player on contact; for ID 7 it starts the crumble in Update.
     */
    public boolean isON;
    public Tile(Point Tile_pos, int ID)
    {
        this.Tile_pos = Tile_pos;
        this.ID = ID;
        // Grid cell (2, 3) gives the rect (128, 224)-(192, 288).
        tileRect = new Rect(Tile_pos.x * size, Tile_pos.y * size + size / 2, Tile_pos.x * size + size, Tile_pos.y * size + size + size / 2);
        Texture = Assets.testtile;
        Settile();
    }
    /**
     * Maps ID to a column of the texture strip; IDs 0, 2, 3 and 13 share column 0, and an unlisted
     * ID keeps the previous column.
     */
    public void Settile()
    {
        switch (ID)
        {
            case 0: textureID = 0;
                break;

            case 1: textureID = 1;
                break;

            case 2: textureID = 0;
                break;

            case 3: textureID = 0;
                break;

            case 4: textureID = 2;
                break;

            case 5: textureID = 3;
                break;

            case 6: textureID = 4;
                break;
                
            case 7: textureID = 5;
                break;

            case 8: textureID = 6;
                break;

            case 9: textureID = 7;
                break;

            case 10: textureID = 8;
                break;

            case 11: textureID = 9;
                break;

            case 12: textureID = 10;
                break;

            case 13: textureID = 0;
                break;

            case 14: textureID = 11;
                break;

            case 15: textureID = 12;
                break;

            case 16: textureID = 13;
                break;

            case 17: textureID = 14;
                break;

            case 18: textureID = 15;
                break;

            case 19: textureID = 16;
                break;

            case 20: textureID = 17;
                break;
        }
    }
    /**
     * Settile runs first, so an ID changed here shows its new texture on the next call. A
     * switched-on type 7 tile keeps counting once started, and on the 21st count becomes ID 0,
     * which Player does not treat as solid.
     */
    public void Update()
    {
        Settile();
        if(ID == 7 && isON){
            isfalling = true;
        }
        if(isfalling){
            tiletimer++;
        }
        if(tiletimer > 20){
            ID = 0;
        }

    }

    public void draw(Game game)
    {
        Graphics g = game.getGraphics();
        // The source x is textureID tiles along the strip, e.g. column 5 reads from x 320.
        g.drawImage(Texture, tileRect.left, tileRect.top, textureID * size, 0, size, size);

    }

}
