/*
 * Tests the two preference-backed logs: LogGym for course progress and today's count, and LogRate
 * for when to ask for a rating. Each log is bound to a SharedPreferences store with setWriterLog
 * and reloaded with init. The tests switch stores to show which store a value comes from and that
 * writes through one store leave another untouched.
 */
package com.jalvatro.dobin.jason.gymguid;

import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.*;
import static com.jalvatro.dobin.jason.gymguid.CourseSupport.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvatro.dobin.jason.gymguid.log.LogGym;
import com.jalvatro.dobin.jason.gymguid.log.LogRate;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @ClassRule
    public static final ExternalResource SERVER = standInServer();

    @Test
    public void logsSurviveRestart() throws Exception {
        loadStartData();
        rate("before", 19, false);
        // upCount takes the count from 19 to 20, and stopping the screen has to keep it: a new
        // MainActivity, set up after LogRate was pointed at a rated store, asks again.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        LogRate.upCount();
        main.pause().stop();
        rate("other", 0, true);
        assertFalse(LogRate.isShowRated());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(LogRate.isShowRated());

        SharedPreferences kept = app().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        LogGym.setWriterLog(kept);
        // A fresh course for teacher 7, one exercise today, then progress for the same coach,
        // which keeps today's count.
        LogGym.writeLog(7, 0, -1, "[phases]");
        LogGym.addExDoneToday();
        LogGym.writeLog(7, 1, 2, "[phases]");
        // A write through another store must not reach kept, which init reads back below.
        LogGym.setWriterLog(app().getSharedPreferences("other", Context.MODE_PRIVATE));
        LogGym.writeLog(9, 0, -1, "x");
        LogGym.setWriterLog(kept);
        // init reloads every checked field from the bound store.
        LogGym.init();
        assertEquals(7, LogGym.teacherId());
        assertEquals(1, LogGym.phase());
        assertEquals(2, LogGym.exDone());
        assertEquals("[phases]", LogGym.jsonPhase());
        assertTrue(LogGym.isDoneToday());
    }

    @Test
    public void rateAsksOnlyAtFixedCountsUntilRated() {
        rate("rate", 0, false);
        List<Integer> asked = new ArrayList<>();
        // Starting from 0, the log asks at count 20 and then every 40 counts, so 150 counts give
        // four requests.
        for (int count = 1; count <= 150; count++) {
            LogRate.upCount();
            if (LogRate.isShowRated()) {
                asked.add(count);
            }
        }
        assertEquals(Arrays.asList(20, 60, 100, 140), asked);
        // Once rated, even a count of 20 does not ask.
        rate("rate", 20, true);
        assertFalse(LogRate.isShowRated());
    }

    @Test
    public void todaysCountKeptUntilCourseOrPhaseRestartsOrCoachChanges() throws Exception {
        LogGym.setWriterLog(app().getSharedPreferences("gym", Context.MODE_PRIVATE));
        // A fresh start for coach 5 clears today's count.
        LogGym.writeLog(5, 0, -1, "x");
        assertFalse(LogGym.isDoneToday());
        LogGym.addExDoneToday();
        // The two-argument writes keep the coach: phase 0 with 1 done keeps the count, and phase 1
        // with -1 done clears it.
        LogGym.writeLog(0, 1);
        assertTrue(LogGym.isDoneToday());
        LogGym.writeLog(1, -1);
        assertFalse(LogGym.isDoneToday());
        LogGym.addExDoneToday();
        // Switching to coach 6 clears the count, even with exDone at 0.
        LogGym.writeLog(6, 0, 0);
        assertFalse(LogGym.isDoneToday());
    }
}
