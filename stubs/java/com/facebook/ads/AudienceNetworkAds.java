/* Stand-in for the Facebook Audience Network SDK entry point: there is no ad service to start. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static boolean isInAdsProcess(Context context) {
        return false;
    }

    public static void initialize(Context context) {
    }
}
