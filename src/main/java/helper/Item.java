/*
 * Immutable pair of a title and an image URL, both fixed at construction and only read back.
 */
package helper;

/**
 * A titled image, shown by ItemAdapter.
 */
public class Item {

    private final String title, imageUrl;

    public Item(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
