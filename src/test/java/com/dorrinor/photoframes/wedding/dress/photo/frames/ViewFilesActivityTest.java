/*
 * Opens the saved-photos screen the way a user would. The launcher is started so that photoDir is
 * set, then two PNGs with .jpg names are written into it. The "my photos" click starts
 * ViewFilesActivity, and setup waits until its grid lists both files. The tests check the
 * newest-first order in the static filePaths and what a tapped cell sends to DoneActivity. They
 * also check that deleting in DoneActivity and handing its result back reloads the grid with one
 * photo.
 */
package com.dorrinor.photoframes.wedding.dress.photo.frames;

import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.idleUntil;
import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.startNext;
import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewFilesActivityTest {

    File older, newer;
    ViewFilesActivity activity;
    GridView grid;

    @Before
    public void openMyPhotosFromTheStart() throws Exception {
        // The static is cleared because it would otherwise carry over from an earlier test in the
        // same run.
        Global.adSettings = null;
        SliderActivity slider = Robolectric.buildActivity(SliderActivity.class).setup().get();
        // Written after the slider has set photoDir. photo_2 is written second and is expected
        // first in the list.
        older = writePng(new File(SliderActivity.photoDir, "photo_1.jpg"), Color.RED);
        newer = writePng(new File(SliderActivity.photoDir, "photo_2.jpg"), Color.BLUE);

        slider.findViewById(R.id.btn_my_photos).performClick();
        activity = startNext(slider, ViewFilesActivity.class);
        grid = activity.findViewById(R.id.gridview);
        // The files are listed in the background, so the looper is run until the adapter reports
        // both.
        idleUntil(() -> grid.getAdapter().getCount() == 2);
    }

    @Test
    public void showsSavedPhotosNewestFirstAndOpensOne() {
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), ViewFilesActivity.filePaths);
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoPhoto).getVisibility());

        // A null view is enough to fire the grid's item click listener; position 0 is the newest
        // file.
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DoneActivity.class.getName(), open.intent.getComponent().getClassName());
        // The delete test below hands DoneActivity's result back for this request, with pos as the
        // tapped position.
        assertEquals(5, open.requestCode);
        assertEquals(newer.getAbsolutePath(), open.intent.getStringExtra("IMG_PATH"));
        assertEquals(0, open.intent.getIntExtra("pos", -1));
    }

    @Test
    public void deletingAPhotoReloadsTheGrid() throws Exception {
        // Position 1 is the older photo, so deleting it must leave only the newer one.
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        // Built from the captured intent, so DoneActivity gets IMG_PATH and pos as it would from a
        // real start.
        DoneActivity done = Robolectric.buildActivity(DoneActivity.class, open.intent).setup().get();

        done.findViewById(R.id.btn_delete).performClick();
        assertFalse(older.exists());
        assertTrue(done.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());

        // Robolectric does not return the result by itself; receiveResult hands DoneActivity's
        // RESULT_OK back, after which the grid is expected to reload.
        shadowOf(activity).receiveResult(open.intent, shadowOf(done).getResultCode(), null);
        idleUntil(() -> grid.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList(newer.getAbsolutePath()), ViewFilesActivity.filePaths);
    }
}
