package com.dorrinor.photoframes.wedding.dress.photo.frames;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the saved photo at the "IMG_PATH" extra; delete removes it and answers RESULT_OK, so the
 * grid that opened it reloads.
 */
public class DoneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);

        // The extra must be present, since new File throws NullPointerException on a null path.
        final File photoFile = new File(getIntent().getStringExtra("IMG_PATH"));
        ((ImageView) findViewById(R.id.img_done)).setImageURI(Uri.fromFile(photoFile));

        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                photoFile.delete();
                // The result is set before finish, so the grid that started this screen receives
                // RESULT_OK and reloads.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
