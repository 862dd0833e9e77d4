/*
 * Holds the level's buttons and calls Update or Draw on each one in list order, passing on the
 * tile and door lists that buttons write into.
 */
package com.calmelix.game;

import com.droidgame.framework.Game;

import java.util.ArrayList;
import java.util.List;

public class Buttons {
  List<Button> buttonList = new ArrayList<Button>();
  public void Update(List<Tile> tileList,List<Door> doorList){
    for(Button button:buttonList){
      button.Update(tileList,doorList);
    }
  }
  public void Draw(Game game){
    for(Button button:buttonList){
      button.Draw(game);
    }
  }
}
