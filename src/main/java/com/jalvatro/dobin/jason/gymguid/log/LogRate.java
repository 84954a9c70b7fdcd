/*
 * Tracks how many times the app was shown and whether it was rated, stored as JSON under the
 * "logRate" preferences key. Expected order: setWriterLog, then init, then upCount and setRated in
 * memory, with updateLog to save both values.
 */
package com.jalvatro.dobin.jason.gymguid.log;

import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LogRate {

    private final static String keyLog = "logRate";

    private static int appShowCount;
    private static boolean isRated = false;

    private static SharedPreferences preferences;

    public static void setWriterLog(SharedPreferences preferences) {
        LogRate.preferences = preferences;
    }

    private static String readLog() {
        return preferences.getString(keyLog, "");
    }

    public static void upCount() {
        appShowCount++;
    }

    public static void setRated(boolean isRated) {
        LogRate.isRated = isRated;
    }

    public static void updateLog() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("count", appShowCount);
        json.put("isRated", isRated);
        writeLog(json);
    }

    public static void init() {
        try {
            // readLog returns "" when nothing is stored, so this constructor throws, the warning
            // is logged, and the fields keep their defaults.
            JSONObject json = new JSONObject(readLog());
            if(!json.isNull("count")){
                appShowCount = json.getInt("count");
            }
            if(!json.isNull("isRated")){
                isRated = json.getBoolean("isRated");
            }
        } catch (JSONException ex) {
            Log.w("log Rate", "Not have log");
        }
    }

    public static boolean isShowRated() {
        Log.v("log Rate",appShowCount+":"+isRated);
        if(!isRated) {
            // The prompt shows only at these exact counts, so a count of 21 or 61 gives false, as
            // does any count once the app is rated.
            if(appShowCount==20 || appShowCount==60 || appShowCount==100 || appShowCount==140){
                return true;
            }
        }
        return false;
    }

    public static void writeLog(JSONObject jsonObject){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(keyLog, jsonObject.toString());
        editor.apply();
    }
}
