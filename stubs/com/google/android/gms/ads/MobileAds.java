// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here:
// the ad service is not rebuilt. No ad is ever requested from anywhere, loaded or shown.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
