package com.dorrinor.photoframes.wedding.dress.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import helper.RemoteConfig;

import org.json.JSONException;

import java.io.File;

/**
 * The launcher: records the screen size and the photo folder, creates the AdManager, asks the
 * backend for the remote config and opens the frame categories or the saved photos.
 */
public class SliderActivity extends Activity {

    /**
     * The folder saved photos go to, the same folder as ChooseFramesActivity.appFolder.
     */
    public static File photoDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        AppState.screenWidth = metrics.widthPixels;
        AppState.screenHeight = metrics.heightPixels;

        // photoDir is set only here, so FramesActivity and the saved photos screen need the
        // launcher to have run first.
        photoDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));

        // Created before the fetch, because onResponse passes the ad settings to this AdManager.
        Global.adManager = new AdManager(this);

        // Set before any frames screen opens, because the frames screen calls this URL.
        Global.framesApiUrl = Global.baseUrl + "/get_frames";
        fetchRemoteConfig();

        findViewById(R.id.btn_frames).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(SliderActivity.this, ChooseCategoryActivity.class));
            }
        });

        findViewById(R.id.btn_my_photos).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(SliderActivity.this, ViewFilesActivity.class));
            }
        });
    }

    /**
     * The categories and the ad settings; without an answer they stay null, which the screens
     * allow for.
     */
    private void fetchRemoteConfig() {
        // Volley delivers both listeners on the main thread, so they may set the statics the
        // screens read.
        StringRequest request = new StringRequest(Request.Method.GET, Global.baseUrl + "/remote_config.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // If parsing throws, remoteConfig and adSettings keep their earlier values and
                    // the AdManager gets no new config.
                    Global.remoteConfig = new RemoteConfig(response);
                    Global.adSettings = Global.remoteConfig.getAdSettings();
                    Global.getAdManager().setConfig(Global.adSettings);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        // A new request queue is made for each call.
        Volley.newRequestQueue(getApplicationContext()).add(request);
    }
}
