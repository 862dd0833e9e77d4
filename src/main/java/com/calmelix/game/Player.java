/*
 * Simulates one character: input moves, jumping, gravity, kicking, sprite-sheet animation and
 * drawing, plus contact with tiles, doors, wind zones, bullets and the bodies of dead characters.
 * Move, Jump and Kick are called between frames and only change state or step the hitbox. update
 * then replaces the tile and door lists, advances the animation, and resolves bodies, bullets,
 * gravity, jump rise and wind in that order before rebuilding drawRect for draw. Movement runs
 * through CheckPlatformCollision, which trims the requested step against solid tiles and doors and
 * fires tile triggers such as death, win and star pickup. A dead instance can sit in another
 * character's deadPlayers list, where it is pushed, kicked or stood on.
 */
package com.calmelix.game;

import android.graphics.Point;
import android.graphics.Rect;

import com.droidgame.framework.Game;
import com.droidgame.framework.Graphics;

import java.util.List;

public class Player{

    /**
     * Chooses the sprite-sheet row in the constructor.
     */
    public CharType type;
    private List<Tile> tiles;
    private List<Door> doors;
    /**
     * One sprite cell, 105 by 112 px; the hitbox, the draw margins and the body collision insets
     * are all derived from it.
     */
    private Point frameSize;
    /**
     * Frame count of the current state's animation; currentFrame wraps to 0 when it reaches this.
     */
    private int sheetSize;
    /**
     * Animation frames per second; SheetUpdate advances a frame every 1000 / 45 = 22 ms, using
     * integer division.
     */
    private int frameRate;
    private int currentFrame;
    /**
     * Milliseconds gathered toward the next frame; the remainder is carried over rather than
     * reset.
     */
    private int timeSinceLastRender;
    /**
     * x is the current state's first column, y the character's row.
     */
    private Point spriteStartPoint;
    public PlayerState currentState;
    /**
     * Hitbox used by the tile, door, body, bullet and wind checks; 26 px narrower than the sprite
     * on each side.
     */
    public Rect playerRect;
    /**
     * Where the sprite is drawn; rebuilt from playerRect at the end of each update.
     */
    public Rect drawRect;
    /**
     * Set by Move and cleared by Gravity, so Gravity can tell whether any move input arrived since
     * the previous update.
     */
    private boolean isMove;
    /**
     * Set when this character lands on top of a body; it stops Gravity from switching to fall for
     * that update and is then cleared.
     */
    private boolean isPlayerCol;
    /**
     * Set on touching tile 20; PlayerHandler counts it and clears it.
     */
    public boolean isStar;


    /**
     * Cleared by tile, bullet and embedding deaths and by dropping below y 800.
     */
    public boolean isAlive;
    /**
     * Tells PlayerHandler to drop this body from its list.
     */
    public boolean isDeletable;


    /**
     * Follows the last Move direction; draw flips the sprite when true.
     */
    private boolean isMirrored;
    /**
     * Rotation passed to drawRotatedImage for a dead body; deadMove changes it by 10 for each real
     * sideways shift.
     */
    private float playerAngle;
    /**
     * Pixels per Move call, and per update of a kicked slide.
     */
    private int speed;

    private int jumpHeight;
    /**
     * Rise left in the current jump; JumpMove spends 20 per update, so 130 gives 7 rising updates
     * (110, 90, ..., 10, then -10 ends the jump).
     */
    private int jumpCounter;

    /**
     * Kick cooldown in updates; Kick sets 2 and update counts it down, and the kick pose only ends
     * once it is 0.
     */
    private int kickTimer;
    /**
     * Updates left in a kicked body's slide, started at 30 by deadMove.
     */
    private int kickCounter;

    private boolean kickDirection;

    public boolean isWin;
    public boolean isWind;


    /**
     * Set when a step leaves the hitbox inside a solid tile with no motion left; draw then shows
     * the blood sheet, and after its 6 frames the body is marked deletable.
     */
    private boolean isBlood;
    /**
     * Blood sheet cell size; bsheetSize and bcurrentFrame count its frames.
     */
    private Point bframeSize;
    private int bsheetSize;
    private int bcurrentFrame;

