/*
 * Robolectric tests of the video tab. Each test goes online, loads start data and builds
 * MainActivity, then selects the tab at index 3 and checks one of two outcomes: the grid fills
 * from the served list, or a failed load ends in a toast with the progress bar hidden. The cell
 * helper gives the RecyclerView a fixed measure and layout so it binds rows that can be read back.
 * VideoLoadingData's content is static and shared by every test in the JVM, so the first test
 * relies on no earlier load having filled it.
 */
package com.jalvatro.dobin.jason.gymguid;

import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.loadStartData;
import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.server;
import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.setOnline;
import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.waitUntil;
import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.whileTasksWait;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvatro.dobin.jason.gymguid.data.VideoLoadingData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    /**
     * Runs after every test, pass or fail, so a server started by one test is not left running
     * into the next.
     */
    @After
    public void stopServer() throws Exception {
        server("stop");
    }

    private static MainActivity main() {
        setOnline(true);
        loadStartData();
        // setup() takes the activity through create, start, resume and visible. Idling the main
        // looper afterwards runs whatever was posted during that, so the returned view tree is
        // settled.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static View cell(RecyclerView grid, int position) {
        // An explicit measure and layout at a fixed 480 by 800 makes the RecyclerView bind its
        // visible rows. A position with no bound holder would make the lookup below return null
        // and throw.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View cell) {
        // The title view is read from the cell itself, so it reflects what the adapter bound at
        // that position.
        return ((TextView) cell.findViewById(R.id.video_item_title)).getText().toString();
    }

    // The only successful video load in this JVM: before it the list is one null, an empty cell.
    @Test
    public void selectingVideoTabLoadsTheListIntoTheGrid() throws Exception {
        server("start");
        assertEquals(1, VideoLoadingData.getContent().size());
        assertNull(VideoLoadingData.getContent().get(0));
        MainActivity main = main();
        // With the grid shown first, position 0 is still the lone null entry: it has an empty
        // title and no click listener.
        main.changeTabs(2);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.list);
        View empty = cell(grid, 0);
        assertEquals("", title(empty));
        assertFalse(empty.hasOnClickListeners());
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        View progress = main.findViewById(R.id.progress_bar);
        // The load runs asynchronously. The progress bar going to GONE marks its end, and only
        // then do the item count and titles reflect the served list.
        waitUntil(() -> progress.getVisibility() == View.GONE);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Deadlift Form Check", title(cell(grid, 1)));
    }

    @Test
    public void serverStoppedShowsCantLoadVideo() throws Exception {
        server("stop");
        MainActivity main = main();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        // With no server the load fails. waitUntil polls until the failure toast appears, and the
        // progress bar must then be hidden too.
        waitUntil(() -> "Can't load video".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.findViewById(R.id.progress_bar).getVisibility());

        // A load that fails after the screen was left shows nothing.
        int toasts = ShadowToast.shownToastCount();
        // A second activity selects the video tab and is torn down inside the same whileTasksWait
        // block. The toast count taken before must be unchanged, so a failure for a destroyed
        // screen raises no toast.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        whileTasksWait(() -> {
            ((TabLayout) left.get().findViewById(R.id.tabs)).getTabAt(3).select();
            left.pause().stop().destroy();
        });
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
