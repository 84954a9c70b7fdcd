/*
 * Gathers helpers shared by the course, day, log and daily tests: seeding progress and rate logs
 * in the preference stores the app reads, laying out a RecyclerView grid to fetch its cells, and
 * reading or clicking the latest dialog. The helpers that touch preferences first bind LogGym or
 * LogRate to a store and then write to it. Each test therefore starts from the values it puts
 * there, not from whatever an earlier screen left behind.
 */
package com.jalvatro.dobin.jason.gymguid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvatro.dobin.jason.gymguid.data.TeacherDeltailData;
import com.jalvatro.dobin.jason.gymguid.log.LogGym;
import com.jalvatro.dobin.jason.gymguid.log.LogRate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the course, workout, day and log tests share: logs written as the app keeps them, grid
 * cells of a course, and the latest dialog.
 */
class CourseSupport {
    /**
     * Teacher id used both in the course path that TeacherDeltailData loads and as the teacher
     * written to the log.
     */
    static final int ANNA = 1868140178;

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts Anna Strong's course in MainActivity's preferences, then logs the given progress with
     * today's count at 0.
     */
    static void startLog(int phase, int exDone) throws Exception {
        // The log has to be bound to MainActivity's store before any write; otherwise the writes
        // land wherever LogGym last pointed.
        LogGym.setWriterLog(app().getSharedPreferences("MainActivity", Context.MODE_PRIVATE));
        assertTrue(TeacherDeltailData.onLoadData(app(), "teacher/teacher_deltail_" + ANNA));
        // The first write is a fresh start at phase 0 with -1 done, which is what leaves today's
        // count at 0; the second then sets the requested progress with the same phases JSON.
        LogGym.writeLog(ANNA, 0, -1, TeacherDeltailData.getJsonPhaseS());
        LogGym.writeLog(ANNA, phase, exDone, TeacherDeltailData.getJsonPhaseS());
    }

    /**
     * Points LogRate at the named preferences holding the given count and flag, and reads them.
     */
    static SharedPreferences rate(String name, int count, boolean rated) {
        SharedPreferences preferences = app().getSharedPreferences(name, Context.MODE_PRIVATE);
        // Stored as JSON under logRate; for example, a count of 20, not rated, gives
        // {"count":20,"isRated":false}. commit finishes the write before LogRate.init reads it
        // back.
        preferences.edit().putString("logRate", "{\"count\":" + count + ",\"isRated\":" + rated + "}").commit();
        LogRate.setWriterLog(preferences);
        LogRate.init();
        return preferences;
    }

    /**
     * Lays the grid out at 1080 by 1920 on every call, so the holder for the position is bound
     * after the latest page change before it is looked up.
     */
    static View cell(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The day names of the grid, e.g. "Day 1|Day 2".
     */
    static String days(RecyclerView grid) {
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // The separator goes only before the second and later names, so two cells give "Day
            // 1|Day 2".
            days.append(i == 0 ? "" : "|").append(((TextView) cell(grid, i).findViewById(R.id.day)).getText());
        }
        return days.toString();
    }

    static int background(View view) {
        // Returns the drawable resource id the background was created from, so tests can compare
        // it with R.drawable values.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static int[] backgrounds(RecyclerView grid) {
        int[] backgrounds = new int[grid.getAdapter().getItemCount()];
        for (int i = 0; i < backgrounds.length; i++) {
            backgrounds[i] = background(cell(grid, i));
        }
        return backgrounds;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idles the main looper so that work posted by the button's handler runs before the test
        // checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
