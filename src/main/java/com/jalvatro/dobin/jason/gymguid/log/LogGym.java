/*
 * Keeps a workout progress record in static fields and mirrors it as one JSON string under the
 * "logGym" key of the SharedPreferences given to setWriterLog. setWriterLog must run before init,
 * isIsHaveLog or any writeLog, because all of them read or write through that preferences object.
 * init loads the stored record into the fields. writeLog rebuilds the whole record from its
 * arguments and replaces the stored string. A per-day exercise counter is raised in memory by
 * addExDoneToday, saved by the next writeLog that keeps it, and restored on load only when the
 * stored day equals the current day.
 */
package com.jalvatro.dobin.jason.gymguid.log;

import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LogGym {

    private static int currentPhase = 0;

    /**
     * -1 is also the exDone value that makes writeLog reset the daily counter to 0.
     */
    private static int currentExDone = -1;

    private static int tId = 0;

    private static long dateLog;

    private static int numberExDoneToday = 0;

    /**
     * The shorter writeLog overloads reuse this value, and only parse sets it, so they write the
     * phase string loaded by init; a write with an explicit phase string leaves this field
     * unchanged.
     */
    private static String jsonPhase;

    public static boolean isLoad = false;

    /**
     * Milliseconds in a day, 1000*60*60*24 = 86,400,000; dividing epoch milliseconds by it gives a
     * day number.
     */
    private static long timeDay = 1000 * 60 * 60 * 24;

    private static SharedPreferences preferences;

    /**
     * Fixed once when the class loads: 172,800,000 ms gives day 2. It does not advance if the
     * process keeps running past a day boundary.
     */
    private static final long dateToday = System.currentTimeMillis() / timeDay;

    private final static String keyLog = "logGym";

    public static void init() throws JSONException {
        String logString = readLog();
        if (logString != null) {
            parse(new JSONObject(logString));
        }
        isLoad = true;
    }

    public static void setWriterLog(SharedPreferences preferences) {
        LogGym.preferences = preferences;
    }

    private static String readLog() {
        return preferences.getString(keyLog, null);
    }

    public static void writeLog(int phaseCurrent, int exDoneCurrent) throws JSONException {
        writeLog(tId, phaseCurrent, exDoneCurrent);

    }

    public static void writeLog(int teacherIdCurrent, int phaseCurrent, int exDoneCurrent) throws JSONException {
        writeLog(teacherIdCurrent, phaseCurrent, exDoneCurrent, jsonPhase);
    }

    public static void writeLog(int teacherIdCurrent, int phaseCurrent, int exDoneCurrent,String jsonPhaseCurrent) throws JSONException {
        JSONObject log = new JSONObject();
        currentPhase = phaseCurrent;
        currentExDone = exDoneCurrent;
        dateLog = dateToday;
        log.put("teacherId", teacherIdCurrent);
        log.put("phaseId", phaseCurrent);
        log.put("exDone", exDoneCurrent);
        log.put("phase",jsonPhaseCurrent);
        log.put("time", dateLog);
        // The counter is kept only when the teacher id matches the previous one and exDone is not
        // -1; otherwise 0 is written and memory is reset. tId must be compared before it is
        // overwritten below.
        if (tId == teacherIdCurrent) {
            if (exDoneCurrent != -1) {
                log.put("numberExdoneToday", numberExDoneToday);
            } else {
                log.put("numberExdoneToday", 0);
                numberExDoneToday = 0;
            }
        } else {
            log.put("numberExdoneToday", 0);
            numberExDoneToday = 0;
        }
        tId = teacherIdCurrent;
        writeLog(log);
    }

    public static void writeLog(JSONObject jsonObject) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(keyLog, jsonObject.toString());
        editor.apply();
    }

    private static void parse(JSONObject log) throws JSONException {
        if (!log.isNull("phaseId")) {
            currentPhase = log.getInt("phaseId");
        }
        if (!log.isNull("exDone")) {
            currentExDone = log.getInt("exDone");
        }
        if (!log.isNull("teacherId")) {
            tId = log.getInt("teacherId");
        }
        if (!log.isNull("phase")) {
            jsonPhase = log.getString("phase");
        }
        if (!log.isNull("time")) {
            dateLog = log.getLong("time");
        }


        // dateLog is set above first, so a record from an earlier day leaves the counter at its
        // current value, which is 0 after startup.
        if (dateLog == dateToday && !log.isNull("numberExdoneToday")) {
            numberExDoneToday = log.getInt("numberExdoneToday");
        }
    }

    public static boolean isIsHaveLog() {
        // Reads storage directly, so the result reflects the saved string even before init has
        // run.
        String log = readLog();
        return log != null;
    }

    public static int phase() {
        return currentPhase;
    }

    public static int exDone() {
        return currentExDone;
    }

    public static int teacherId() {
        return tId;
    }

    public static String jsonPhase() {
        return jsonPhase;
    }

    /**
     * Changes memory only; the count reaches storage with the next writeLog call that keeps it.
     */
    public static void addExDoneToday() {
        numberExDoneToday = numberExDoneToday + 1;
    }

    public static boolean isDoneToday() {
        boolean isDoneDate = true;
        // The result is true only when at least one exercise is counted and the logged day is not
        // after today. For example, counter 2 with dateLog equal to today gives true, while
        // counter 0 gives false.
        if (dateToday >= dateLog) {
            isDoneDate = true;
        } else {
            isDoneDate = false;
        }
        Log.v("log",isDoneDate + ":" +dateLog +":"+(System.currentTimeMillis() / timeDay)+":"+numberExDoneToday);
        return !(numberExDoneToday < 1 || !isDoneDate);
    }

}