    /**
     * Places a character at position with the level tiles it collides against; it starts idle and
     * alive.
     */
    public Player(CharType type, Point position, List<Tile> tiles)
    {
        this.type = type;
        this.tiles = tiles;
        frameSize = new Point(105,112);
        frameRate = 45;
        timeSinceLastRender = 0;
        spriteStartPoint = new Point(0,0);
        // ChangeState acts only on a different state, so presetting run makes the idle call below
        // set the idle column and frame count.
        currentState = PlayerState.run;
        ChangeState(PlayerState.idle);
        switch (type)
        {
            case pig:
                spriteStartPoint.y = 0;
                break;
            case fox:
                spriteStartPoint.y = 112;
                break;
            case cat:
                spriteStartPoint.y = 225;
                break;
            default:
                break;
        }

        // position.x is the left edge of the sprite cell and position.y its vertical middle: for
        // (100, 300) the hitbox is (126, 244)-(179, 356) and drawRect (100, 244)-(205, 356).
        playerRect = new Rect(position.x + frameSize.x / 4, position.y - frameSize.y / 2,
                              position.x + frameSize.x - frameSize.x / 4, position.y + frameSize.y / 2);
        drawRect = new Rect(playerRect.left - frameSize.x / 4, playerRect.top,
                            playerRect.right + frameSize.x / 4, playerRect.bottom);

        isAlive = true;
        isDeletable=false;
        isMirrored = false;
        playerAngle = 70;
        speed = 12;
        jumpHeight = 130;

        kickTimer = 0;

        isBlood = false;
        bframeSize = new Point(87,84);
        bsheetSize = 6;
        bcurrentFrame = 0;

    }

    /**
     * Switches state, restarts the animation and picks the state's sheet columns: run uses columns
     * 0 to 3, every other state one column (idle 1, jump 4, fall 5, kick 6, death 7). A request
     * for the current state does nothing, and once in death no later state is accepted.
     */
    private void ChangeState(PlayerState newState)
    {
        if(newState != currentState && currentState != PlayerState.death)
        {
            currentState = newState;
            currentFrame = 0;
            switch (newState)
            {
                case idle:
                    spriteStartPoint.x = 1 * frameSize.x;
                    sheetSize = 1;
                    break;

                case run:
                    spriteStartPoint.x = 0;
                    sheetSize = 4;
                    break;

                case jump:
                    spriteStartPoint.x = 4 * frameSize.x;
                    sheetSize = 1;
                    break;

                case fall:
                    spriteStartPoint.x = 5 * frameSize.x;
                    sheetSize = 1;
                    break;

                case kick:
                    spriteStartPoint.x = 6 * frameSize.x;
                    sheetSize = 1;
                    break;

                case death:
                    // Death sound unless muted; it plays once, since death cannot be entered
                    // again.
                    if(!Assets.isMute)
                        Assets.death.play(1);
                    spriteStartPoint.x = 7 * frameSize.x;
                    sheetSize = 1;
                    // Shrinks the hitbox by 26 px at top and bottom, so a 112 px tall hitbox
                    // becomes 60.
                    playerRect.top += frameSize.x/4;
                    playerRect.bottom -= frameSize.x/4;
                    break;
            }
        }
    }

    /**
     * Advances at most one frame per call: with 30 ms elapsed and a 22 ms interval, one frame
     * advances and 8 ms carry over.
     */
    private void SheetUpdate(int elapsedGameTime)
    {
        timeSinceLastRender += elapsedGameTime;
        if (timeSinceLastRender >= 1000 / frameRate)
        {
            timeSinceLastRender -= 1000 / frameRate;
            currentFrame++;
            if (currentFrame >= sheetSize)
            {
                // A kick holds its pose across wraps until kickTimer reaches 0, then returns to
                // idle.
                if(currentState == PlayerState.kick)
                {
                    if(kickTimer == 0)
                    {
                        ChangeState(PlayerState.idle);
                    }
                }

                currentFrame = 0;
            }

            // The blood animation uses the player's frame timing; reaching its end marks the body
            // deletable.
            if(isBlood)
            {
                bcurrentFrame++;
                if(bcurrentFrame >= bsheetSize)
                {
                    isDeletable = true;
                    bcurrentFrame = 0;
                }
            }

        }
    }

