/*
 * States a Player moves between; death is final once entered.
 */
package com.calmelix.game;

enum PlayerState
{
    idle,
    run,
    jump,
    fall,
    kick,
    death
}
