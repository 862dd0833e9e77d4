/*
 * Wraps a decoded Bitmap so AndroidGraphics can draw it; the size is read straight from the
 * bitmap.
 */
package com.droidgame.framework.implementation;

import android.graphics.Bitmap;

import com.droidgame.framework.Image;

public class AndroidImage implements Image {
    Bitmap bitmap;

    public AndroidImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }
}
