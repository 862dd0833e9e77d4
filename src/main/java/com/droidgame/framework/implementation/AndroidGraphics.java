/*
 * Draws on a Canvas over the shared frame buffer, so every call changes the frame the render view
 * shows next. Images are loaded from assets and unwrapped to their Bitmap for each draw. The
 * source and destination rects are reused across calls, so draws allocate nothing but must not run
 * from two threads at once.
 */
package com.droidgame.framework.implementation;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.droidgame.framework.Graphics;
import com.droidgame.framework.Image;

import java.io.IOException;
import java.io.InputStream;

public class AndroidGraphics implements Graphics {
    AssetManager assets;
    Bitmap frameBuffer;
    Canvas canvas;
    Paint paint;
    Rect srcRect = new Rect();
    Rect dstRect = new Rect();

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.frameBuffer = frameBuffer;
        this.canvas = new Canvas(frameBuffer);
        this.paint = new Paint();
    }

    @Override
    public Image newImage(String fileName, ImageFormat format) {
        Config config;
        // Any format other than RGB565 or ARGB4444, including null, decodes as ARGB_8888.
        if (format == ImageFormat.RGB565)
            config = Config.RGB_565;
        else if (format == ImageFormat.ARGB4444)
            config = Config.ARGB_4444;
        else
            config = Config.ARGB_8888;

        Options options = new Options();
        // The decoder treats this as a preference and may choose another config.
        options.inPreferredConfig = config;

        Bitmap bitmap;
        try (InputStream in = assets.open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'", e);
        }
        // decodeStream returns null, rather than throwing, when it cannot read the data as an
        // image.
        if (bitmap == null) {
            throw new RuntimeException("Couldn't decode bitmap from asset '" + fileName + "'");
        }
        return new AndroidImage(bitmap);
    }

    @Override
    public void drawImage(Image image, int x, int y) {
        // The cast requires an image made by newImage; the bitmap is drawn at its own size with no
        // paint.
        canvas.drawBitmap(((AndroidImage) image).bitmap, x, y, null);
    }

    @Override
    public void drawImage(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
        // The destination size equals the source size, so nothing is scaled: source 64, 0, 64, 64
        // drawn at 100, 200 copies rect 64,0 to 128,64 onto 100,200 to 164,264.
        drawScaledImage(image, x, y, srcWidth, srcHeight, srcX, srcY, srcWidth, srcHeight);
    }

    @Override
    public void drawScaledImage(Image image, int x, int y, int width, int height,
                                int srcX, int srcY, int srcWidth, int srcHeight) {
        // Rect takes right and bottom edges, so width and height are added to the corner.
        srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
        dstRect.set(x, y, x + width, y + height);
        canvas.drawBitmap(((AndroidImage) image).bitmap, srcRect, dstRect, null);
    }

    @Override
    public void drawMirroredImage(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight,
                                  boolean mirrored) {
        // save and restore bracket the transform so that later draws are not flipped.
        canvas.save();
        if (mirrored) {
            // Mirroring about the centre of the draw area keeps the flipped image in place: with x
            // 100 and srcWidth 64 the axis is at 132, so columns 100 to 164 map onto 164 to 100.
            canvas.scale(-1, 1, x + srcWidth / 2f, y + srcHeight / 2f);
        }
        drawImage(image, x, y, srcX, srcY, srcWidth, srcHeight);
        canvas.restore();
    }

    @Override
    public void drawRotatedImage(Image image, int x, int y, float angle, int pivotX, int pivotY,
                                 int srcX, int srcY, int srcWidth, int srcHeight) {
        canvas.save();
        // The pivot is relative to x, y: angle 90 with pivot 32, 32 at x 100, y 100 turns the
        // image about 132, 132.
        canvas.rotate(angle, x + pivotX, y + pivotY);
        drawImage(image, x, y, srcX, srcY, srcWidth, srcHeight);
        canvas.restore();
    }

    @Override
    public void drawRect(int x, int y, int width, int height, int color) {
        paint.setColor(color);
        // The paint is shared, so colour and style are set on every call.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    @Override
    public void drawString(String text, int x, int y, Paint paint) {
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void drawARGB(int a, int r, int g, int b) {
        canvas.drawARGB(a, r, g, b);
    }
}
