package com.dorrinor.photoframes.wedding.dress.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;

/**
 * The launcher: records the screen size and the photo folder, creates the AdManager and opens the
 * frame categories or the saved photos.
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

        photoDir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));

        Global.adManager = new AdManager(this);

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
}
