/*
 * Robolectric tests of the workout tab. workoutTab loads start data, goes online, records a course
 * position with startLog(phase, exDone) and only then builds MainActivity, so the tab draws from
 * that position. The tests read each day cell's background drawable to tell done, next and locked
 * days apart. Clicks on cells, on the prev and next page buttons and on the coach header are
 * judged by the toast, dialog message or started intent they produce, and assertDay checks that
 * intent. The SERVER class rule wraps the whole class rather than each test.
 */
package com.jalvatro.dobin.jason.gymguid;

import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.*;
import static com.jalvatro.dobin.jason.gymguid.CourseSupport.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.jalvatro.dobin.jason.gymguid.log.LogGym;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
    /**
     * The three backgrounds mark a day's state. backgrounds(grid) returns one per visible cell, so
     * a page's states compare as a single array.
     */
    private static final int DONE = R.drawable.border_item_day_class_done;
    private static final int NEXT = R.drawable.border_item_day_class_continue;
    private static final int LOCKED = R.drawable.border_item_day_class;

    /**
     * A class rule runs once around all tests in this class, so both tests share one server.
     */
    @ClassRule
    public static final ExternalResource SERVER = standInServer();

    private MainActivity workoutTab(int phase, int exDone) throws Exception {
        loadStartData();
        setOnline(true);
        // exDone is the index of the last finished day. With phase 0, an exDone of 0 colours the
        // first page done, next, locked; after a restart it is -1, giving next, locked, locked.
        startLog(phase, exDone);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void assertDay(Intent open, int phase, int item, boolean last) {
        assertEquals(DailyActivity.class.getName(), open.getComponent().getClassName());
        // A default of -1 fails on a missing extra, because every phase and item checked here is
        // zero or more.
        assertEquals(phase, open.getIntExtra("phase", -1));
        assertEquals(item, open.getIntExtra("item", -1));
        // The default is the opposite of the expected flag, so a missing extra fails instead of
        // passing by default.
        assertEquals(last, open.getBooleanExtra("isLastItemPhase", !last));
    }

    @Test
    public void workoutTabColoursLocksRestartsAndOpensDays() throws Exception {
        MainActivity main = workoutTab(0, 0);
        RecyclerView grid = main.findViewById(R.id.list_exercise);
        assertEquals("Anna Strong", text(main, R.id.teacher_name));
        assertArrayEquals(new int[]{DONE, NEXT, LOCKED}, backgrounds(grid));
        cell(grid, 2).performClick();
        // A locked day is not opened; the toast names the day that must be finished first.
        assertEquals("You must finish Day 2 before !", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.bt_next).performClick();
        // Each page holds three days: next moves to days 4 to 6 and prev returns to days 1 to 3.
        assertEquals("Day 4|Day 5|Day 6", days(grid));
        main.findViewById(R.id.bt_prev).performClick();
        assertEquals("Day 1|Day 2|Day 3", days(grid));

        main.findViewById(R.id.select_coach_teacher).performClick();
        assertEquals("Do you want to restart your course ?", message());
        // In this dialog the negative button performs the restart, which is why exDone drops to -1
        // and the page recolours.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(-1, LogGym.exDone());
        assertArrayEquals(new int[]{NEXT, LOCKED, LOCKED}, backgrounds(grid));
        cell(grid, 0).performClick();
        assertDay(nextStarted(main), 0, 0, false);

        // Once a day is recorded as done today, opening a day first asks whether to continue. A
        // negative answer still opens day 0 of phase 0.
        LogGym.addExDoneToday();
        cell(grid, 0).performClick();
        assertEquals("Today, You finished exerise ! Do you want to continue ?", message());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertDay(nextStarted(main), 0, 0, false);
    }

    @Test
    public void laterPhasesLockedEarlierPhasesOpenOfflineCancelAndRestart() throws Exception {
        // Phase 0 with exDone 2 completes the first page. The next page is phase 1, which stays
        // locked, and its toast numbers phases from 1.
        MainActivity main = workoutTab(0, 2);
        RecyclerView grid = main.findViewById(R.id.list_exercise);
        main.findViewById(R.id.bt_next).performClick();
        assertArrayEquals(new int[]{LOCKED, LOCKED, LOCKED}, backgrounds(grid));
        cell(grid, 0).performClick();
        assertEquals("You must finish phase 1 before !", ShadowToast.getTextOfLatestToast());

        // Starting in phase 1 with none done leaves earlier phases open: all of phase 0 is done,
        // and its third day is opened with isLastItemPhase set.
        main = workoutTab(1, -1);
        grid = main.findViewById(R.id.list_exercise);
        assertArrayEquals(new int[]{NEXT, LOCKED, LOCKED}, backgrounds(grid));
        main.findViewById(R.id.bt_prev).performClick();
        assertArrayEquals(new int[]{DONE, DONE, DONE}, backgrounds(grid));
        cell(grid, 2).performClick();
        assertDay(nextStarted(main), 0, 2, true);

        // Offline, a day click shows a dialog instead of opening the day. Its negative button
        // cancels, so the intent checked next comes from the online retry.
        setOnline(false);
        cell(grid, 2).performClick();
        click(DialogInterface.BUTTON_NEGATIVE);
        setOnline(true);
        cell(grid, 2).performClick();
        assertDay(nextStarted(main), 0, 2, true);

        // After moving to phase 1 and answering the restart dialog there, paging forward still
        // shows days 4 to 6.
        main.findViewById(R.id.bt_next).performClick();
        main.findViewById(R.id.select_coach_teacher).performClick();
        click(DialogInterface.BUTTON_NEGATIVE);
        main.findViewById(R.id.bt_next).performClick();
        assertEquals("Day 4|Day 5|Day 6", days(grid));
    }
}
