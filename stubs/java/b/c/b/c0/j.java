/*
 * Stand-in for the image loader's request: a(url) shows the placeholder at once, fetches and
 * decodes the image off the main thread, then shows it, or the error image, on the main thread.
 */
package b.c.b.c0;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class j implements m {

    private final ImageView imageView;
    private int placeholderResId, errorResId;

    public j(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public m b(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    @Override
    public m a(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    public void a(final String url) {
        imageView.setImageResource(placeholderResId);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream input = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> {
                if (result != null) {
                    imageView.setImageBitmap(result);
                } else {
                    imageView.setImageResource(errorResId);
                }
            });
        });
    }
}
