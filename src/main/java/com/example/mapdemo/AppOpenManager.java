/*
 * Ties an app-open ad load to the process lifecycle. The constructor registers the instance with
 * ProcessLifecycleOwner, so ON_START comes when the app as a whole enters the foreground, not on
 * each activity switch. onStart then starts a portrait load: a success is stored in appOpenAd and
 * a failure is only logged.
 */
package com.example.mapdemo;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Asks for an app-open ad each time the app comes to the foreground. The process lifecycle calls
 * onStart through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver {
    private static final String LOG_TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID";
    private final Application myApplication;
    /**
     * Null until a load succeeds; each later success replaces it, and nothing in this class shows
     * or clears it.
     */
    public AppOpenAd appOpenAd = null;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d(LOG_TAG, "onStart");
        AppOpenAd.load(myApplication, AD_UNIT_ID, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(int errorCode) {
                        Log.d(LOG_TAG, "No app-open ad: " + errorCode);
                    }
                });
    }
}
