/*
 * Checks the coach list end to end under Robolectric. With the test server up, the network on and
 * the start data loaded, tapping the second coach row must load that coach's detail and open
 * ActiviDetailTeacher with pos 1.
 */
package com.jalvatro.dobin.jason.gymguid;

import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.loadStartData;
import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.nextStarted;
import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.server;
import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.setOnline;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvatro.dobin.jason.gymguid.data.TeacherDeltailData;
import com.jalvatro.dobin.jason.gymguid.data.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoachTabTest {

    /**
     * Runs after each test, so the server stops even when an assertion fails.
     */
    @After
    public void stopServer() throws Exception {
        server("stop");
    }

    @Test
    public void secondCoachTapLoadsItsDetailAndOpensDetailTeacherAtPos1() throws Exception {
        server("start");
        setOnline(true);
        loadStartData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list_teacher);
        // An explicit measure and layout at 480 by 800 makes the RecyclerView create its rows, so
        // the second row can be found and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getChildCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Mark Steel", ((TextView) second.findViewById(R.id.teacher_item_name)).getText().toString());
        // Loads a different coach's detail first, so the final check proves that the tap replaced
        // it with the second coach's detail and did not find that detail already there.
        TeacherDeltailData.onLoadData(main, "teacher/teacher_deltail_1868140178");
        second.performClick();
        Intent detail = nextStarted(main);
        assertEquals(ActiviDetailTeacher.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("pos", -1));
        assertEquals(Utils.readFile(main, "teacher/teacher_deltail_1424821829"), TeacherDeltailData.getJsonPhaseS());
    }
}
