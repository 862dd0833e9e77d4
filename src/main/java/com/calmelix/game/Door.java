/*
 * A sliding door whose doorRect moves one edge by 5 pixels on each Update, toward defRect's bounds
 * when isClosed is set and toward collapse otherwise. Buttons set isClosed. doorDirection 1 to 4
 * picks the bottom, top, right or left edge. The door is drawn as a gray rectangle of its current
 * bounds.
 */
package com.calmelix.game;

import android.graphics.Color;
import android.graphics.Rect;

import com.droidgame.framework.Game;
import com.droidgame.framework.Graphics;

public class Door {
  public int doorID,size = 64,doorDirection;
  public Rect doorRect,defRect;
  public boolean isClosed = true;
  public Door(int doorID,Rect doorRect, int doorDirection){
    this.doorID = doorID;
    this.doorRect = doorRect;
    this.doorDirection = doorDirection;
    // defRect is a separate Rect with copied fields, so changes to doorRect leave the closed
    // bounds intact.
    defRect = new Rect();
    defRect.left = doorRect.left;
    defRect.top = doorRect.top;
    defRect.right = doorRect.right;
    defRect.bottom = doorRect.bottom;
  }
  public void Update(){
    if(isClosed){
      Close();
    } else {
      Open();
    }
  }
  /**
   * Each case moves one edge back by 5 until it reaches defRect. A doorDirection outside 1 to 4
   * leaves the door unchanged.
   */
  public void Close(){
    switch(doorDirection){
      case 1: {
        // Steps of 5 mean a 64-pixel door takes 13 updates to open or close.
        if(doorRect.bottom < defRect.bottom){
          doorRect.bottom += 5;
        }
        break;
      }
      case 2: {
        if(doorRect.top > defRect.top){
          doorRect.top -= 5;
        }
        break;
      }
      case 3: {
        if(doorRect.right < defRect.right){
          doorRect.right += 5;
        }
        break;
      }
      case 4: {
        if(doorRect.left > defRect.left){
          doorRect.left -= 5;
        }
        break;
      }
    }
  }
  /**
   * Open moves the same edge that Close moves, but toward the opposite side of defRect, shrinking
   * the door.
   */
  public void Open(){
    switch(doorDirection){
      case 1: {
        if(doorRect.bottom > defRect.top){
          doorRect.bottom -= 5;
        }
        break;
      }
      case 2: {
        if(doorRect.top < defRect.bottom){
          doorRect.top += 5;
        }
        break;
      }
      case 3: {
        if(doorRect.right > defRect.left){
          doorRect.right -= 5;
        }
        break;
      }
      case 4: {
        if(doorRect.left < defRect.right){
          doorRect.left += 5;
        }
        break;
      }
    }
  }
  public void Draw(Game game){
    Graphics g = game.getGraphics();
    g.drawRect(doorRect.left,doorRect.top,doorRect.right - doorRect.left,doorRect.bottom - doorRect.top,Color.GRAY);
  }
}
