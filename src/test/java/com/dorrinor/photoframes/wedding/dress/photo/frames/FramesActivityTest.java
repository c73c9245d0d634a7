/*
 * Checks that the frame screen saves the photo inside the selected frame. A 40x60 frame with a 5
 * px red border and a transparent middle, plus a blue photo, are written to external storage. The
 * activity is then started on the photo and its save button is clicked. The test expects exactly
 * one file in SliderActivity.photoDir, the size of the frame, red in the border and blue in the
 * middle. It also expects DoneActivity to be started with that file's absolute path.
 */
package com.dorrinor.photoframes.wedding.dress.photo.frames;

import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.writePng;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesActivityTest {

    @Test
    public void savesThePhotoInsideTheFrameAndOpensIt() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Both statics are set before the activity is built, so the save lands in a fresh folder
        // using the frame written on the next line.
        SliderActivity.photoDir = new File(storage, "Wedding Dress Photo Frames");
        AppState.selectedFramePath = writePng(new File(storage, "frame.png"), 40, 60, Color.TRANSPARENT, Color.RED, 5).getPath();
        File photo = writePng(new File(storage, "photo.png"), Color.BLUE);

        Intent intent = new Intent().putExtra("pic", photo.getPath()).putExtra("index", 1);
        FramesActivity activity = Robolectric.buildActivity(FramesActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_save).performClick();

        File[] saved = SliderActivity.photoDir.listFiles();
        assertEquals(1, saved.length);
        Bitmap result = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(40, result.getWidth());
        assertEquals(60, result.getHeight());
        // Pixel (2,2) lies inside the 5 px border, so it must stay red. Pixel (20,30) is the
        // centre of the 40x60 frame, in its transparent hole, where the photo's blue shows
        // through.
        assertColour(Color.RED, result.getPixel(2, 2));
        assertColour(Color.BLUE, result.getPixel(20, 30));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), next.getStringExtra("IMG_PATH"));
    }

    /** JPEG shifts colours a little. */
    static void assertColour(int expected, int actual) {
        // Each channel may differ by up to 24 of 255 either way; alpha is not compared.
        assertEquals(Color.red(expected), Color.red(actual), 24);
        assertEquals(Color.green(expected), Color.green(actual), 24);
        assertEquals(Color.blue(expected), Color.blue(actual), 24);
    }
}
