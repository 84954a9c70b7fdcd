/*
 * Base for the app's screens: onCreate sets the given layout, adds one to the shared
 * CountDownShowAds counter and prepares an interstitial ad object for showFullScreenAds to load
 * into. Subclasses implement reload, which the NotifiNetwork and NotifiNetwork_LoadingBar retry
 * buttons call.
 */
package com.jalvatro.dobin.jason.gymguid.commonview;

import android.app.Activity;
import android.os.Bundle;

import com.jalvatro.dobin.jason.gymguid.data.CountDownShowAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public abstract class BaseActivity extends Activity {
    protected InterstitialAd mInterstitialAd;
    private String ad_unit_id_full = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Must run before showFullScreenAds, which uses mInterstitialAd and would otherwise hit a null
     * field.
     */
    protected void onCreate(Bundle savedInstanceState,  boolean displayAds, int resLayoutId) {
        super.onCreate(savedInstanceState);

        this.setContentView(resLayoutId);

        CountDownShowAds.earn();


         mInterstitialAd = new InterstitialAd(this);
         mInterstitialAd.setAdUnitId(ad_unit_id_full);
    }

    /**
     * Shorter form that passes true as displayAds.
     */
    protected void onCreate(Bundle savedInstanceState, int resLayoutId){
        onCreate(savedInstanceState, true, resLayoutId);
    }

    public void showFullScreenAds(){
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Adds one to the same counter that onCreate adds to.
     */
    public void countDownShowScreen(){
        CountDownShowAds.earn();
    }

    public abstract void reload();
}
