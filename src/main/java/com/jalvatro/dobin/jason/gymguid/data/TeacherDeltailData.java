/*
 * Holds static TeacherDeltail data parsed from either a bundled asset or a JSON string. onLoadData
 * also keeps the raw JSON in jsonPhaseS. That lets a caller re-create the same detail later by
 * passing getJsonPhaseS to loadByJson.
 */
package com.jalvatro.dobin.jason.gymguid.data;

import android.content.Context;

import com.obrabex.gymbox.teacher.TeacherDeltail;

public class TeacherDeltailData {
    private static TeacherDeltail teacherDeltail = null;
    private static String jsonPhaseS;

    public static TeacherDeltailData teacherDeltailData = null;

    public static TeacherDeltailData getInstance() {
        if (teacherDeltailData == null) {
            teacherDeltailData = new TeacherDeltailData();
        }
        return teacherDeltailData;
    }

    /**
     * Replaces both the detail and the stored raw JSON only when the asset is read. When it is
     * missing, the previous values stay and the result is false.
     */
    public static boolean onLoadData(Context context, String path) {
        try {
            boolean checkParse = false;
            String response = Utils.readFile(context, path);
            if (response != null) {
                teacherDeltail = new TeacherDeltail();
                jsonPhaseS = response;
                checkParse = teacherDeltail.parse(response);
            }
            return checkParse;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Re-parses the given text without touching jsonPhaseS, and with no exception handling. Null
     * leaves the current detail and returns false.
     */
    public static boolean loadByJson(String response) {
        boolean checkParse = false;

        if (response != null) {
            teacherDeltail = new TeacherDeltail();
            checkParse = teacherDeltail.parse(response);
        }
        return checkParse;
    }

    public static String getJsonPhaseS() {
        return jsonPhaseS;
    }

    public static TeacherDeltail getTeacherDeltail() {
        return teacherDeltail;
    }
}
