/*
 * Starts the launcher SliderActivity against a local BackendServer and checks the static state it
 * prepares. That state is the screen width in AppState, the photo folder on external storage, and
 * the frames API URL under the server's address. The first test clicks both buttons and follows
 * each queued intent. The second waits until the remote config from the server's data folder has
 * filled Global and the ad manager.
 */
package com.dorrinor.photoframes.wedding.dress.photo.frames;

import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.idleUntil;
import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.startBackend;
import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Environment;

import backend.BackendServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SliderActivityTest {

    BackendServer server;
    SliderActivity activity;

    @Before
    public void start() throws Exception {
        // These globals are static and outlive a test, so they are cleared before the activity is
        // built. Otherwise the wait on Global.remoteConfig could pass at once on a value left by
        // an earlier test.
        Global.remoteConfig = null;
        Global.adSettings = null;
        server = startBackend();
        activity = Robolectric.buildActivity(SliderActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        // Runs even after a failed test, so the server does not keep running into later tests.
        server.stop();
    }

    @Test
    public void startSetsUpTheAppAndItsButtonsOpenTheirScreens() {
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, AppState.screenWidth);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Wedding Dress Photo Frames"), SliderActivity.photoDir);
        assertEquals(server.url() + BackendServer.FRAMES_API_PATH, Global.framesApiUrl);

        activity.findViewById(R.id.btn_frames).performClick();
        // startNext checks the class of the intent the click queued and builds that activity from
        // it. The second button is clicked only afterwards, so each check reads its own click's
        // intent.
        startNext(activity, ChooseCategoryActivity.class);
        activity.findViewById(R.id.btn_my_photos).performClick();
        startNext(activity, ViewFilesActivity.class);
    }

    @Test
    public void remoteConfigFromTheServerFillsGlobalAndTheAdManager() throws Exception {
        // The config arrives from the network off the main thread, so the main looper is run until
        // Global.remoteConfig is set.
        idleUntil(() -> Global.remoteConfig != null);

        // The expected counts, names and unit ids are those in the server's data folder; editing
        // that config changes them.
        assertEquals(3, Global.remoteConfig.getSettings("1").getTotalFrames());
        assertEquals("love", Global.remoteConfig.getSettings("3").getNameTag());
        assertEquals(4, Global.adSettings.getMaxFailures());
        // The ad manager must hold the very object in Global.adSettings, not an equal one.
        assertSame(Global.adSettings, Global.getAdManager().config);
        assertEquals("fb-banner-view-files", Global.remoteConfig.getAdConfig("fb_banner_ViewFilesActivity").getUnitId());
    }
}
