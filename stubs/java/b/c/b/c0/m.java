/* Stand-in for the image loader's request: b sets the placeholder image, a the error image. */
package b.c.b.c0;

public interface m {

    m b(int placeholderResId);

    m a(int errorResId);
}
