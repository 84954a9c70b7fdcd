/*
 * Checks the app's shared views under Robolectric: the three network-notice views, and a list and
 * a grid that grow inside a scroll view. Host and TabHost are bare activities whose reload only
 * counts calls, so a click on try-again shows up as a rise in that count. checkStates moves one
 * notice view through its loading state and then its warning state, checks the text and the
 * try-again visibility of each, and ends by clicking try-again. The layout test measures a whole
 * inflated page at an exact 480 by 800 before it counts the children the list or grid built.
 */
package com.jalvatro.dobin.jason.gymguid;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalvatro.dobin.jason.gymguid.commonview.BaseActivity;
import com.jalvatro.dobin.jason.gymguid.commonview.BaseTabActivity;
import com.jalvatro.dobin.jason.gymguid.commonview.ExpandableHeightGridView;
import com.jalvatro.dobin.jason.gymguid.commonview.ExpandedListView;
import com.jalvatro.dobin.jason.gymguid.commonview.NotifiNetwork;
import com.jalvatro.dobin.jason.gymguid.commonview.NotifiNetworkTabActivity;
import com.jalvatro.dobin.jason.gymguid.commonview.NotifiNetwork_LoadingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {

    /**
     * BaseActivity whose reload only counts calls, so a try-again click can be traced back to the
     * hosting activity.
     */
    public static class Host extends BaseActivity {
        int reloads;

        @Override
        public void reload() {
            reloads++;
        }
    }

    /**
     * The same counter on a BaseTabActivity, which hosts the NotifiNetworkTabActivity below.
     */
    public static class TabHost extends BaseTabActivity {
        int reloads;

        @Override
        public void reload() {
            reloads++;
        }
    }

    /**
     * The loading step must run before the warning step, because the final click needs try-again
     * visible, and only the warning state shows it.
     */
    private static void checkStates(View view, Runnable loading, Runnable warning) {
        TextView text = (TextView) view.findViewById(R.id.messages_text);
        View tryAgain = view.findViewById(R.id.messages_button_try_again);
        loading.run();
        assertEquals(view.getContext().getString(R.string.Loading_messages), text.getText().toString());
        assertEquals(View.GONE, tryAgain.getVisibility());
        warning.run();
        assertEquals(view.getContext().getString(R.string.can_not_connect_internet), text.getText().toString());
        assertEquals(View.VISIBLE, tryAgain.getVisibility());
        // This click is what raises the host's reloads count, which the callers check.
        tryAgain.performClick();
    }

    @Test
    public void notifyViewsShowLoadingThenWarningWhoseTryAgainReloadsTheHost() {
        Host host = Robolectric.buildActivity(Host.class).create().get();
        TabHost tabHost = Robolectric.buildActivity(TabHost.class).create().get();
        // The cast requires the root of activity_first to be a NotifiNetwork.
        NotifiNetwork plain = (NotifiNetwork) LayoutInflater.from(host).inflate(R.layout.activity_first, null);
        checkStates(plain, plain::notifyLoadData, plain::nofityWarnning);
        NotifiNetwork_LoadingBar bar = new NotifiNetwork_LoadingBar(host);
        View barText = bar.findViewById(R.id.messages_text);
        View progress = bar.findViewById(R.id.loading_processing_bar);
        // While loading, the loading-bar variant hides its text and shows the progress bar; this
        // is checked inside the loading step, before checkStates reads the text.
        checkStates(bar, () -> {
            bar.notifyLoadData();
            assertEquals(View.INVISIBLE, barText.getVisibility());
            assertEquals(View.VISIBLE, progress.getVisibility());
        }, bar::nofityWarnning);
        // After the warning the two swap back: the text is visible and the progress bar is
        // invisible.
        assertEquals(View.VISIBLE, barText.getVisibility());
        assertEquals(View.INVISIBLE, progress.getVisibility());
        // Two reloads: one from the try-again of the plain view and one from the bar's, since both
        // are hosted by the same Host.
        assertEquals(2, host.reloads);
        NotifiNetworkTabActivity tab = new NotifiNetworkTabActivity(tabHost);
        checkStates(tab, tab::notifyLoadData, tab::nofityWarnning);
        // The tab variant's try-again reaches its own tab host, once.
        assertEquals(1, tabHost.reloads);
    }

    /**
     * An exact 480 by 800 measure followed by layout, so the child counts below depend only on how
     * each view measures itself.
     */
    private static void layout(View page) {
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
    }

    // In a ScrollView: one row until expanded, then every row.
    @Test
    public void expandingListAndGridShowEveryRowInsideAScrollView() {
        Host host = Robolectric.buildActivity(Host.class).create().get();
        ArrayAdapter<String> rows = new ArrayAdapter<>(host, android.R.layout.simple_list_item_1,
                Collections.nCopies(6, "row"));
        View daily = LayoutInflater.from(host).inflate(R.layout.activity_show_exerise_daily_deltail, null);
        ExpandedListView list = (ExpandedListView) daily.findViewById(R.id.list_view_exerise_listing);
        list.setAdapter(rows);
        layout(daily);
        // Before any draw, the list lays out only one of the six rows.
        assertEquals(1, list.getChildCount());
        // The list holds all six rows only after a draw and a fresh layout, so this draw has to
        // come before the second layout call.
        list.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        layout(daily);
        assertEquals(6, list.getChildCount());

        View teacher = LayoutInflater.from(host).inflate(R.layout.activity_show_teacher_deltail, null);
        ExpandableHeightGridView grid = (ExpandableHeightGridView) teacher.findViewById(R.id.teacher_deltail_gridview);
        grid.setAdapter(rows);
        layout(teacher);
        // Unexpanded inside the scroll view, the grid builds only two cells.
        assertEquals(2, grid.getChildCount());
        // requestLayout follows setExpanded so that the next measure pass uses the expanded
        // height.
        grid.setExpanded(true);
        grid.requestLayout();
        layout(teacher);
        assertEquals(6, grid.getChildCount());
    }
}
