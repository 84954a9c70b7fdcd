/*
 * Loads one day's exercise detail from a bundled asset into a static ExeriseByDayDeltail. The
 * asset name comes from stripping a fixed web prefix off the given URL. The parsed result lives in
 * static fields, so getExeriseByDayDeltail returns whatever the most recent loadData built,
 * whichever instance is used.
 */
package com.jalvatro.dobin.jason.gymguid.data;

import android.content.Context;

import com.obrabex.gymbox.teacher.ExeriseByDayDeltail;

public class ExeriseDailyData {
    private static ExeriseByDayDeltail exeriseByDayDeltail = null;
    public static ExeriseDailyData exeriseDailyData = null;

    /**
     * A fresh detail object replaces the old one before reading. When the asset cannot be read,
     * the method still returns true and leaves that empty object in place. Any exception gives
     * false.
     */
    public static boolean loadData(Context context, String url) {
        try {
            boolean checkParse = false;
            exeriseByDayDeltail = new ExeriseByDayDeltail();
            // For example, the prefix followed by "day1.txt" becomes the asset name "day1.txt". A
            // URL without the prefix is used unchanged.
            String fileName = url.replace("https://files.example/mobileapp/gymbook_english/", "");
            String response = Utils.readFile(context, fileName);
            if(response != null) {
                checkParse = exeriseByDayDeltail.parse(response);
            } else {
                System.out.println("Body of " + fileName  + "is null");
                return true;
            }

            return checkParse;
        }catch (Exception e){

        }
        return false;
    }

    public static ExeriseDailyData getInstance(){
        if(exeriseDailyData == null){
            exeriseDailyData = new ExeriseDailyData();
        }
        return exeriseDailyData;
    }

    public static ExeriseByDayDeltail getExeriseByDayDeltail() {
        return exeriseByDayDeltail;
    }

    public static ExeriseDailyData getExeriseDailyData() {
        return exeriseDailyData;
    }
}
