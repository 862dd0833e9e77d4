/*
 * Declares three character kinds as a fixed set of constants.
 */
package com.calmelix.game;

enum CharType {
    cat,
    fox,
    pig
}
