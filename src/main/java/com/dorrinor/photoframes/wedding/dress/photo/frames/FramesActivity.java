package com.dorrinor.photoframes.wedding.dress.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Puts the photo from the "pic" extra inside the frame at AppState.selectedFramePath: the photo is
 * scaled to the frame's size and the frame drawn over it. Save writes the result into
 * SliderActivity.photoDir and opens it in DoneActivity.
 */
public class FramesActivity extends Activity {

    Bitmap framedPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);

        // Both files must decode, because decodeFile returns null for an unreadable file and
        // getWidth would then throw.
        Bitmap frame = BitmapFactory.decodeFile(AppState.selectedFramePath);
        Bitmap photo = BitmapFactory.decodeFile(getIntent().getStringExtra("pic"));

        // The output takes the frame's size and the photo is stretched to it, without keeping its
        // aspect ratio. For example, a 1000x500 photo in a 600x800 frame is drawn at 600x800.
        framedPhoto = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framedPhoto);
        canvas.drawBitmap(Bitmap.createScaledBitmap(photo, frame.getWidth(), frame.getHeight(), true), 0, 0, null);
        // The frame goes on after the photo, so its transparent parts show the photo and its
        // opaque parts cover it.
        canvas.drawBitmap(frame, 0, 0, null);

        ((ImageView) findViewById(R.id.img_framed)).setImageBitmap(framedPhoto);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                savePhoto();
            }
        });
    }

    private void savePhoto() {
        // The folder must exist before the stream opens, or FileOutputStream fails.
        SliderActivity.photoDir.mkdirs();
        // Named by time, so the newest photo sorts first in the saved photos grid.
        File photoFile = new File(SliderActivity.photoDir, "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream output = new FileOutputStream(photoFile)) {
            // JPEG keeps no alpha channel, so transparent pixels of the result are not preserved.
            framedPhoto.compress(Bitmap.CompressFormat.JPEG, 95, output);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.msg_try_again), Toast.LENGTH_SHORT).show();
            // On a failed write the user stays here and DoneActivity is not opened.
            return;
        }

        Intent intent = new Intent(this, DoneActivity.class);
        intent.putExtra("IMG_PATH", photoFile.getAbsolutePath());
        startActivity(intent);
    }
}
