/*
 * Wraps the "ad_settings" object of the remote config and reads each switch from that JSON on
 * every call, so nothing is parsed or cached up front. Each getter uses an opt method, so a key
 * the server leaves out gives false, or 0 for the failure limit, instead of throwing.
 */
package helper;

import org.json.JSONObject;

/**
 * The ad switches of the remote config ("ad_settings"): which networks and banners are enabled and
 * how many banner failures end a rotation.
 */
public class AdSettings {

    private final JSONObject json;

    public AdSettings(JSONObject json) {
        this.json = json;
    }

    public boolean getAdmobEnabled() {
        return json.optBoolean("admob_enabled");
    }

    public boolean getAdmobBannerEnabled() {
        return json.optBoolean("admob_banner_enabled");
    }

    public boolean getAdmobSecondaryEnabled() {
        return json.optBoolean("admob_secondary_enabled");
    }

    public boolean getFacebookEnabled() {
        return json.optBoolean("facebook_enabled");
    }

    public boolean getFacebookBannerEnabled() {
        return json.optBoolean("facebook_banner_enabled");
    }

    public boolean getFacebookSecondaryEnabled() {
        return json.optBoolean("facebook_secondary_enabled");
    }

    public boolean getThirdNetworkEnabled() {
        return json.optBoolean("third_network_enabled");
    }

    public boolean getThirdNetworkBannerEnabled() {
        return json.optBoolean("third_network_banner_enabled");
    }

    /**
     * A config without "max_failures" yields 0 here, so callers see a limit of zero rather than an
     * error.
     */
    public int getMaxFailures() {
        return json.optInt("max_failures");
    }
}
