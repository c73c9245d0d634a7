package helper;

/**
 * One ad unit of the remote config, looked up by network, ad type and screen.
 */
public class AdConfig {

    private final String unitId;

    /**
     * RemoteConfig.getAdConfig creates this only with a non-null id.
     */
    public AdConfig(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }
}
