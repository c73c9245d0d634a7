/*
 * Shows the images in SliderActivity.photoDir as a grid and keeps a banner ad below it.
 * LoadFilesTask lists the folder, feeds each path through ViewFilesAdapter into the static
 * filePaths list in reverse path-name order, and refreshes the grid when done. Tapping a tile
 * opens DoneActivity for that image; if it comes back with RESULT_OK, the folder is listed again.
 * Banners come from AdMob or Facebook in turn, chosen by the shared AdManager.primaryNetwork
 * value, which each load moves on to the next enabled network. rotateBannerAd counts failures and
 * stops at the remote maximum.
 */
package com.dorrinor.photoframes.wedding.dress.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import helper.AdConfig;
import helper.NetworkChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ViewFilesActivity extends Activity {

	TextView noPhotoText;
	/**
	 * Filled and cleared only through ViewFilesAdapter. Tile positions index it, so it must hold
	 * exactly what the grid shows.
	 */
	public static ArrayList<String> filePaths = new ArrayList<String>();

	// Grid view adapter
	ViewFilesAdapter adapter;
	LoadFilesTask filesTask;
	NetworkChecker networkChecker = null;
	String admobBannerId, facebookBannerId;
	/**
	 * Appended to the remote-config ad key names so this screen looks up its own banner unit ids.
	 */
	String adKeySuffix = "ViewFilesActivity";

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent i = new Intent(ViewFilesActivity.this, DoneActivity.class);
			i.putExtra("IMG_PATH", filePaths.get(position));
			i.putExtra("pos", position);
			startActivityForResult(i, 5);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to request 5 triggers a reload; any other result, such as a
		// cancel, leaves the grid as it is.
		if (requestCode==5 && resultCode== Activity.RESULT_OK) {
			startFileLoad();
		}
	}

	private void startFileLoad() {
		// A fresh task is needed because an AsyncTask instance can run only once.
		filesTask = new LoadFilesTask(adapter);
		filesTask.execute();
	}

	/*
   * Banner ADs
   */

	public void hideAdViews() {
		LinearLayout llShowHideAds = findViewById(R.id.llshowHideAds);
		// INVISIBLE keeps the banner area's space in the layout, so the grid does not shift when
		// ads appear.
		llShowHideAds.setVisibility(View.INVISIBLE);

		LinearLayout llAds = findViewById(R.id.llAds);
		llAds.setVisibility(View.INVISIBLE);
	}

	public void showAdViews() {
		LinearLayout llShowHideAds = findViewById(R.id.llshowHideAds);
		llShowHideAds.setVisibility(View.VISIBLE);

		LinearLayout llAds = findViewById(R.id.llAds);
		llAds.setVisibility(View.VISIBLE);

		// Loading waits for a connection and for the remote ad settings, which the banner code
		// reads without its own null check.
		if (networkChecker.isConnected() && Global.adSettings != null)
			loadNextBannerAd(llAds);
	}

	/*
  AdMob Manager
	*/
	private com.google.android.gms.ads.AdView admobAdView = null;

	/**
	 * Fills llAds with a fixed 320x50 AdMob banner for the unit id set by rotateBannerAd. Each
	 * load failure is counted and hands control back to rotateBannerAd, so failures chain from one
	 * network to the next until the failure limit ends them.
	 */
	public void loadAdMobBanner(final LinearLayout llAds) {

		// removing if admob ad view is already added
		llAds.removeAllViews();

		admobAdView = new com.google.android.gms.ads.AdView(this);
		com.google.android.gms.ads.AdSize adSize = new com.google.android.gms.ads.AdSize(320, 50);
		admobAdView.setAdSize(adSize);

		admobAdView.setAdUnitId(admobBannerId);

		// Locate the Banner Ad in activity
		llAds.addView(admobAdView);

		AdRequest.Builder builder;
		// With Global.useNetworkExtras set, the request also carries the bundle from
		// Global.getNetworkExtras for the AdMob adapter.
		if (Global.useNetworkExtras) {

			builder = new AdRequest.Builder();
			builder.addNetworkExtrasBundle(AdMobAdapter.class, Global.getNetworkExtras());

		} else {

			builder = new AdRequest.Builder();
		}
		// Add a test device to show Test ads
		builder.addTestDevice(getResources().getString(
				R.string.a_TestDeviceID));

		// Build Ad request
		AdRequest adRequest = builder.build();

		// Load ads into Banner Ads
		admobAdView.loadAd(adRequest);
		admobAdView.setAdListener(new com.google.android.gms.ads.AdListener() {

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The failure is counted before rotating so that the limit in rotateBannerAd can
				// end the chain of retries.
				adFailureCount++;
				rotateBannerAd(llAds);
			}

			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdClicked() {
			}

		});
	}

	/**
	 * Works like loadAdMobBanner but uses the smart banner size and is called by loadNextBannerAd.
	 * Its failure listener does not add to adFailureCount.
	 */
	public void loadAdMobSmartBanner(final LinearLayout llAds) {

		// removing if admob ad view is already added
		llAds.removeAllViews();

		admobAdView = new com.google.android.gms.ads.AdView(this);
		admobAdView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
		admobAdView.setAdUnitId(admobBannerId);

		// Locate the Banner Ad in activity
		llAds.addView(admobAdView);

		AdRequest.Builder builder;
		if (Global.useNetworkExtras) {

			builder = new AdRequest.Builder();
			builder.addNetworkExtrasBundle(AdMobAdapter.class, Global.getNetworkExtras());

		} else {

			builder = new AdRequest.Builder();
		}
		// Add a test device for Test ads
		builder.addTestDevice(getResources().getString(
				R.string.a_TestDeviceID));
		// Build Ad request
		AdRequest adRequest = builder.build();
		// Load ads into Banner Ads
		admobAdView.loadAd(adRequest);
		admobAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
			@Override
			public void onAdClosed() {
			}
			@Override
			public void onAdLeftApplication() {
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// No fill: rotate networks (bounded by the failure limit), otherwise load the next banner
				if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
					rotateBannerAd(llAds);

				} else
					loadNextBannerAd(llAds);

			}

			@Override
			public void onAdLoaded() {
			}
			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdClicked() {
			}
		});
	}

	/**
	 * Facebook Banner ADs
	 */
	private AdView facebookAdView = null;

	/**
	 * Fills llAds with a Facebook banner for facebookBannerId, 90 high when Global.useLargeBanner
	 * is set and 50 otherwise.
	 */
	public void loadFacebookBanner(final LinearLayout llAds) {

		llAds.removeAllViews();

		// Instantiate a AdView object.
		facebookAdView = Global.useLargeBanner ? new AdView(this, facebookBannerId,
				AdSize.BANNER_HEIGHT_90) : new AdView(this, facebookBannerId,
				AdSize.BANNER_HEIGHT_50);

		// Add the ad view to your activity layout
		llAds.addView(facebookAdView);

		// Request an ad
		facebookAdView.loadAd();

		facebookAdView.setAdListener(new AdListener() {

			@Override
			public void onError(Ad ad, AdError error) {
				// Counted here, and rotateBannerAd stops at the failure limit.
				adFailureCount++;

				rotateBannerAd(llAds);
			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});

	}

	/*
	 * Banner ADs Loading Management
	 */

	int adFailureCount = 0;

	/**
	 * Loads one banner from the current network and moves primaryNetwork on. It returns early when
	 * offline, or when adFailureCount has reached getMaxFailures, which also resets the count.
	 * With a maximum of 3, the third failure leaves the count at 3, so the call it makes resets
	 * the count to 0 and loads nothing, and the next chain starts fresh.
	 */
	public void rotateBannerAd(LinearLayout llAds) {

		// Set once the AdMob branch runs, so the Facebook branch, whose test would match after the
		// switch to 2, does not load a second banner in the same call.
		boolean calledFacebook = false;

		try {
			// if no any network available
			if (!networkChecker.isConnected()) {
				return;
			}

			// A null Global.adSettings throws here and ends in the catch below, so no banner is
			// loaded.
			if (adFailureCount >= Global.adSettings.getMaxFailures()) {
				adFailureCount = 0;
				return;
			}

			// AdMob is the current network: load its banner, then switch network
			if (Global.getAdManager().primaryNetwork == 1
					&& Global.adSettings.getAdmobBannerEnabled()
					&& Global.adSettings.getAdmobEnabled()) {

				// The unit id is looked up under the banner key name plus adKeySuffix. A missing
				// config or an empty id skips the load, but the network still switches.
				AdConfig adConfig = Global.remoteConfig.getAdConfig(getResources().getString(R.string.admob_banner) + adKeySuffix);
				if (adConfig != null && !adConfig.getUnitId().equalsIgnoreCase("")) {
					admobBannerId = adConfig.getUnitId();
					admobBannerId = admobBannerId.trim();
					loadAdMobBanner(llAds);
				}

				// switch network
				Global.getAdManager().primaryNetwork = Global.getAdManager().primaryNetwork == 1
						&& Global.adSettings.getFacebookBannerEnabled()
						&& Global.adSettings.getFacebookEnabled() ? 2 : Global
						.getAdManager().primaryNetwork;
				// Because it runs after the Facebook check, this moves 1 to 3 only when Facebook
				// banners are off; with both off, primaryNetwork stays 1. For example, Facebook on
				// gives 2, while Facebook off with the third network on gives 3.
				Global.getAdManager().primaryNetwork = Global.getAdManager().primaryNetwork == 1
						&& Global.adSettings.getThirdNetworkBannerEnabled()
						&& Global.adSettings.getThirdNetworkEnabled() ? 3 : Global
						.getAdManager().primaryNetwork;
				calledFacebook = true;

			}

			// Facebook is the current network: load its banner, then switch network
			if (!calledFacebook
					&& Global.getAdManager().primaryNetwork == 2
					&& Global.adSettings.getFacebookBannerEnabled()
					&& Global.adSettings.getFacebookEnabled()) {

				AdConfig adConfig = Global.remoteConfig.getAdConfig(getResources().getString(R.string.fb_banner) + adKeySuffix);
				if (adConfig != null && !adConfig.getUnitId().equalsIgnoreCase("")) {
					facebookBannerId = adConfig.getUnitId();
					facebookBannerId = facebookBannerId.trim();
					loadFacebookBanner(llAds);
				}

				// switch network
				Global.getAdManager().primaryNetwork = Global.getAdManager().primaryNetwork == 2
						&& Global.adSettings.getThirdNetworkBannerEnabled()
						&& Global.adSettings.getThirdNetworkEnabled() ? 3 : Global
						.getAdManager().primaryNetwork;
				// From 2 the third network is preferred; this moves to 1 only when the third
				// network is off and AdMob banners are on.
				Global.getAdManager().primaryNetwork = Global.getAdManager().primaryNetwork == 2
						&& Global.adSettings.getAdmobBannerEnabled()
						&& Global.adSettings.getAdmobEnabled() ? 1 : Global
						.getAdManager().primaryNetwork;
			}
		} catch (Exception e) {
			// Any exception is printed and the call ends; nothing retries it.
			e.printStackTrace();
		}
	}

	// Load Next Ad Call
	public void loadNextBannerAd(LinearLayout llAds) {

		// Runs the same rotation as rotateBannerAd, but without the failure limit and with the
		// AdMob smart banner. showAdViews and AdMob errors other than no fill call it.
		boolean calledFacebook = false;

		try {
			// if no any network available
			if (!networkChecker.isConnected()) {
				return;
			}

			// AdMob is the current network: load its banner, then switch network
			if (Global.getAdManager().primaryNetwork == 1
					&& Global.adSettings.getAdmobBannerEnabled()
					&& Global.adSettings.getAdmobEnabled()) {

				AdConfig adConfig = Global.remoteConfig.getAdConfig(getResources().getString(R.string.admob_banner) + adKeySuffix);
				if (adConfig != null && !adConfig.getUnitId().equalsIgnoreCase("")) {
					admobBannerId = adConfig.getUnitId();
					admobBannerId = admobBannerId.trim();
					loadAdMobSmartBanner(llAds);
				}

				// switch network
				Global.getAdManager().primaryNetwork = Global.getAdManager().primaryNetwork == 1
						&& Global.adSettings.getFacebookBannerEnabled()
						&& Global.adSettings.getFacebookEnabled() ? 2 : Global
						.getAdManager().primaryNetwork;
				Global.getAdManager().primaryNetwork = Global.getAdManager().primaryNetwork == 1
						&& Global.adSettings.getThirdNetworkBannerEnabled()
						&& Global.adSettings.getThirdNetworkEnabled() ? 3 : Global
						.getAdManager().primaryNetwork;
				calledFacebook = true;

			}

			// Facebook is the current network: load its banner, then switch network
			if (!calledFacebook
					&& Global.getAdManager().primaryNetwork == 2
					&& Global.adSettings.getFacebookBannerEnabled()
					&& Global.adSettings.getFacebookEnabled()) {

				AdConfig adConfig = Global.remoteConfig.getAdConfig(getResources().getString(R.string.fb_banner) + adKeySuffix);
				if (adConfig != null && !adConfig.getUnitId().equalsIgnoreCase("")) {
					facebookBannerId = adConfig.getUnitId();
					facebookBannerId = facebookBannerId.trim();
					loadFacebookBanner(llAds);
				}

				// switch network
				Global.getAdManager().primaryNetwork = Global.getAdManager().primaryNetwork == 2
						&& Global.adSettings.getThirdNetworkBannerEnabled()
						&& Global.adSettings.getThirdNetworkEnabled() ? 3 : Global
						.getAdManager().primaryNetwork;
				Global.getAdManager().primaryNetwork = Global.getAdManager().primaryNetwork == 2
						&& Global.adSettings.getAdmobBannerEnabled()
						&& Global.adSettings.getAdmobEnabled() ? 1 : Global
						.getAdManager().primaryNetwork;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		if (admobAdView != null) {
			admobAdView.destroy();
		}
		if (facebookAdView != null) {
			facebookAdView.destroy();
			facebookAdView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Pausing stops the AdMob banner's refresh while the screen is hidden; onResume restarts
		// it.
		if (admobAdView != null) {
			admobAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (admobAdView != null) {
			admobAdView.resume();
		}
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewfiles);

		// Created before the file task runs, since its onPreExecute may call showAdViews, which
		// queries it.
		networkChecker = new NetworkChecker(this);

		// noPhotoText must also be found before execute, which runs onPreExecute at once on this
		// thread.
		noPhotoText = findViewById(R.id.txtNoPhoto);

		FloatingActionButton fab = findViewById(R.id.fab_new);
		// This screen gives the fetch button no job, so it is hidden before the grid is set up.
		fab.hide();

		// network checks
		if (networkChecker.isConnected()) {
			// Hide banner layouts on start
			hideAdViews();
		}

		// Grid view
		GridView gridView = findViewById(R.id.gridview);

		// Each tile is tileSize, half the screen width, high and tileSize / 1.66 wide; for
		// example, width 1080 gives tiles 325 wide and 540 high.
		int tileSize = AppState.screenWidth / 2;
		adapter = new ViewFilesAdapter(this,
				(int) (tileSize / 1.66), tileSize);
		gridView.setAdapter(adapter);

		// Started after the adapter is attached, since the task adds paths through it and then
		// refreshes the grid.
		filesTask = new LoadFilesTask(adapter);
		filesTask.execute();

		// on click event
		gridView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * Lists the photo folder in onPreExecute on the UI thread, then sorts and publishes each path
	 * from the background thread. onProgressUpdate appends each path to the adapter's list, and
	 * onPostExecute notifies the grid once.
	 */
	public class LoadFilesTask extends AsyncTask<Void, String, Void> {
		ViewFilesAdapter adapter;
		File dir;
		File[] files;

		public LoadFilesTask(ViewFilesAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// files is null when photoDir is unset or cannot be listed; then nothing is published
			// and the grid stays empty.
			if (files != null) {

				// File's natural order compares path names, so reversing it puts names in
				// descending order, for example img_10 before img_09.
				Arrays.sort(files, Collections.reverseOrder());
				for (int i = 0; i <= files.length - 1; i++) {
					do {
						publishProgress(files[i].getAbsolutePath());
					} while (isCancelled());
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(String... path) {
			if (adapter != null) {
				// Each publish carries one path, so only the first element is used.
				adapter.addFile(path[0]);
			}

			super.onProgressUpdate(path);
		}

		@Override
		protected void onPreExecute() {
			dir = SliderActivity.photoDir;

			if (adapter != null) {
				// Clearing before the listing keeps a reload from appending the same paths twice.
				adapter.clearFiles();
			}

			if (dir != null) {
				files = dir.listFiles();
			} else {
				files = null;
			}

			if (files == null || files.length == 0) {
				noPhotoText.setVisibility(View.VISIBLE);
				hideAdViews();
			} else {
				noPhotoText.setVisibility(View.GONE);
				// Ads are shown only with two or more photos; with exactly one, the banner area
				// keeps whatever visibility it had.
				if (files.length > 1) {
					showAdViews();
				}
			}

			super.onPreExecute();
		}
	}
}