    /**
     * The run state is set only on the ground; in the air the jump or fall state stays while
     * sideways steering still works. The speed-sized step is trimmed by CheckPlatformCollision,
     * and the edge test uses the hitbox before the step.
     */
    public void Move(boolean direction)
    {
        isMove = true;
        if(currentState != PlayerState.jump && currentState != PlayerState.fall)
            ChangeState(PlayerState.run);

        if(direction && playerRect.right < 1280)//1280 is tilesize * 20
        {
            playerRect = CheckPlatformCollision(new Point(speed,0));
            isMirrored= false;
        }
        else if(!direction && playerRect.left > 0)
        {
            playerRect = CheckPlatformCollision(new Point(speed * -1,0));
            isMirrored= true;
        }
    }
    /**
     * Ignored while rising or falling; otherwise starts a rise of jumpHeight px that JumpMove
     * spends.
     */
    public void Jump()
    {
        if(currentState != PlayerState.jump && currentState != PlayerState.fall)
        {
            ChangeState(PlayerState.jump);
            jumpCounter = jumpHeight;
        }
    }
    /**
     * Needs the cooldown to have run out; because update decrements first, the kick ends at a
     * frame tick in the second update after this call.
     */
    public void Kick()
    {
        if(kickTimer <= 0)
        {
            ChangeState(PlayerState.kick);
            kickTimer = 2;
        }
    }

    /**
     * Pushes this body v px sideways through the tile and door checks and turns it by 10 only if
     * it really moved. With isKicked it also starts a 30-update slide, which update continues at
     * speed px per update in the same direction.
     */
    public void deadMove(boolean direction, int v,boolean isKicked) {
        if(isKicked){
            kickCounter = 30;
            kickDirection = direction;
        }
        if(kickCounter > 0){
            kickCounter--;
        }
        if (direction) {
            int x = playerRect.left;
            playerRect = CheckPlatformCollision(new Point(v,0));
            if(playerRect.left != x)
                playerAngle += 10;
        } else {
            int x = playerRect.left;
            playerRect = CheckPlatformCollision(new Point(v*-1,0));
            if(playerRect.left != x)
                playerAngle -= 10;
        }
        // Same enlarged layout update uses for dead characters, so a body pushed by another
        // character is redrawn at once.
        drawRect = new Rect(playerRect.left - frameSize.x / 4, playerRect.top - frameSize.y / 4,
                playerRect.right + frameSize.x / 4, playerRect.bottom + frameSize.y / 4);
    }
    /**
     * Rises 20 px per update while in jump; switches to fall when the rise was blocked (top did
     * not go up), the budget ran out, or the top went above 0.
     */
    private void JumpMove()
    {
        if(currentState == PlayerState.jump) {
            int previousTop = playerRect.top;
            playerRect = CheckPlatformCollision(new Point(0,-20));
            jumpCounter -= 20;
            if (playerRect.top >= previousTop || jumpCounter <= 0 || playerRect.top < 0) {
                ChangeState(PlayerState.fall);
            }
        }
    }



