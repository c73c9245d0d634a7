package helper;

/**
 * One frame of the frames API's answer; the path is Base64-encoded.
 */
public class FrameItem {

    private String id, name, path;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This value is still Base64-encoded and must be decoded before use.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
