/*
 * Builds a level from two text assets: a grid of tile IDs with one row per line, and a data file
 * holding door lines, a blank line, then button lines. Tiles get grid positions (column, row), and
 * door rectangles have size added to their right and bottom values. Update advances the buttons
 * with the tiles and doors, then the doors, then each tile; draw paints the two door images, the
 * tiles, the buttons and the doors. The spawn point is the pixel corner of the first tile with ID
 * 2.
 */
package com.calmelix.game;

import android.graphics.Point;
import android.graphics.Rect;

import com.droidgame.framework.Game;
import com.droidgame.framework.Graphics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Map {
    /**
     * Tile side in pixels, used to turn grid positions into pixels and to widen door rectangles.
     */
    int size = 64;
    Game game;

    public int levelNumber;
    public List<Tile> tileList;

    /**
     * Pixel positions of the two door images, set by getDoorPositions.
     */
    Point door1;
    Point door2;

    public Doors doors;
    public Buttons buttons;

    public Map(Game game, int levelNumber) {
        this.game = game;
        this.levelNumber = levelNumber;
        this.tileList   = new ArrayList<Tile>();
        this.door1 = new Point();
        this.door2 = new Point();
        this.doors = new Doors();
        this.buttons = new Buttons();

        // Each file is read on its own; an IOException while opening is printed, the constructor
        // carries on and the affected list stays empty.
        try {
            String s = "levels/level" + levelNumber + ".txt";
            InputStream is = game.getFileIO().readAsset(s);
            createTileList(is);
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        try {
            String s = "levels/level" + levelNumber + "data.txt";
            InputStream is = game.getFileIO().readAsset(s);
            loadLevelData(is);
        }
        catch(IOException e) {
            e.printStackTrace();
        }

        // This runs after the tiles are loaded, because the door images are placed from the tiles
        // with IDs 2 and 3.
        getDoorPositions();
    }

    private void createTileList(InputStream is) {
        BufferedReader reader;
        reader = new BufferedReader(new InputStreamReader(is));
        String line;
        Point Tile_pos;
        int  j = 0;

        try {
            while((line = reader.readLine()) != null) {
                // Each line is split on single spaces, one tile ID per token: the line "1 0 2"
                // read as row 4 gives tiles at (0,4), (1,4) and (2,4) with IDs 1, 0 and 2.
                String [] sArray = line.split(" ");
                for (int i=0; i<sArray.length; i++) {
                    int value = Integer.parseInt(sArray[i]);
                    Tile_pos = new Point();
                    Tile_pos.x = i;
                    Tile_pos.y = j;
                    Tile tile = new Tile(Tile_pos, value);
                    tileList.add(tile);
                }
                j++;
            }
        }
        catch(IOException e) {

        } finally {
            // Closing in finally releases the stream even when reading fails.
            try { is.close(); } catch(IOException e) {}
        }
    }

    private void loadLevelData(InputStream is) {
        BufferedReader reader;
        reader = new BufferedReader(new InputStreamReader(is));
        String line;
        int dir = 0;
        int id = 0;
        int relatedDoorID = 0;
        Rect rect;

        try {
            while((line = reader.readLine()) != null) {

                // A blank line ends the door section; the second loop then reads button lines from
                // the same reader.
                if(line.compareTo("") == 0) {
                    break;
                }

                // A door line is id, left, top, right and bottom values, then dir: "1 128 64 128
                // 256 0" gives the rectangle (128, 64, 192, 320) with dir 0, while id and dir
                // carry over from the previous line if the current one is shorter.
                rect = new Rect();
                String[] sArray = line.split(" ");
                for (int i = 0; i < sArray.length; i++) {
                    int value = Integer.parseInt(sArray[i]);

                    if (i==0)
                        id = value;
                    if(i==1)
                        rect.left = value;
                    if(i==2)
                        rect.top = value;
                    if(i==3)
                        rect.right = value + size;
                    if(i==4)
                        rect.bottom = value + size;
                    if(i==5) {
                        dir = value;
                        // Stopping at the sixth field ignores any further tokens on the line.
                        break;
                    }
                }
                Door newdoor = new Door(id,rect,dir);
                doors.doorList.add(newdoor);
            }
            while((line = reader.readLine()) != null) {
                if(line.compareTo("") == 0) {
                    break;
                }
                // A button line is id, button x, button y, related door id, fan x and fan y;
                // missing point fields stay 0, and id and relatedDoorID keep the previous line's
                // values.
                Point fanPos = new Point();
                Point buttonPos = new Point();
                String[] sArray = line.split(" ");
                for (int i = 0; i < sArray.length; i++) {
                    int value = Integer.parseInt(sArray[i]);

                    if(i ==0)
                        id = value;
                    if(i==1)
                        buttonPos.x = value;
                    if(i==2)
                        buttonPos.y = value;
                    if(i==3)
                        relatedDoorID = value;
                    if(i==4)
                        fanPos.x = value;
                    if(i==5)
                        fanPos.y = value;
                }
                Button newbutton = new Button(buttonPos,id,relatedDoorID,fanPos);
                buttons.buttonList.add(newbutton);
            }
        }
        catch(IOException e) {

        } finally {
            try { is.close(); } catch(IOException e) {}
        }
    }

    public void Update() {
        buttons.Update(tileList,doors.doorList);
        doors.Update();
        for (Tile i : tileList) {
            i.Update();
        }
    }

    public void getDoorPositions() {
        for (Tile i : tileList) {
            if (i.ID == 2) {
                // The door image is offset from its tile: the ID 2 tile at (5,10) gives (5*64-224,
                // 10*64+96-192) = (96, 544). When several tiles share the ID the last one wins,
                // and when there are none the point stays (0,0).
                door1.x = i.Tile_pos.x * size - 224;
                door1.y = i.Tile_pos.y * size + 96 - 192;
            }
            if(i.ID == 3) {
                door2.x = i.Tile_pos.x * size - 96;
                door2.y = i.Tile_pos.y * size + 96 - 192;
            }
        }
    }

    public void draw(Game game) {
        Graphics g = game.getGraphics();
        g.drawImage(Assets.door, door1.x, door1.y);
        g.drawMirroredImage(Assets.door,door2.x,door2.y,0,0,384,258,true);
        for (Tile t : tileList) {
            t.draw(game);
        }
        buttons.Draw(game);
        doors.Draw(game);
    }

    public Point GetSpawnPos() {
        for(Tile t : tileList) {
            if(t.ID == 2) {
                // The first ID 2 tile in row-major order sets the spawn point, and (0,0) is
                // returned when there is none.
                return new Point(t.tileRect.left, t.tileRect.top);
            }
        }
        return new Point(0,0);
    }
}
