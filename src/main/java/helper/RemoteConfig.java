package helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The remote config the server sends at the start: categories, trending categories, ad settings
 * and ad unit ids.
 */
public class RemoteConfig {

    private final ArrayList<Settings> categories, trending;
    private final AdSettings adSettings;
    private final JSONObject adUnits;

    public RemoteConfig(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        // getJSONArray and getJSONObject throw when a key is missing or has the wrong type, so all
        // four keys are required. One bad key rejects the whole config.
        categories = toSettings(json.getJSONArray("categories"));
        trending = toSettings(json.getJSONArray("trending"));
        adSettings = new AdSettings(json.getJSONObject("ad_settings"));
        adUnits = json.getJSONObject("ad_units");
    }

    private static ArrayList<Settings> toSettings(JSONArray array) throws JSONException {
        ArrayList<Settings> list = new ArrayList<Settings>();
        for (int i = 0; i < array.length(); i++) {
            // Every element must be an object, or parsing fails.
            list.add(new Settings(array.getJSONObject(i)));
        }
        return list;
    }

    public ArrayList<Settings> getCategories() {
        return categories;
    }

    public ArrayList<Settings> getTrending() {
        return trending;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    /**
     * The settings of the category, or trending category, with this id; null when there is none.
     */
    public Settings getSettings(String id) {
        // Categories are searched before trending, so on a shared id the category's settings are
        // returned.
        for (Settings settings : categories) {
            if (settings.getId().equals(id)) {
                return settings;
            }
        }
        for (Settings settings : trending) {
            if (settings.getId().equals(id)) {
                return settings;
            }
        }
        return null;
    }

    /**
     * The ad unit under this key (ad type + screen name); null when the config has none.
     */
    public AdConfig getAdConfig(String key) {
        // A missing key gives null instead of an empty id.
        String unitId = adUnits.optString(key, null);
        return unitId == null ? null : new AdConfig(unitId);
    }
}
