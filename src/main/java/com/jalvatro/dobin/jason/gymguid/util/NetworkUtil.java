/*
 * Reports whether the device has a connected mobile or Wi-Fi network, using the
 * ConnectivityManager system service reached through the given Activity.
 */
package com.jalvatro.dobin.jason.gymguid.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    /**
     * Checks the mobile network and then Wi-Fi, and returns true if either reports CONNECTED. Any
     * exception gives false.
     */
    public static boolean isNetworkOnline(Activity activity) {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) activity
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
                status = true;
            } else {
                // Wi-Fi is queried only when the mobile check fails. A null NetworkInfo, as for a
                // network type the device lacks, counts as not connected.
                netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
                    status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = false;
        }
        return status;

    }
}
