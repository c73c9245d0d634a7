package com.dorrinor.photoframes.wedding.dress.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.ImageView;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the tests share: waiting for background work, following started activities, images. */
class Support {

    /** Runs the main looper until the condition holds; background tasks and the network need real time. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep give about 10 s before the wait fails.
        for (int i = 0; i < 500; i++) {
            // Posted callbacks run before each check, so results delivered to the main thread
            // count.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** The backend stand-in on its data folder, with Global.baseUrl pointing at it. */
    static BackendServer startBackend() throws IOException {
        // Port 0 takes a free port. The data folder is found relative to the working directory.
        BackendServer server = new BackendServer(new File("stubs/server/data"), 0);
        // This is set before any activity starts, so the app talks to this server.
        Global.baseUrl = server.url();
        return server;
    }

    /** The launcher, once the remote config from the backend has arrived. */
    static SliderActivity startWithConfig() throws InterruptedException {
        // Cleared so the wait sees this launch's config, not a leftover one.
        Global.remoteConfig = null;
        SliderActivity activity = Robolectric.buildActivity(SliderActivity.class).setup().get();
        idleUntil(() -> Global.remoteConfig != null);
        return activity;
    }

    /** Starts the activity that the given one started last, as the system would. */
    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // The intent is removed from the queue, so a second call gives the next started activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The image's width once drawn, as on screen: Ion starts loading only when its drawable is drawn. */
    static int drawnWidth(ImageView image) {
        // Bitmap.createBitmap throws on a zero size, and a view that was never laid out is 0 wide.
        image.draw(new Canvas(Bitmap.createBitmap(Math.max(1, image.getWidth()), Math.max(1, image.getHeight()), Bitmap.Config.ARGB_8888)));
        return image.getDrawable().getIntrinsicWidth();
    }

    /** A PNG of one colour with a border of another; a transparent middle makes a frame. */
    static File writePng(File file, int width, int height, int fill, int border, int borderWidth) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The whole image starts in the border colour.
        bitmap.eraseColor(border);
        Paint paint = new Paint();
        paint.setColor(fill);
        // SRC replaces pixels instead of blending them. A transparent fill therefore clears the
        // middle; normal blending would leave the border colour there.
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC));
        // Example: 40×60 with a 5 px border fills x 5–35 and y 5–55.
        new Canvas(bitmap).drawRect(borderWidth, borderWidth, width - borderWidth, height - borderWidth, paint);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static File writePng(File file, int colour) throws IOException {
        // A border width of 0 makes the fill cover the whole 20×10 image.
        return writePng(file, 20, 10, colour, colour, 0);
    }
}
