/*
 * Runs Robolectric with native graphics; before each test it starts the backend test server and
 * the launcher through Support, so the ad settings come from the server's config, and afterwards
 * it stops the server. The two screen tests read the order in which banners are added to a
 * screen's llAds container and expect the failure counter to read 0 once rotation stops. A third
 * test calls AdManager.setConfig directly and reads the network fields it sets.
 */
package com.dorrinor.photoframes.wedding.dress.photo.frames;

import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.startBackend;
import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.startWithConfig;
import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.writePng;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import backend.BackendServer;

import helper.AdSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Banners rotate between AdMob and Audience Network, whose stand-ins never fill, up to the failure limit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerAdsTest {

    /** The first smart banner's no-fill is not counted; the next four failures reach the config's limit of 4. */
    static final List<String> ALTERNATING_UNTIL_FOUR_FAILURES =
            Arrays.asList("AdMob", "Facebook", "AdMob", "Facebook", "AdMob");

    BackendServer server;

    @Before
    public void startWithTheServersConfig() throws Exception {
        server = startBackend();
        startWithConfig();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The banners the screen shows, in order: the first comes with onCreate, the rest as loads fail. */
    static List<String> banners(ActivityController<? extends Activity> controller) {
        // create() runs onCreate, which may already add the first banner before any listener can
        // be attached.
        LinearLayout llAds = controller.create().get().findViewById(R.id.llAds);
        List<String> banners = new ArrayList<>();
        ViewGroup.OnHierarchyChangeListener recorder = new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Any child that is not an Audience Network AdView is counted as an AdMob banner.
                banners.add(child instanceof com.facebook.ads.AdView ? "Facebook" : "AdMob");
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        };
        // The banner that onCreate added is recorded by hand, since the listener only sees later
        // additions.
        if (llAds.getChildCount() > 0) {
            recorder.onChildViewAdded(llAds, llAds.getChildAt(0));
        }
        llAds.setOnHierarchyChangeListener(recorder);
        controller.start().resume().visible();
        // Idling the main looper runs the queued failed loads and their replacement banners, so
        // the list is complete before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, llAds.getVisibility());
        return banners;
    }

    @Test
    public void framesScreenRotatesBannersUntilTheFailureLimit() throws Exception {
        // The category and its two frame files give the frames screen a grid to show alongside the
        // banners.
        AppState.packageName = "wedding_dress";
        File folder = new File(Environment.getExternalStorageDirectory(), ".photoframes/wedding_dress");
        writePng(new File(folder, "frame_1.png"), Color.RED);
        writePng(new File(folder, "frame_2.png"), Color.GREEN);
        ActivityController<ChooseFramesActivity> controller = Robolectric.buildActivity(ChooseFramesActivity.class);

        assertEquals(ALTERNATING_UNTIL_FOUR_FAILURES, banners(controller));
        assertEquals(0, controller.get().adFailureCount);
    }

    @Test
    public void myPhotosRotatesBannersUntilTheFailureLimit() throws Exception {
        writePng(new File(SliderActivity.photoDir, "photo_1.jpg"), Color.RED);
        writePng(new File(SliderActivity.photoDir, "photo_2.jpg"), Color.GREEN);
        ActivityController<ViewFilesActivity> controller = Robolectric.buildActivity(ViewFilesActivity.class);

        assertEquals(ALTERNATING_UNTIL_FOUR_FAILURES, banners(controller));
        assertEquals(0, controller.get().adFailureCount);

        // With the ad settings cleared, the same screen adds no banner at all, so the recorded
        // list is empty.
        Global.adSettings = null;
        assertEquals(Arrays.asList(), banners(Robolectric.buildActivity(ViewFilesActivity.class)));
    }

    @Test
    public void setConfigPicksTheFirstEnabledNetworksOnce() throws Exception {
        // A bare Activity is enough here; the settings are passed in directly rather than fetched.
        AdManager adManager = new AdManager(Robolectric.buildActivity(Activity.class).get());
        adManager.setConfig(new AdSettings(new JSONObject("{\"admob_enabled\":true,\"admob_banner_enabled\":false,"
                + "\"admob_secondary_enabled\":true,\"facebook_enabled\":true,\"facebook_banner_enabled\":true}")));
        // AdMob's banner switch is off and Audience Network's is on, and the expected field values
        // are 2 for primary and 1 for secondary.
        assertEquals(2, adManager.primaryNetwork);
        assertEquals(1, adManager.secondaryNetwork);

        // A second config that turns AdMob banners on leaves the primary network as the first call
        // set it.
        adManager.setConfig(new AdSettings(new JSONObject("{\"admob_enabled\":true,\"admob_banner_enabled\":true}")));
        assertEquals(2, adManager.primaryNetwork);
    }
}
