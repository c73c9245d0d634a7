/*
 * Runs against the backend test server, started before each test, with the launcher started
 * through startWithConfig so the remote config is loaded. It follows the path from a tapped
 * category card into ChooseFramesActivity, presses fab_new to fetch frames, and checks the toast
 * that reports each outcome. Downloaded files are compared byte for byte with the server's files.
 * Two tests replace the frames API with a local HttpServer that gives a fixed JSON answer, by
 * overwriting Global.framesApiUrl after setup.
 */
package com.dorrinor.photoframes.wedding.dress.photo.frames;

import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.drawnWidth;
import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.idleUntil;
import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.startBackend;
import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.startWithConfig;
import static com.dorrinor.photoframes.wedding.dress.photo.frames.Support.startNext;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Categories from the remote config, and fetching their frames from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FetchFramesTest {

    /**
     * This path is relative to the working directory the tests run in.
     */
    static final File SERVER_FRAMES = new File("stubs/server/data/frames/wedding_dress");

    BackendServer server;
    SliderActivity slider;

    @Before
    public void startWithTheServersConfig() throws Exception {
        server = startBackend();
        slider = startWithConfig();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Sets the same statics that the category click listener sets, then opens the frames screen
     * directly without going through the category list.
     */
    ChooseFramesActivity openFrames(String packageName, String settingsKey) {
        AppState.packageName = packageName;
        AppState.settingsKey = settingsKey;
        return Robolectric.buildActivity(ChooseFramesActivity.class).setup().get();
    }

    /**
     * The toast is the only visible outcome of a fetch, so the test waits until the latest toast
     * matches the expected text.
     */
    static void fetchAndWaitForToast(ChooseFramesActivity activity, String toast) throws Exception {
        activity.findViewById(R.id.fab_new).performClick();
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tappedCategoryFetchesItsFramesIntoTheGrid() throws Exception {
        slider.findViewById(R.id.btn_frames).performClick();
        // startNext picks up the intent that the click started and brings that activity up.
        ChooseCategoryActivity categories = startNext(slider, ChooseCategoryActivity.class);
        RecyclerView list = categories.findViewById(R.id.rvCategories);
        // The server's config lists two categories and one trending category.
        idleUntil(() -> list.getChildCount() == 2);
        View card = list.getChildAt(0);
        assertEquals("Wedding Dress", ((TextView) card.findViewById(R.id.txt_category_name)).getText().toString());
        ImageView image = card.findViewById(R.id.img_category);
        // the category's image from the server, not the placeholder
        idleUntil(() -> drawnWidth(image) == 96);
        RecyclerView trending = categories.findViewById(R.id.rvTrending);
        idleUntil(() -> trending.getChildCount() == 1);

        // The shared click listener reads the card's name tag into AppState.packageName.
        card.performClick();
        assertEquals("wedding_dress", AppState.packageName);
        ChooseFramesActivity frames = startNext(categories, ChooseFramesActivity.class);
        // The expected count of 3 comes from the category's total_frames in the server's config.
        assertEquals(3, ChooseFramesActivity.totalFrameCount);
        GridView grid = frames.findViewById(R.id.gridview);
        // Before any fetch the folder is empty, so the no-photo text shows.
        assertEquals(View.VISIBLE, frames.findViewById(R.id.txtNoPhoto).getVisibility());

        // The number in the toast is the count of frames that were newly written.
        fetchAndWaitForToast(frames, "3 New frames added");
        idleUntil(() -> grid.getAdapter().getCount() == 3);
        for (File frame : SERVER_FRAMES.listFiles()) {
            File fetched = new File(ChooseFramesActivity.framesDirPath, frame.getName());
            assertArrayEquals(Files.readAllBytes(frame.toPath()), Files.readAllBytes(fetched.toPath()));
        }
        // the category is complete
        assertEquals(View.GONE, frames.findViewById(R.id.fab_new).getVisibility());

        // A fetch for a complete category reports no frames and writes nothing more; the folder
        // still holds 3 files.
        fetchAndWaitForToast(frames, "Frames not available, try again later");
        assertEquals(3, new File(ChooseFramesActivity.framesDirPath).list().length);
    }

    @Test
    public void fetchCountsOnlyMissingFramesAndRefetchesIncompleteOnes() throws Exception {
        // frame_1 is a full copy of the server's file, while frame_2 is only 10 zero bytes, like a
        // cut-off download.
        File folder = new File(Environment.getExternalStorageDirectory(), ".photoframes/wedding_dress");
        folder.mkdirs();
        Files.copy(new File(SERVER_FRAMES, "frame_1.png").toPath(), new File(folder, "frame_1.png").toPath());
        Files.write(new File(folder, "frame_2.png").toPath(), new byte[10]);

        ChooseFramesActivity activity = openFrames("wedding_dress", "1");
        // Only the missing frame_3 counts toward the toast, even though the short frame_2 is
        // written again.
        fetchAndWaitForToast(activity, "1 New frames added");

        assertArrayEquals(Files.readAllBytes(new File(SERVER_FRAMES, "frame_2.png").toPath()),
                Files.readAllBytes(new File(folder, "frame_2.png").toPath()));
        // Any length over 1024 bytes shows that frame_3 was really downloaded, not left empty.
        assertTrue(new File(folder, "frame_3.png").length() > 1024);
    }

    @Test
    public void serverWithoutFramesShowsItsMessage() throws Exception {
        // For a category with no frames, the server's message is shown as the toast.
        fetchAndWaitForToast(openFrames("bridal_veil", "2"), "No frames for bridal_veil yet");
    }

    @Test
    public void noConnectionShowsAToast() throws Exception {
        ChooseFramesActivity activity = openFrames("wedding_dress", "1");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity check fails and the toast appears before any
        // request is sent.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        fetchAndWaitForToast(activity, "No Internet Available");
    }

    /** A frames API on this machine that gives every request the same answer. */
    static HttpServer framesApiAnswering(String json) throws Exception {
        byte[] answer = json.getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is then read back for the URL.
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        api.start();
        // This has to run after the @Before setup, because the launcher sets framesApiUrl from
        // baseUrl.
        Global.framesApiUrl = "http://127.0.0.1:" + api.getAddress().getPort() + "/";
        return api;
    }

    @Test
    public void emptyFrameListOrOtherSuccessCodeClosesTheProgressDialog() throws Exception {
        // Covers both a success answer with an empty frame list and an answer with a different
        // success code.
        for (String answer : new String[] {"{\"success\":1,\"frames\":[]}", "{\"success\":2}"}) {
            HttpServer api = framesApiAnswering(answer);
            try {
                ChooseFramesActivity activity = openFrames("wedding_dress", "1");
                activity.findViewById(R.id.fab_new).performClick();
                // The progress dialog appears as soon as the button is clicked, before any answer
                // arrives.
                assertTrue(activity.progressDialog.isShowing());
                // The test only passes if every answer ends with the dialog dismissed.
                idleUntil(() -> !activity.progressDialog.isShowing());
            } finally {
                // Stopping the server in finally frees it before the next answer, and also when an
                // assertion fails.
                api.stop(0);
            }
        }
    }

    @Test
    public void frameNamesLeavingTheFolderAreSkipped() throws Exception {
        // FrameItem paths travel Base64-encoded, so both entries point at the same encoded file
        // path.
        String path = Base64.getEncoder().encodeToString("wedding_dress/frame_1.png".getBytes(StandardCharsets.UTF_8));
        // The first name, "../escaped.png", resolves to the folder above the category folder; the
        // second stays inside it.
        HttpServer api = framesApiAnswering("{\"success\":1,\"frames\":[{\"frame_id\":\"1\",\"frame_name\":\"../escaped.png\",\"frame_path\":\"" + path
                + "\"},{\"frame_id\":\"2\",\"frame_name\":\"frame_1.png\",\"frame_path\":\"" + path + "\"}]}");
        try {
            ChooseFramesActivity activity = openFrames("wedding_dress", "1");
            // Only the entry whose name stays inside the folder is written and counted.
            fetchAndWaitForToast(activity, "1 New frames added");
            // Nothing may appear in the parent folder for the skipped name.
            assertFalse(new File(new File(ChooseFramesActivity.framesDirPath).getParentFile(), "escaped.png").exists());
        } finally {
            api.stop(0);
        }
    }
}
