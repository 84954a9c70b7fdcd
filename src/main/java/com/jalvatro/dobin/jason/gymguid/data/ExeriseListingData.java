/*
 * Lazily created holder for an ExerciseOverviewArray parsed from a bundled asset. The instance is
 * reached through getInstance and filled by loadData, and the array field holds the most recent
 * load.
 */
package com.jalvatro.dobin.jason.gymguid.data;

import android.content.Context;

import com.obrabex.gymbox.ExerciseOverviewArray;

public class ExeriseListingData {
    public static ExeriseListingData exeriseListingData = null;
    public ExerciseOverviewArray array = new ExerciseOverviewArray();

    public ExerciseOverviewArray getArray() {
        return array;
    }
    /**
     * The array is reset before reading. So after a failed load, getArray returns an empty array
     * rather than the previous one. A missing asset returns false, unlike the exercise detail
     * loaders.
     */
    public boolean loadData(Context context, String url){
        try {
            boolean checkParse = false;
            array = new ExerciseOverviewArray();
            String response = Utils.readFile(context, url);
            if(response != null)
                checkParse = array.parse(response);
            return checkParse;
       }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    public static ExeriseListingData getInstance(){
        if(exeriseListingData == null){
            exeriseListingData = new ExeriseListingData();
        }
        return exeriseListingData;
    }
}
