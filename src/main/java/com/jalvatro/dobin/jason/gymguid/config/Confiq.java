/*
 * Loads two ad-frequency counts from a remote JSON config, with the last fetched copy in
 * SharedPreferences as a fallback. init calls getConf. On an HTTP 200 response, getConf stores the
 * body under the "conf" key and returns it. If an IOException occurs, it reads the stored copy
 * instead. The counts keep their default of 6 until init parses a config that contains the
 * matching keys.
 */
package com.jalvatro.dobin.jason.gymguid.config;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class Confiq {
    private static final String urlConfig = "https://config.example/adsconfig.json";

    /**
     * Defaults, kept when the config omits a key or when init fails.
     */
    private static int numberShowAdsFullinEx = 6;
    private static int numberShowAdsFullinTV = 6;
    /**
     * Returns false for any exception. That includes a body that is not JSON, the empty string
     * getConf returns on a non-200 status, and a missing stored copy. A key that is missing or
     * null in the JSON leaves the current value unchanged.
     */
    public static boolean init(SharedPreferences sharedPreferences){
        try {
            JSONObject conf = new JSONObject(getConf(urlConfig, sharedPreferences));

            if(!conf.isNull("numberAdsInEx")){
                numberShowAdsFullinEx = conf.getInt("numberAdsInEx");
            }

            if(!conf.isNull("numberAdsInTv")){
                numberShowAdsFullinTV = conf.getInt("numberAdsInTv");
            }

            return true;
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Only the network path writes to the local copy. The IOException path only reads it, so the
     * stored config is always the last body that came back with HTTP 200.
     */
    private static String getConf(String url, SharedPreferences sharedPreferences){
        StringBuilder res = new StringBuilder();

        try {
            URL obj = new URL(url);
            HttpURLConnection   con = (HttpURLConnection) obj.openConnection();

            // optional default is GET
            con.setRequestMethod("GET");

            //add request header
            con.setRequestProperty("User-Agent", "Mozilla/5.0");
            // Connecting gives up after 2000 ms. The resulting timeout is an IOException, so it
            // falls through to the stored copy.
            con.setConnectTimeout(2000);

            int responseCode = con.getResponseCode();

            if(responseCode == HttpURLConnection.HTTP_OK) {
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.getInputStream()));

                String inputLine= "";
                // readLine drops line breaks, so the lines are joined with no separator. JSON
                // parsing does not depend on them.
                while ((inputLine = in.readLine()) != null) {
                    res.append(inputLine);
                }
                in.close();

                saveConfToLocal(sharedPreferences, res.toString());
                Log.v("config", "load config from network");

                return res.toString();
            }
        }catch (IOException e){
            Log.v("config", "read config on local");
            return getConfFromLocal(sharedPreferences);
        }
        return "";
    }

    /**
     * Returns null if no config has ever been saved.
     */
    public static String getConfFromLocal(SharedPreferences sharedPreferences){
        return sharedPreferences.getString("conf", null);
    }

    private static void saveConfToLocal(SharedPreferences sharedPreferences, String s){
        SharedPreferences.Editor editer = sharedPreferences.edit();
        editer.putString("conf", s);
        editer.apply();
    }

    public static int numberShowAdsFullinEx(){
        return numberShowAdsFullinEx;
    }

    public static int numberShowAdsFullinTV(){
        return numberShowAdsFullinTV;
    }
}
