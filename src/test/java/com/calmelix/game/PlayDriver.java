/*
 * Runs USGame under Robolectric with native graphics so it can be played from standard input. The
 * SurfaceView shadow hands the game a holder whose canvases all draw into the one static bitmap,
 * and launch fires the surface callbacks on that holder by hand. play then loops over input lines,
 * turning each into touches, key events, waits, restarts or a PNG of the bitmap, and after each
 * reports the current screen's class name or that the activity has finished. main runs play
 * through JUnitCore and turns its result into the exit status.
 */
package com.calmelix.game;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Stand-in for the device's touch screen and display, the host's part only: it starts USGame in
 * Robolectric, gives its view a 1280x800 display that takes a frame about every 16 ms, and turns
 * typed lines from standard input into touches, key presses and screenshots. Started by
 * `mvn -q test-compile exec:exec`; see the README for the commands.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi", shadows = PlayDriver.ShadowDisplay.class)
public class PlayDriver {
    /**
     * Smallest gap between two lockCanvas returns; the game's frame loop blocks in lockCanvas
     * until that gap has passed.
     */
    static final long FRAME_MILLIS = 16;
    /**
     * Used by the game's drawing thread through lockCanvas and by the shot command; both take the
     * PlayDriver class lock around their use of it.
     */
    static Bitmap display;

    /** The display behind the game's SurfaceView. */
    @Implements(SurfaceView.class)
    public static class ShadowDisplay extends ShadowSurfaceView {
        /**
         * One holder per shadowed view, which launch reads directly to fire the surface callbacks.
         */
        private final DisplayHolder holder = new DisplayHolder();

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    static class DisplayHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        private long nextFrame;

        @Override
        public Canvas lockCanvas() {
            // Sleeps off what is left of the frame: called 5 ms after the last return it waits 11
            // ms, and the first call finds nextFrame at 0 and returns at once.
            long wait = nextFrame - System.currentTimeMillis();
            if (wait > 0) {
                sleep(wait);
            }
            // The next deadline counts from after the sleep, so a slow frame is not made up for by
            // shorter ones later.
            nextFrame = System.currentTimeMillis() + FRAME_MILLIS;
            synchronized (PlayDriver.class) {
                return new Canvas(display);
            }
        }

        /**
         * Drawing already lands in the shared bitmap, so there is nothing to post.
         */
        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }

    public static void main(String[] args) {
        // Exit status is 0 only when play ends without a failure; failure traces go to standard
        // error.
        Result result = JUnitCore.runClasses(PlayDriver.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private ActivityController<USGame> controller;

    @Test
    public void play() throws IOException {
        // The bitmap must exist before launch, because the game can start drawing as soon as its
        // surface callbacks run.
        display = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
        // Every media source is reported as 3000 ms long with no preparation delay, so the game's
        // players can be prepared under the shadowed MediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        launch();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            // Splitting on runs of whitespace turns an empty or blank line into a single empty
            // word, which skips to the next line without the pause or the status report.
            String[] w = line.trim().split("\\s+");
            switch (w[0]) {
                case "tap":
                    // tap takes X Y pairs from the second word on and holds them 50 ms; hold reads
                    // its time from the second word and its pairs from the third.
                    hold(50, w, 1);
                    break;
                case "hold":
                    hold(Long.parseLong(w[1]), w, 2);
                    break;
                case "wait":
                    sleep(Long.parseLong(w[1]));
                    break;
                case "back":
                    // A down event and then an up event, as a real press of the back key sends.
                    controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                case "shot":
                    synchronized (PlayDriver.class) {
                        try (FileOutputStream out = new FileOutputStream(w[1])) {
                            display.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                    }
                    break;
                case "restart":
                    // The activity is finished, torn down and replaced by a fresh one that draws
                    // into the same bitmap.
                    controller.get().finish();
                    close();
                    launch();
                    break;
                case "quit":
                    close();
                    return;
                case "":
                    continue;
                default:
                    System.out.println("unknown command: " + w[0]);
            }
            // Gives the game thread 100 ms to act on the command before its state is reported.
            sleep(100);
            // close sets controller to null, and a finishing activity is closed here, so later
            // status lines keep saying the activity finished until restart builds a new one.
            if (controller == null) {
                System.out.println("activity finished; restart or quit");
            } else if (controller.get().isFinishing()) {
                close();
                System.out.println("activity finished; restart or quit");
            } else {
                System.out.println(controller.get().getCurrentScreen().getClass().getSimpleName());
            }
        }
        close();
    }

    private void launch() {
        // setup takes the activity through create, start and resume; idling the main looper then
        // runs whatever those steps posted.
        controller = Robolectric.buildActivity(USGame.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The game's SurfaceView is taken as the first child of the content view.
        SurfaceView view = (SurfaceView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowDisplay) Shadow.extract(view)).holder;
        // surfaceCreated and then surfaceChanged are called with a 1280x800 RGBA size, so the game
        // sees a surface as it would on a device.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 1280, 800);
        }
    }

    private void close() {
        // The null check lets close run again without effect, as when quit or restart follows an
        // activity that was already closed.
        if (controller != null) {
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /** Puts a finger on each X Y pair from w[from] on, holds them for millis, then lifts them. */
    private void hold(long millis, String[] w, int from) {
        // An odd trailing word is dropped: "tap 100 200 300" gives one finger at (100, 200).
        int count = (w.length - from) / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer IDs equal the indexes, so each finger keeps the same ID from down to up.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = Float.parseFloat(w[from + 2 * i]);
            coords[i].y = Float.parseFloat(w[from + 2 * i + 1]);
        }
        for (int i = 0; i < count; i++) {
            touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN, i, properties, coords);
        }
        sleep(millis);
        // Fingers are lifted in reverse so each event's pointer count matches the fingers still
        // down, with the lifting finger last.
        for (int i = count - 1; i >= 0; i--) {
            touch(i == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP, i, properties, coords);
        }
    }

    private void touch(int action, int index, MotionEvent.PointerProperties[] properties,
                       MotionEvent.PointerCoords[] coords) {
        // An event for index i carries the first i + 1 fingers; for the last down and the first up
        // that is all of them.
        int pointers = index + 1;
        MotionEvent event = MotionEvent.obtain(0, 0, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                pointers, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        controller.get().dispatchTouchEvent(event);
        // The event came from MotionEvent's pool through obtain and goes back to it once
        // dispatched.
        event.recycle();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it, and returns early.
            Thread.currentThread().interrupt();
        }
    }
}
