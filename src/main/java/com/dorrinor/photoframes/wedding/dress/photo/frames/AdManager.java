/*
 * Stores the ad settings and chooses which ad network serves banners first and which serves
 * secondary ads. The choices are coded 0 for none chosen, 1 for AdMob and 2 for Facebook Audience
 * Network. setConfig fills each choice only while it is still 0, checking AdMob before Facebook,
 * and then starts the SDK of each enabled network. ViewFilesActivity later rewrites primaryNetwork
 * to rotate its banners.
 */
package com.dorrinor.photoframes.wedding.dress.photo.frames;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import helper.AdSettings;
import helper.NetworkChecker;

public class AdManager {

  Context context;
  public AdSettings config;
  /**
   * Both stay 0 until setConfig picks a network, and keep their value across later setConfig
   * calls.
   */
  int primaryNetwork = 0, secondaryNetwork = 0;

  public AdManager(Context context) {
    this.context = context;
    new NetworkChecker(context);
  }

  private void initializeAdMob() {
    MobileAds.initialize(context, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {
      }
    });
  }

  public void setConfig(AdSettings config) {
    this.config = config;
    if (this.config == null) {
      // A null config is still stored, but the network choices and SDK start-up are left
      // unchanged.
      return;
    }

    // defining first networks
    primaryNetwork = primaryNetwork == 0 && this.config.getAdmobBannerEnabled() && this.config.getAdmobEnabled() ? 1
        : primaryNetwork;
    secondaryNetwork = secondaryNetwork == 0 && this.config.getAdmobSecondaryEnabled() && this.config.getAdmobEnabled() ? 1
        : secondaryNetwork;
    primaryNetwork = primaryNetwork == 0 && this.config.getFacebookBannerEnabled() && this.config.getFacebookEnabled() ? 2
        : primaryNetwork;
    secondaryNetwork = secondaryNetwork == 0 && this.config.getFacebookSecondaryEnabled() && this.config.getFacebookEnabled() ? 2
        : secondaryNetwork;

    if (this.config.getAdmobEnabled()) {
      initializeAdMob();
    }

    if (this.config.getFacebookEnabled()) {
      // Initialisation is skipped when running inside the Audience Network's own ad process.
      if (com.facebook.ads.AudienceNetworkAds.isInAdsProcess(context)) {
        // AudienceNetworkAds initialized
      } else {
        com.facebook.ads.AudienceNetworkAds.initialize(this.context);
      }
    }
  }
}
