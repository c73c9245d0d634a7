/* Stand-in for the Google Mobile Ads (AdMob) SDK entry point: there is no ad service to start. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /**
     * The listener is never called here, unlike AdMob.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
