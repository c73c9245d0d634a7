package helper;

import org.json.JSONObject;

/**
 * One category of frames: its id, display name, name tag (the frames folder and the package name
 * sent to the frames API), card image and how many frames it has.
 */
public class Settings {

    private String id, name, nameTag, image;
    private int totalFrames;

    /**
     * This leaves the strings null and totalFrames at 0.
     */
    public Settings() {
    }

    public Settings(JSONObject json) {
        // Missing keys read as "" and 0, so a category without total_frames expects no frames.
        id = json.optString("id");
        name = json.optString("name");
        nameTag = json.optString("name_tag");
        image = json.optString("image");
        totalFrames = json.optInt("total_frames");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameTag() {
        return nameTag;
    }

    public String getImage() {
        return image;
    }

    public int getTotalFrames() {
        return totalFrames;
    }
}
