/* Stand-in for Google Mobile Ads (no ad network here): nothing is ever loaded or shown. */
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public abstract class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    /** How many app-open ads were asked for in this process. */
    public static int requests;

    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAppOpenAdLoaded(AppOpenAd ad);

        public abstract void onAppOpenAdFailedToLoad(int errorCode);
    }

    /** No ad network answers: every request ends with no fill. */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback callback) {
        requests++;
        callback.onAppOpenAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }
}
