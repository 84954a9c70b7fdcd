/*
 * Checks the daily screens: finishing a day in DailyActivity, and the day list in
 * ShowExeriseDailyDeltail with its ad counter and rate dialog. finish builds DailyActivity with
 * the phase, item and last-in-phase flag that open a day, then taps finish-day. Progress is kept
 * in LogGym and the rate state in LogRate, both bound to preferences by CourseSupport, so
 * assertions read them right after a click.
 */
package com.jalvatro.dobin.jason.gymguid;

import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.*;
import static com.jalvatro.dobin.jason.gymguid.CourseSupport.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvatro.dobin.jason.gymguid.data.CountDownShowAds;
import com.jalvatro.dobin.jason.gymguid.data.ExeriseDailyData;
import com.jalvatro.dobin.jason.gymguid.log.LogGym;
import com.jalvatro.dobin.jason.gymguid.log.LogRate;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyTest {
    /**
     * Dialog text expected whenever LogRate decides to ask for a rating.
     */
    private static final String RATE = "If you enjoy using Gym workout, please take a moment to rate it. Thanks for your support!";

    @ClassRule
    public static final ExternalResource SERVER = standInServer();

    /**
     * Finishes the day as ExerciseAdapter opens it for the current course.
     */
    private static DailyActivity finish(int phase, int item, boolean last) {
        // The day data is static and must be loaded before DailyActivity is built, because the
        // activity reads it during setup.
        assertTrue(ExeriseDailyData.loadData(app(), "teacher/dayexerise/1939290654"));
        Intent intent = new Intent(app(), DailyActivity.class).putExtra("phase", phase)
                .putExtra("item", item).putExtra("isLastItemPhase", last);
        DailyActivity day = Robolectric.buildActivity(DailyActivity.class, intent).setup().get();
        View finishDay = day.findViewById(R.id.bt_finish_day);
        assertEquals(View.VISIBLE, finishDay.getVisibility());
        finishDay.performClick();
        return day;
    }

    @Test
    public void finishDayMovesCourseOnAndCountsToday() throws Exception {
        startLog(0, 0);
        rate("rate", 0, false);
        // Finishing item 1 of phase 0 sets exDone to 1, counts today as done and closes the
        // screen.
        assertTrue(finish(0, 1, false).isFinishing());
        assertEquals(1, LogGym.exDone());
        assertTrue(LogGym.isDoneToday());
        // A second finish on the same day, on an earlier item, leaves exDone where it was.
        finish(0, 0, false);
        assertEquals(1, LogGym.exDone());
        // The last item of the phase moves the course to phase 1 and resets exDone to -1.
        finish(0, 2, true);
        assertEquals(1, LogGym.phase());
        assertEquals(-1, LogGym.exDone());

        // With a stored count of 20 and no rating yet, the next finish shows the rate dialog
        // instead of closing the screen.
        rate("rate", 20, false);
        DailyActivity day = finish(1, 0, false);
        // Phase 1 began at -1, so finishing its item 0 sets exDone to 0.
        assertEquals(0, LogGym.exDone());
        assertFalse(day.isFinishing());
        assertEquals(RATE, message());
    }

    @Test
    public void dayListOpensExercisesAdsEverySixthAndRates() throws Exception {
        setOnline(true);
        assertTrue(ExeriseDailyData.loadData(app(), "teacher/dayexerise/1910661503"));
        Intent intent = new Intent(app(), ShowExeriseDailyDeltail.class)
                .putExtra(ShowTeacherDeltail.conf_send_exerise_name, "Chest & Triceps");
        ShowExeriseDailyDeltail day = Robolectric.buildActivity(ShowExeriseDailyDeltail.class, intent).setup().get();
        ListView list = day.findViewById(R.id.list_view_exerise_listing);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Pushups", ((TextView) row.findViewById(R.id.exerise_daily_name)).getText().toString());

        // Starting the counter at 4 makes this tap the fifth screen, which only increments it.
        CountDownShowAds.countShowFullAds = 4;
        list.performItemClick(row, 2, 2);
        Intent open = nextStarted(day);
        assertEquals(5, CountDownShowAds.countShowFullAds);
        assertEquals("Pushups", text(Robolectric.buildActivity(ShowExeriseDeltail.class, open).setup().get(), R.id.exerise_deltail_title));
        // The 6th screen asks for an interstitial, which never loads, and still opens the exercise.
        list.performItemClick(row, 0, 0);
        open = nextStarted(day);
        // On the sixth screen the counter wraps back to 0.
        assertEquals(0, CountDownShowAds.countShowFullAds);
        assertEquals("Barbell Bench Press - Medium Grip", text(Robolectric.buildActivity(ShowExeriseDeltail.class, open).setup().get(), R.id.exerise_deltail_title));

        // Each rate question starts from a count of 20, not rated: neutral keeps asking, negative
        // stores isRated true, and positive also starts an activity whose data is checked at the
        // end.
        SharedPreferences saved = rate("rate", 20, false);
        day.showDailogRate();
        assertEquals(RATE, message());
        // Neutral leaves the request pending, so isShowRated stays true.
        click(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(LogRate.isShowRated());
        day.showDailogRate();
        // Negative marks the app as rated and writes that back to the same preferences.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(LogRate.isShowRated());
        assertTrue(saved.getString("logRate", "").contains("\"isRated\":true"));
        // Seeding again clears the rated flag, so the positive button can be tried.
        rate("rate", 20, false);
        day.showDailogRate();
        click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(LogRate.isShowRated());
        assertEquals("market://details?id=com.jalvatro.dobin.jason.gymguid", nextStarted(day).getDataString());
    }
}
