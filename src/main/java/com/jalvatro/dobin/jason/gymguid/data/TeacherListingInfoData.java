/*
 * Parses the bundled teacher listing asset into the static teacherArrayInfo. That field starts as
 * an empty TeacherArrayInfo.
 */
package com.jalvatro.dobin.jason.gymguid.data;

import android.content.Context;

import com.obrabex.gymbox.teacher.TeacherArrayInfo;

public class TeacherListingInfoData {
    public static TeacherArrayInfo teacherArrayInfo = new TeacherArrayInfo();
    private static final String urlhttp = "teacher/teacher_listing_json_input.txt";

    /**
     * The field is replaced only after the asset has been read, so a missing file keeps the
     * previous listing and returns false, as does any exception.
     */
    public static boolean loadData(Context context){
        try {
            boolean checkParse = false;
            String response = Utils.readFile(context, urlhttp);
            if(response != null) {
                teacherArrayInfo = new TeacherArrayInfo();
                checkParse = teacherArrayInfo.parse(response);
            }
            return checkParse;
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

}
