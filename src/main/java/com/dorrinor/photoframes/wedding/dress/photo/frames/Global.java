package com.dorrinor.photoframes.wedding.dress.photo.frames;

import android.os.Bundle;

import helper.AdSettings;
import helper.RemoteConfig;

import java.util.Base64;

/**
 * The backend's addresses and what the start fills from it: the remote config, its ad settings
 * and the AdManager.
 */
public class Global {

    /**
     * The backend, on this machine; the start and the tests point it at the stand-in server.
     */
    public static String baseUrl = "http://localhost:8080";
    /** Frame files are served under this path; the frames API gives each one's path below it. */
    public static String framesUrlPath = "/frames/";
    /** The frames API; SliderActivity sets it from baseUrl. */
    public static String framesApiUrl;
    /**
     * This is the basic Base64 alphabet, so input with '-' or '_' is rejected with
     * IllegalArgumentException.
     */
    public static Base64.Decoder decoder = Base64.getDecoder();

    /**
     * Null until the launcher's fetch succeeds, and screens check for that.
     */
    public static RemoteConfig remoteConfig;
    public static AdSettings adSettings;
    public static boolean useLargeBanner = false;

    /** Whether AdMob requests carry the network extras below. */
    public static boolean useNetworkExtras = false;
    /**
     * The same Bundle is handed to every caller, so a change made by one is seen by all.
     */
    private static Bundle networkExtras = new Bundle();

    /**
     * Set only in SliderActivity.onCreate, so getAdManager returns null before the launcher has
     * run.
     */
    static AdManager adManager;

    public static Bundle getNetworkExtras() {
        return networkExtras;
    }

    public static AdManager getAdManager() {
        return adManager;
    }
}