    /**
     * Works on each body's drawRect inset by a sixth of the frame (17 px across, 18 px down).
     * Touching a body's side with feet below its middle, without kicking, nudges it 3 px away and,
     * if this character is alive, places it flush against the body's new edge. Feet above the
     * middle stand it on the body's top. A kick overlapping the full drawRect sends the body
     * sliding.
     */
    private void CheckDeadPlayerCollision(List<Player> deadPlayers)
    {
        for (Player p : deadPlayers)
        {
            Rect colRect = new Rect(p.drawRect.left + p.frameSize.x/6, p.drawRect.top + p.frameSize.y/6,
                                    p.drawRect.right - p.frameSize.x/6, p.drawRect.bottom - p.frameSize.y/6);
            if (Rect.intersects(colRect, playerRect) && playerRect.bottom > colRect.centerY() && currentState != PlayerState.kick)
            {
                // Body to the right: push it right and stop at its left edge. When both centers
                // line up, neither side branch acts.
                if (playerRect.centerX() < colRect.centerX())
                {
                    // Width is saved before the body moves, so the hitbox keeps its size when
                    // placed again.
                    int w = playerRect.width();
                    p.deadMove(true,3,false);
                    // Recomputed after the push, so the flush placement uses the body's new
                    // position.
                    colRect = new Rect(p.drawRect.left + p.frameSize.x/6, p.drawRect.top + p.frameSize.y/6,
                                       p.drawRect.right - p.frameSize.x/6, p.drawRect.bottom - p.frameSize.y/6);
                    if (isAlive) {
                        playerRect.right = colRect.left;
                        playerRect.left = playerRect.right - w;
                    }
                }
                else if (playerRect.centerX() > colRect.centerX())
                {
                    int w = playerRect.width();
                    p.deadMove(false,3,false);
                    colRect = new Rect(p.drawRect.left + p.frameSize.x/6, p.drawRect.top + p.frameSize.y/6,
                                       p.drawRect.right - p.frameSize.x/6, p.drawRect.bottom - p.frameSize.y/6);
                    if (isAlive) {
                        playerRect.left = colRect.right;
                        playerRect.right = playerRect.left + w;
                    }
                }
            }
            else if (Rect.intersects(colRect, playerRect) && playerRect.bottom < colRect.centerY() && currentState != PlayerState.kick)
            {
                int h = playerRect.height();
                playerRect.bottom = colRect.top;
                playerRect.top = playerRect.bottom - h;
                // Lets Gravity keep a non-falling state while standing on the body.
                isPlayerCol = true;
            }
            else if(Rect.intersects(p.drawRect, playerRect) && currentState == PlayerState.kick){
                if (playerRect.centerX() < colRect.centerX())
                    p.deadMove(true,speed,true);
                else if (playerRect.centerX() > colRect.centerX())
                    p.deadMove(false,speed,true);
            }
        }
    }



