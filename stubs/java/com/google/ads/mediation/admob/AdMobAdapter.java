/* Stand-in for the AdMob mediation adapter, which the app names as the receiver of its extras. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
