/* Stand-in for Google Mobile Ads (no ad network here): nothing is ever loaded or shown. */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }
}
