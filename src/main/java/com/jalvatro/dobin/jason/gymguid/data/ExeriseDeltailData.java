/*
 * Lazily created holder for one ExerciseDeltail parsed from a bundled asset. Callers get the
 * shared instance through getInstance, call loadData with the asset path, and then read the result
 * with getExerciseDeltail.
 */
package com.jalvatro.dobin.jason.gymguid.data;

import android.content.Context;

import com.obrabex.gymbox.ExerciseDeltail;

public class ExeriseDeltailData {
    private static ExeriseDeltailData exeriseDeltailData = null;
    private ExerciseDeltail exerciseDeltail = new ExerciseDeltail();

    public ExerciseDeltail getExerciseDeltail() {
        return exerciseDeltail;
    }

    /**
     * The previous detail is replaced before reading. A missing or unreadable asset yields true
     * with an empty object, a parse result is passed through, and any exception yields false.
     */
    public boolean loadData(Context context, String url) {
        try {
            boolean checkParse = false;
            exerciseDeltail = new ExerciseDeltail();
            String response = Utils.readFile(context, url);
            checkParse = response != null ? exerciseDeltail.parse(response) : true;
            return checkParse;
        }catch (Exception e){

        }
        return false;
    }

    public static ExeriseDeltailData getInstance(){
        if(exeriseDeltailData == null){
            exeriseDeltailData = new ExeriseDeltailData();
        }
        return exeriseDeltailData;
    }
}