    /**
     * Returns the hitbox shifted by mVector, trimmed so it does not overlap solid tiles or doors,
     * and fires tile triggers along the way; the caller assigns the result to playerRect. mVector
     * is shortened in place by 1 px per axis per overlap, and that shortened vector carries over
     * to later tiles and doors.
     */
    private Rect CheckPlatformCollision(Point mVector)
    {
        Rect tempRect = new Rect(playerRect.left + mVector.x, playerRect.top + mVector.y,
                                  playerRect.right + mVector.x, playerRect.bottom + mVector.y);

        for (Tile tile : tiles)
        {
            // A fresh copy from the same position and ID, so its rect can be adjusted without
            // moving the level tile; state changes go to tile itself.
            Tile t = new Tile(tile.Tile_pos, tile.ID);

            // Tiles 4, 5 and 6 react only from 20 px below their top.
            if(t.ID == 5 || t.ID == 6 || t.ID == 4){
                t.tileRect.top += 20;
            }
            // Tile 13 is switched on by contact; PlayerHandler clears these each update.
            if(Rect.intersects(tempRect, t.tileRect) && t.ID == 13)
            {
                tile.isON = true;
            }

            // Tile 5 or 6 kills a living character, cancels the step by returning the unmoved
            // hitbox, and ends the scan.
            if(Rect.intersects(tempRect, t.tileRect) && (t.ID == 5 || t.ID == 6) && isAlive)
            {
                isAlive = false;
                ChangeState(PlayerState.death);
                tempRect = new Rect(playerRect.left, playerRect.top,
                        playerRect.right, playerRect.bottom);
                break;
            }
            // Tile 4 kills and marks the character deletable at once, and the shifted rect is
            // still returned.
            if(Rect.intersects(tempRect, t.tileRect) && t.ID == 4)
            {
                isAlive = false;
                isDeletable=true;
                ChangeState(PlayerState.death);
                break;
            }
            if(Rect.intersects(tempRect, t.tileRect) && t.ID == 3)
            {
                isWin = true;
            }
            // Tile 20 is collected once: it becomes ID 0 and sets isStar.
            if(Rect.intersects(tempRect, t.tileRect) && t.ID == 20 && isAlive)
            {
                tile.ID = 0;
                tile.isON = true;
                isStar = true;
            }

            // Shrinks the step until it clears this solid tile; dead bodies also treat tiles 5 and
            // 6 as solid. Moving (12, 0) toward a wall 5 px away, the vector steps 12, 11, ... 5,
            // where the hitbox's right edge meets the wall's left edge and no longer intersects.
            while (Rect.intersects(tempRect, t.tileRect) && (t.ID == 18 || t.ID == 17 || t.ID == 16 || t.ID == 15
                    || t.ID == 12 || t.ID == 11 || t.ID == 14 || t.ID == 7 || t.ID == 1 || (!isAlive && (t.ID == 5 || t.ID == 6 ))))  {

                // Tile 7 switches on only when the hitbox bottom lies within 5 px below its top
                // and overlaps a 10 px strip just above it.
                if(t.ID == 7 && tempRect.bottom < t.tileRect.top + 5 && Rect.intersects(tempRect, new Rect(t.tileRect.left + 5, t.tileRect.top - 10, t.tileRect.right - 5, t.tileRect.top)))  {
                    tile.isON = true;
                }
                // Overlap with no motion left means the hitbox is inside a solid tile: the
                // character dies and switches to the blood animation.
                if (mVector.x == 0 && mVector.y == 0) {
                    isAlive = false;
                    ChangeState(PlayerState.death);
                    isBlood = true;
                    break;
                }
                if (mVector.x != 0)
                {
                    if (mVector.x < 0)
                        mVector.x++;
                    else
                        mVector.x--;
                }
                if (mVector.y != 0)
                {
                    if (mVector.y < 0)
                        mVector.y++;
                    else
                        mVector.y--;

                }
                tempRect = new Rect(playerRect.left + mVector.x, playerRect.top + mVector.y,
                        playerRect.right + mVector.x, playerRect.bottom + mVector.y);
            }

        }

        // Doors trim the remaining vector the same way; if the hitbox still overlaps with no
        // motion left, it is shoved 5 px per loop pass by doorDirection (1 down, 2 up, 3 right, 4
        // left, with y growing downward) until clear.
        if(doors != null) {
            for(Door d: doors) {
                while (Rect.intersects(tempRect, d.doorRect)) {

                    if (mVector.x == 0 && mVector.y == 0) {

                        if (d.doorDirection == 1) {
                            playerRect.top += 5;
                            playerRect.bottom += 5;
                        } else if(d.doorDirection == 2) {
                            playerRect.top -= 5;
                            playerRect.bottom -= 5;
                        } else if (d.doorDirection == 3) {
                            playerRect.left += 5;
                            playerRect.right += 5;
                        } else if(d.doorDirection == 4) {
                            playerRect.left -= 5;
                            playerRect.right -= 5;
                        }
                    }

                    if (mVector.x != 0) {
                        if (mVector.x < 0)
                            mVector.x++;
                        else
                            mVector.x--;
                    }
                    if (mVector.y != 0) {
                        if (mVector.y < 0)
                            mVector.y++;
                        else
                            mVector.y--;

                    }



                    tempRect = new Rect(playerRect.left + mVector.x, playerRect.top + mVector.y,
                            playerRect.right + mVector.x, playerRect.bottom + mVector.y);

                }
            }
        }
        return tempRect;
    }
    /**
     * Probes 20 px down each update unless rising. A real descent means fall, unless kicking or
     * standing on a body; otherwise idle when no Move came in or a fall just ended. Moving on the
     * ground matches neither branch and keeps run.
     */
    private void Gravity()
    {
        if(currentState != PlayerState.jump)
        {
            int previousBottom = playerRect.bottom;
            playerRect = CheckPlatformCollision(new Point(0,20));
            if(previousBottom < playerRect.bottom && currentState != PlayerState.kick && !isPlayerCol)
                ChangeState(PlayerState.fall);
            else if((!isMove || currentState == PlayerState.fall) && currentState != PlayerState.kick)
                ChangeState(PlayerState.idle);
            // Both flags last one update and must be set again before the next Gravity call.
            isMove = false;
            isPlayerCol = false;
            // Dropping below y 800 ends the character without a death state and marks it deletable
            // at once.
            if(playerRect.top > 800){
                isAlive = false;
                isDeletable=true;
            }


        }
    }
    /**
     * Each overlapping zone pushes through the collision check, and zones stack: direction 1 lifts
     * 23 px, which against Gravity's 20 px drop nets 3 px up per update; 2 and 3 push 15 px left
     * or right.
     */
    private void WindHandler(List<Wind> windList){

        isWind = false;

        for(Wind w: windList){
            if(Rect.intersects(playerRect, w.windRect)){

                isWind = true;
                if(w.direction == 1){
                    playerRect = CheckPlatformCollision(new Point(0,-23));
                } else if(w.direction == 2) {

                    playerRect = CheckPlatformCollision(new Point(-15,0));
                } else if(w.direction == 3) {

                    playerRect = CheckPlatformCollision(new Point(15,0));

                }


            }
        }

    }
    /**
     * Every overlapping bullet is flagged for removal and kills this character.
     */
    private void CheckBulletCollision(List<Bullet> bullets){
        for (Bullet b : bullets) {
            if (Rect.intersects(playerRect, b.bulletRect)) {
                b.isDeletable = true;
                isAlive = false;
                ChangeState(PlayerState.death);
            }
        }
    }
    /**
     * Per-frame step. The tile and door lists are replaced first because the collision checks read
     * them; the kick cooldown drops before SheetUpdate so a kick can end this frame; bodies are
     * resolved before Gravity so isPlayerCol is current; JumpMove follows Gravity, which skips
     * rising characters.
     */
    public void update(int elapsedGameTime,List<Tile> tiles, List<Player> deadPlayers ,List<Wind> windList
                        ,List<Bullet> bullets ,List<Door> doors)
    {
        this.tiles = tiles;
        this.doors = doors;

        if(kickTimer > 0)
            kickTimer--;

        SheetUpdate(elapsedGameTime);

        CheckDeadPlayerCollision(deadPlayers);

        CheckBulletCollision(bullets);
        Gravity();
        JumpMove();
        WindHandler(windList);
        // Continues a kick slide started by deadMove.
        if(kickCounter > 0){
            deadMove(kickDirection,speed,false);
        }


        //update drawRect
        if (isAlive)
            drawRect = new Rect(playerRect.left - frameSize.x / 4, playerRect.top,
                    playerRect.right + frameSize.x / 4, playerRect.bottom );
        else
            drawRect = new Rect(playerRect.left - frameSize.x / 4, playerRect.top -frameSize.y / 4,
                playerRect.right + frameSize.x / 4, playerRect.bottom + frameSize.y / 4);

    }
    /**
     * Blood takes precedence; a living character draws the current frame, flipped when mirrored,
     * and a dead one draws it rotated by playerAngle. The source x is the state's first column
     * plus currentFrame frame widths, so run frame 2 reads from x 210.
     */
    public void draw(Game game)
    {
        Graphics g = game.getGraphics();
        if(isBlood) {
            g.drawImage(Assets.blood, drawRect.left, drawRect.top, bcurrentFrame * bframeSize.x, 0, bframeSize.x, bframeSize.y);
        } else if (isAlive)
        {
            if (!isMirrored)
                g.drawImage(Assets.player, drawRect.left, drawRect.top,
                        spriteStartPoint.x + currentFrame * frameSize.x, spriteStartPoint.y, frameSize.x, frameSize.y);

            else
                g.drawMirroredImage(Assets.player, drawRect.left, drawRect.top,
                        spriteStartPoint.x + currentFrame * frameSize.x, spriteStartPoint.y, frameSize.x, frameSize.y, true);
        }
        else
        {
            g.drawRotatedImage(Assets.player, drawRect.left, drawRect.top, playerAngle,
                    frameSize.x / 2, frameSize.y / 2,
                    spriteStartPoint.x + currentFrame * frameSize.x, spriteStartPoint.y, frameSize.x, frameSize.y);
        }
    }
}
