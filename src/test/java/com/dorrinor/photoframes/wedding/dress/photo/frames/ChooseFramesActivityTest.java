/*
 * Exercises ChooseFramesActivity's grid of frames read from the category folder, and the gallery
 * and camera routes for supplying a photo. setUp clears the remote config and ad settings, so no
 * categories or banners take part, and fixes the category to wedding_dress under the hidden
 * .photoframes folder. The grid tests write PNG files, wait until the adapter count matches, and
 * check the order and which of the no-photo text and fetch button are shown. The photo tests tap
 * the first frame, press a dialog button, feed a result back to the activity and inspect the
 * intent that opens FramesActivity.
 */
package com.dorrinor.photoframes.wedding.dress.photo.frames;

import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.idleUntil;
import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics lets Robolectric really decode and draw the PNG files that the tests write.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseFramesActivityTest {

    File framesDir;

    @Before
    public void setUp() {
        // Global keeps static state that other test classes set; clearing it here makes the grid
        // run as if no remote config had arrived.
        Global.remoteConfig = null;
        Global.adSettings = null;
        AppState.packageName = "wedding_dress";
        framesDir = new File(Environment.getExternalStorageDirectory() + "/.photoframes/wedding_dress");
    }

    /**
     * setup() takes the activity through create, start and resume. The frames load asynchronously,
     * so this waits until the adapter holds the expected count.
     */
    ChooseFramesActivity showGrid(int frames) throws Exception {
        ChooseFramesActivity activity = Robolectric.buildActivity(ChooseFramesActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridview);
        idleUntil(() -> grid.getAdapter().getCount() == frames);
        return activity;
    }

    @Test
    public void gridShowsDownloadedFramesNewestNameFirst() throws Exception {
        writePng(new File(framesDir, "frame_1.png"), Color.RED);
        writePng(new File(framesDir, "frame_2.png"), Color.GREEN);

        ChooseFramesActivity activity = showGrid(2);

        // framePaths is static and holds the paths in grid order, so frame_2 comes before frame_1.
        assertEquals(Arrays.asList(framesDir + "/frame_2.png", framesDir + "/frame_1.png"), ChooseFramesActivity.framePaths);
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoPhoto).getVisibility());
        // no remote config: the category expects no frames, so there is nothing more to fetch
        assertEquals(View.GONE, activity.findViewById(R.id.fab_new).getVisibility());
    }

    @Test
    public void emptyFolderShowsNoPhotoTextAndTheFetchButton() throws Exception {
        // The folder is left empty, and may not exist at all, so the grid must still come up with
        // zero items.
        ChooseFramesActivity activity = showGrid(0);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoPhoto).getVisibility());
        // With an empty folder the fetch button shows even without a remote config.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_new).getVisibility());
    }

    void tapFirstFrameAndChoose(ChooseFramesActivity activity, int button) {
        GridView grid = activity.findViewById(R.id.gridview);
        // A click at position 0 with no view is enough to open the dialog that asks where the
        // photo comes from.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void galleryPhotoOpensFramesActivity() throws Exception {
        writePng(new File(framesDir, "frame_1.png"), Color.RED);
        ChooseFramesActivity activity = showGrid(1);

        tapFirstFrameAndChoose(activity, R.id.btn_gallery);
        // The gallery button starts an ACTION_PICK request for a result rather than a plain
        // activity.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // the photo the user picks, as MediaStore knows it
        ContentValues values = new ContentValues();
        // Inserting a real MediaStore row gives the activity a content URI it can resolve to a
        // file path.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picked = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Delivers the picked URI as if the gallery had answered, which triggers the activity's
        // result handling.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FramesActivity.class.getName(), next.getComponent().getClassName());
        // MediaStore makes the file name unique
        assertTrue(next.getStringExtra("pic").matches(Environment.getExternalStorageDirectory() + "/DCIM/photo.*\\.png"));
        // The "index" extra is 1 on the gallery route and 0 on the camera route below.
        assertEquals(1, next.getIntExtra("index", -1));
        // FramesActivity decodes the frame from this static path, so the tap must set it before
        // the next screen opens.
        assertEquals(framesDir + "/frame_1.png", AppState.selectedFramePath);
    }

    @Test
    public void cameraAsksPermissionThenWritesThroughTheFileProvider() throws Exception {
        writePng(new File(framesDir, "frame_1.png"), Color.RED);
        ChooseFramesActivity activity = showGrid(1);

        tapFirstFrameAndChoose(activity, R.id.btn_camera);
        // Without the CAMERA permission, the first tap only requests it, with request code 2, and
        // starts no capture.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted, the same tap goes on to launch the camera.
        tapFirstFrameAndChoose(activity, R.id.btn_camera);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output goes through the app's FileProvider, whose authority is the package
        // name plus ".provider".
        assertEquals("com.dorrinor.photoframes.wedding.dress.photo.frames.provider", output.getAuthority());

        // The camera writes to the output URI, so the result carries no data intent.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getStringExtra("pic").endsWith("/temp/temp.jpg"));
        assertEquals(0, next.getIntExtra("index", -1));
    }
}
