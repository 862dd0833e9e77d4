package com.droidgame.framework;

import android.graphics.Paint;

/**
 * Draws into the game's 1280x800 frame. Source rectangles are given as x, y, width and height in
 * the image's pixels.
 */
public interface Graphics {
    enum ImageFormat {
        ARGB8888, ARGB4444, RGB565
    }

    Image newImage(String fileName, ImageFormat format);

    void drawImage(Image image, int x, int y);

    void drawImage(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight);

    void drawScaledImage(Image image, int x, int y, int width, int height,
                         int srcX, int srcY, int srcWidth, int srcHeight);

    /** Draws the source part flipped left to right when mirrored is set. */
    void drawMirroredImage(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight,
                           boolean mirrored);

    /** Turns the source part by angle degrees about pivotX, pivotY inside the drawn frame. */
    void drawRotatedImage(Image image, int x, int y, float angle, int pivotX, int pivotY,
                          int srcX, int srcY, int srcWidth, int srcHeight);

    /** Fills the rectangle. */
    void drawRect(int x, int y, int width, int height, int color);

    void drawString(String text, int x, int y, Paint paint);

    /** Paints the colour over the whole frame. */
    void drawARGB(int a, int r, int g, int b);
}
