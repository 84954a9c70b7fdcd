// Stand-in for the Google Mobile Ads SDK's listener. Since no ad ever loads, nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
