/*
 * Drives the coach course screens under Robolectric, with the server class rule from
 * AppTestSupport. The first test picks a coach in MainActivity, reads the description dialog and
 * its 100-character summary, pages the day grid, opens one day, and starts the course, then checks
 * the log and the tab that MainActivity moves to. The second builds ShowTeacherDeltail straight
 * from an intent after loading ANNA's course, and checks the days, their phase backgrounds and the
 * day opened by a tap. Both rely on static data being loaded before the activities read it.
 */
package com.jalvatro.dobin.jason.gymguid;

import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.*;
import static com.jalvatro.dobin.jason.gymguid.CourseSupport.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvatro.dobin.jason.gymguid.data.ExeriseDailyData;
import com.jalvatro.dobin.jason.gymguid.data.TeacherDeltailData;
import com.jalvatro.dobin.jason.gymguid.data.TeacherListingInfoData;
import com.jalvatro.dobin.jason.gymguid.log.LogGym;
import com.obrabex.gymbox.teacher.TeacherInfo;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    /**
     * One image address reused for the thumbnail and for both image entries.
     */
    private static final String IMG = "https://files.example/img/coach.png";

    @ClassRule
    public static final ExternalResource SERVER = standInServer();

    @Test
    public void coachCourseShowsPhasesOpensDaysAndStarts() throws Exception {
        loadStartData();
        setOnline(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Seeds a log for teacher id 0 before a coach is chosen, so the start later can be seen
        // replacing it.
        LogGym.writeLog(0, 0, -1, null);
        // Entry 1 of the loaded teacher list is the coach whose detail opens next.
        main.onListFragmentInteraction((TeacherInfo) TeacherListingInfoData.teacherArrayInfo.getTeacherInfos().get(1), 1);
        // nextStarted returns the intent that MainActivity fired, so the detail screen is built
        // with the same extras.
        ActiviDetailTeacher coach = Robolectric.buildActivity(ActiviDetailTeacher.class, nextStarted(main)).setup().get();
        assertEquals("Mark Steel", text(coach, R.id.teacher_name));
        coach.findViewById(R.id.more_descr).performClick();
        String full = message();
        assertTrue(full.startsWith("Mark Steel's program") && full.contains("adds volume.\n\nKeep a log of every set"));
        // The short description is the first 100 characters of the dialog's full text, trimmed.
        assertEquals(full.substring(0, 100).trim(), text(coach, R.id.detail));

        // days() lays out and reads every cell again, so each call reflects the page after the
        // latest next or prev click.
        RecyclerView grid = coach.findViewById(R.id.list_exercise);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Day 1|Day 2", days(grid));
        coach.findViewById(R.id.bt_next).performClick();
        coach.findViewById(R.id.bt_next).performClick();
        assertEquals("Day 3|Day 4", days(grid));
        coach.findViewById(R.id.bt_prev).performClick();
        assertEquals("Day 1|Day 2", days(grid));
        // Cell 1 is the second day on the first page; its tap opens ShowExeriseDailyDeltail for
        // that day, here Pull with two exercises.
        cell(grid, 1).performClick();
        Intent open = nextStarted(coach);
        assertEquals(ShowExeriseDailyDeltail.class.getName(), open.getComponent().getClassName());
        ShowExeriseDailyDeltail day = Robolectric.buildActivity(ShowExeriseDailyDeltail.class, open).setup().get();
        assertEquals("Pull", text(day, R.id.text_view_teacher_exerise_name));
        ListView list = day.findViewById(R.id.list_view_exerise_listing);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Wide-Grip Lat Pulldown", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.exerise_daily_name)).getText().toString());

        coach.findViewById(R.id.select_coach_teacher).performClick();
        assertEquals("Do you want to start this course ?", message());
        // The negative button is the one that starts the course; afterwards the log holds the new
        // coach at phase 0 with -1 done.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1424821829, LogGym.teacherId());
        assertEquals(0, LogGym.phase());
        assertEquals(-1, LogGym.exDone());
        assertTrue(LogGym.isIsHaveLog() && coach.isFinishing());
        // Starting also closes the detail screen and moves MainActivity's pager to page index 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void teacherPageShowsEveryDayByPhase() throws Exception {
        setOnline(true);
        // TeacherDeltailData is static, so loading ANNA's course before the activity is built is
        // what fills its day grid.
        assertTrue(TeacherDeltailData.onLoadData(app(), "teacher/teacher_deltail_" + ANNA));
        // The images extra is one comma-joined string, which the image grid splits into its two
        // entries.
        Intent intent = new Intent(app(), ShowTeacherDeltail.class)
                .putExtra(ShowTeacherDeltail.conf_send_teacher_name, "Anna Strong")
                .putExtra(ShowTeacherDeltail.conf_send_teacher_thumbnail, IMG)
                .putExtra("com.jalvatro.dobin.jason.gymguid.send_teacher_images", IMG + "," + IMG)
                .putExtra("com.jalvatro.dobin.jason.gymguid.send_teacher_info", "8-Week Strength Plan");
        ShowTeacherDeltail page = Robolectric.buildActivity(ShowTeacherDeltail.class, intent).setup().get();
        assertEquals("Anna Strong", text(page, R.id.text_view_teacher_info));
        assertEquals(2, ((GridView) page.findViewById(R.id.teacher_deltail_image_view)).getAdapter().getCount());
        GridView grid = page.findViewById(R.id.teacher_deltail_gridview);
        assertEquals(6, grid.getAdapter().getCount());
        View cell = null;
        for (int i = 0; i < 6; i++) {
            cell = grid.getAdapter().getView(i, null, grid);
            assertEquals("Day " + (i + 1), ((TextView) cell.findViewById(R.id.exerise_by_date_name)).getText().toString());
            // The background marks the phase: the first three days draw bg_one and the last three
            // draw bg_two.
            assertEquals(i < 3 ? R.drawable.bg_one : R.drawable.bg_two, background(cell.findViewById(R.id.phase_exerise_display_bg)));
        }
        // The click reuses the last cell built by the loop, position 5, so the intent carries Day
        // 6 and the day data loaded for it starts with Dumbbell Flyes.
        grid.performItemClick(cell, 5, 5);
        Intent open = nextStarted(page);
        assertEquals(ShowExeriseDailyDeltail.class.getName(), open.getComponent().getClassName());
        assertEquals("Day 6", open.getStringExtra(ShowTeacherDeltail.conf_send_exerise_name));
        assertEquals("Dumbbell Flyes", ExeriseDailyData.getExeriseByDayDeltail().getMiniExerise().get(0).getName());
    }
}
