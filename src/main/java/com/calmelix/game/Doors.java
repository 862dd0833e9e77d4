/*
 * Holds the level's doors and, in list order, advances each one's sliding step or draws it.
 */
package com.calmelix.game;

import com.droidgame.framework.Game;

import java.util.ArrayList;
import java.util.List;

public class Doors {
  List<Door> doorList = new ArrayList<Door>();
  public void Update(){
    for(Door door:doorList){
      door.Update();
    }
  }
  public void Draw(Game game){
    for(Door door:doorList){
      door.Draw(game);
    }
  }
}
