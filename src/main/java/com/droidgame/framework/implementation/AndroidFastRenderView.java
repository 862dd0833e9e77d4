/*
 * Game loop behind AndroidGame. resume and pause start and join the loop thread, and the surface
 * callbacks switch drawing on and off. Touches are read on the UI thread, so update and paint run
 * on a different thread from touch handling.
 */
package com.droidgame.framework.implementation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Runs the game loop on its own thread: the current screen's update, then paint, then the frame
 * buffer shown scaled on the surface. lockCanvas waits for the display, so frames come as fast as
 * the display takes them. With no surface the loop idles.
 */
public class AndroidFastRenderView extends SurfaceView implements Runnable, SurfaceHolder.Callback {
    AndroidGame game;
    Bitmap framebuffer;
    Thread renderThread = null;
    SurfaceHolder holder;
    /**
     * Both flags are written from the UI thread and read by the loop thread; volatile makes each
     * change visible at the loop's next check.
     */
    volatile boolean running = false;
    volatile boolean hasSurface = false;

    public AndroidFastRenderView(AndroidGame game, Bitmap framebuffer) {
        super(game);
        this.game = game;
        this.framebuffer = framebuffer;
        this.holder = getHolder();
        holder.addCallback(this);
    }

    public void resume() {
        running = true;
        // A new Thread is made each time because a finished Thread cannot be started again; resume
        // must follow a pause, or two loops would run.
        renderThread = new Thread(this);
        renderThread.start();
    }

    @Override
    public void run() {
        Rect dstRect = new Rect();
        long startTime = System.nanoTime();
        while (running) {
            if (!hasSurface) {
                try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    // checks running again
                }
                // Restarting the clock here keeps idle time out of the next deltaTime, so the
                // first frame after a surface appears sees only its own span.
                startTime = System.nanoTime();
                continue;
            }

            // deltaTime is in milliseconds: a gap of 16,666,667 ns gives 16.67.
            float deltaTime = (System.nanoTime() - startTime) / 1000000.0f;
            startTime = System.nanoTime();

            // Each call fetches the current screen anew, so a setScreen made during update is
            // painted in the same pass.
            game.getCurrentScreen().update(deltaTime);
            game.getCurrentScreen().paint(deltaTime);

            Canvas canvas = holder.lockCanvas();
            // lockCanvas can return null, for example if the surface went away after the check;
            // that frame is then not shown.
            if (canvas != null) {
                canvas.getClipBounds(dstRect);
                // A null source rect takes the whole frame buffer and stretches it over the canvas
                // bounds.
                canvas.drawBitmap(framebuffer, null, dstRect, null);
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void pause() {
        running = false;
        // join waits until run sees running set to false and returns; after an interrupt the loop
        // tries again, so pause returns only once the thread has ended.
        while (renderThread != null) {
            try {
                renderThread.join();
                renderThread = null;
            } catch (InterruptedException e) {
                // retry
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
