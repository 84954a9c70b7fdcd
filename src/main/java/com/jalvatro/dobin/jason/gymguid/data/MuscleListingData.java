/*
 * Parses the bundled asset muscle_listing.txt into the static muscleListing. That field starts out
 * as an empty MuscleListing, so it is never null.
 */
package com.jalvatro.dobin.jason.gymguid.data;

import android.content.Context;

import com.obrabex.gymbox.MuscleListing;

public class MuscleListingData {
    public static MuscleListing muscleListing = new MuscleListing();
    private static final String listingMuscleUrl = "muscle_listing.txt";

    /**
     * A new object is built only when the asset is read, so a missing file keeps the previous
     * listing and returns false. No exception handling here: a parse exception reaches the caller.
     */
    public static boolean onLoadData(Context context){
        boolean checkParse = false;
        String response = Utils.readFile(context, listingMuscleUrl);
        if(response != null) {
            muscleListing = new MuscleListing();
            checkParse = muscleListing.parse(response);
        }
        return checkParse;
    }
}
