/*
 * A switch that copies the isON flag of the tile at its own top-left position. When relatedDoorID
 * is non-zero, it opens or closes every door whose doorID equals buttonID - 100, so button 103
 * drives door 3. Otherwise it sets isON on the tile at relatedFanPos. textureID selects the sprite
 * frame to draw.
 */
package com.calmelix.game;

import android.graphics.Point;

import com.droidgame.framework.Game;
import com.droidgame.framework.Graphics;

import java.util.List;

public class Button {
  public Point buttonPos;
  public int buttonID, relatedDoorID;
  int textureID = 0, size = 64;
  public Point relatedFanPos;
  public boolean isDoorButton;
  public boolean isON = false;
  public Button(Point buttonPos, int buttonID, int relatedDoorID, Point relatedFanPos){
    this.buttonPos = buttonPos;
    this.buttonID = buttonID;
    this.relatedDoorID = relatedDoorID;
    this.relatedFanPos = relatedFanPos;
    if(relatedDoorID != 0){
      isDoorButton = true;
    }
  }
  public void Update(List<Tile> tileList,List<Door> doorList){
    for(Tile tile:tileList){
      // Tiles are matched by exact pixel coordinates, so buttonPos must equal the tile rect's
      // top-left. If no tile matches, isON keeps its previous value.
      if(tile.tileRect.left == buttonPos.x && tile.tileRect.top == buttonPos.y){
        if(tile.isON){
          isON = true;
        } else {
          isON = false;
        }
      }
    }
    if(isON){
      // Draw reads source x textureID*64, so the on frame comes from x 64–128 of the image and the
      // off frame from x 0–64.
      textureID = 1;
    } else {
      textureID = 0;
    }
    if(isDoorButton){
      SetDoor(doorList);
    } else {
      SetFan(tileList);
    }
  }
  public void SetDoor(List<Door> doorList){
    for(Door door:doorList){
      if(door.doorID == buttonID - 100){
        if(isON){
          door.isClosed = false;
        } else {
          door.isClosed = true;
        }
      }
    }
  }
  public void SetFan(List<Tile> tileList){
    for(Tile tile:tileList){
      // The fan tile is matched by the same exact top-left coordinates.
      if(tile.tileRect.left == relatedFanPos.x && tile.tileRect.top == relatedFanPos.y){
        if(isON){
          tile.isON = true;
        } else {
          tile.isON = false;
        }
      }
    }
  }
  public void Draw(Game game){
    Graphics g = game.getGraphics();
    g.drawImage(Assets.button,buttonPos.x,buttonPos.y,textureID * size,0,size,size);
  }
}
