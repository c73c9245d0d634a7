/*
 * Stand-in for the image-loading library that the adapters call by these short names:
 * j.b(imageView) starts a request that loads an image from a URL into that view.
 */
package b.c.b;

import android.widget.ImageView;

import b.c.b.c0.m;

public class j {

    public static m b(ImageView imageView) {
        return new b.c.b.c0.j(imageView);
    }
}
