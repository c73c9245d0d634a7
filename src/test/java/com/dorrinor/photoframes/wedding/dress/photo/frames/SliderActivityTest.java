package com.dorrinor.photoframes.wedding.dress.photo.frames;

import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SliderActivityTest {

    @Test
    public void startSetsUpTheAppAndItsButtonsOpenTheirScreens() {
        SliderActivity activity = Robolectric.buildActivity(SliderActivity.class).setup().get();

        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, AppState.screenWidth);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Wedding Dress Photo Frames"), SliderActivity.photoDir);
        assertNotNull(Global.getAdManager());

        activity.findViewById(R.id.btn_frames).performClick();
        startNext(activity, ChooseCategoryActivity.class);
        activity.findViewById(R.id.btn_my_photos).performClick();
        startNext(activity, ViewFilesActivity.class);
    }
}
