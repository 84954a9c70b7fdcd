/*
 * Covers the muscle tab of MainActivity, the exercise listing it opens, and what the data loaders
 * do when their assets are absent. Tests that need the server start it themselves, and it is
 * stopped after every test. The first test taps muscles online, then offline with a retry from the
 * dialog, and finally starts a load that ends after the activity is destroyed. The second builds
 * the exercise listing from an intent and opens one exercise's detail. The third swaps in a
 * context without the app's asset files and checks which data the failed loads keep or clear.
 */
package com.jalvatro.dobin.jason.gymguid;

import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.loadStartData;
import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.nextStarted;
import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.server;
import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.setOnline;
import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.waitUntil;
import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.whileTasksWait;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvatro.dobin.jason.gymguid.data.ExeriseListingData;
import com.jalvatro.dobin.jason.gymguid.data.MuscleListingData;
import com.jalvatro.dobin.jason.gymguid.data.TeacherListingInfoData;
import com.jalvatro.dobin.jason.gymguid.data.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MuscleTabTest {

    /**
     * Runs after every test, including the one that never started the server.
     */
    @After
    public void stopServer() throws Exception {
        server("stop");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void muscleTapOpensItsExercisesAndOfflineYesRetries() throws Exception {
        server("start");
        setOnline(true);
        loadStartData();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        GridView grid = (GridView) main.findViewById(R.id.muscle_listing_gridviews);
        // Waits for both cells and for the first cell's image to show, since the grid fills in
        // only after waitUntil lets pending work run.
        waitUntil(() -> grid.getChildCount() == 2 && grid.getChildAt(0)
                .findViewById(R.id.muscle_item_listing_adapter_image).getVisibility() == View.VISIBLE);
        assertEquals("Back", text(grid.getChildAt(1), R.id.muscle_item_listing_adapter_muscle_name));
        // Tapping the first cell, Chest, loads its three exercises and starts ShowExeriseListing
        // with the muscle's id and name.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent exercises = nextStarted(main);
        assertEquals(ShowExeriseListing.class.getName(), exercises.getComponent().getClassName());
        assertEquals("muscle_id_1", exercises.getStringExtra(ShowMuscleListing.conf_send_muscle_url));
        assertEquals("Chest", exercises.getStringExtra(ShowMuscleListing.conf_send_muscle_name));
        assertEquals(3, ExeriseListingData.getInstance().getArray().getArrayEx().size());

        // Offline, the tap shows a dialog instead of starting anything; going online before the
        // neutral button is pressed lets the retry open muscle 2.
        setOnline(false);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        setOnline(true);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals("muscle_id_2", nextStarted(main).getStringExtra(ShowMuscleListing.conf_send_muscle_url));

        // A load that ends after the screen was left opens nothing.
        whileTasksWait(() -> {
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            // The screen is destroyed before the queued load runs, so afterwards no started intent
            // is found.
            controller.pause().stop().destroy();
        });
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void exerciseTapLoadsAndShowsItsDetail() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        setOnline(true);
        // The exercise data is a singleton loaded ahead of time, so the listing has rows when it
        // starts.
        assertTrue(ExeriseListingData.getInstance().loadData(app, "muscle_id_1"));
        Intent intent = new Intent(app, ShowExeriseListing.class)
                .putExtra(ShowMuscleListing.conf_send_muscle_url, "muscle_id_1")
                .putExtra(ShowMuscleListing.conf_send_muscle_name, "Chest");
        ShowExeriseListing listing = Robolectric.buildActivity(ShowExeriseListing.class, intent).setup().get();
        assertEquals("Chest", text(listing.getWindow().getDecorView(), R.id.text_view_muscle_name));
        ListView list = (ListView) listing.findViewById(R.id.list_view_exerise_listing);
        // Rows appear only after layout, so the test waits for all three before tapping.
        waitUntil(() -> list.getChildCount() == 3);
        // Row 2 is Pushups; its detail screen shows the title and the equipment and type lines.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent detail = nextStarted(listing);
        assertEquals(ShowExeriseDeltail.class.getName(), detail.getComponent().getClassName());
        View shown = Robolectric.buildActivity(ShowExeriseDeltail.class, detail).setup().get()
                .getWindow().getDecorView();
        assertEquals("Pushups", text(shown, R.id.exerise_deltail_title));
        assertTrue(text(shown, R.id.exerise_deltail_info).contains("Equipment: Body Only\nType: Strength"));
    }

    @Test
    public void missingAssetsFailKeepingStartListsAndEmptyingExercises() {
        Context app = RuntimeEnvironment.getApplication();
        loadStartData();
        // The wrapper hands out the system's assets, which lack the app's files, so each read
        // through it fails.
        Context noAssets = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        // readFile yields null for the absent file, and both loaders report false.
        assertNull(Utils.readFile(noAssets, "muscle_listing.txt"));
        assertFalse(MuscleListingData.onLoadData(noAssets));
        assertFalse(TeacherListingInfoData.loadData(noAssets));
        // The failed loads keep the two muscles and two teachers loaded earlier.
        assertEquals(2, MuscleListingData.muscleListing.getMuscleOverviews().size());
        assertEquals(2, TeacherListingInfoData.teacherArrayInfo.getTeacherInfos().size());
        // After muscle_id_1 loads, an unknown id fails and empties the exercise list instead of
        // keeping the three.
        assertTrue(ExeriseListingData.getInstance().loadData(app, "muscle_id_1"));
        assertFalse(ExeriseListingData.getInstance().loadData(app, "muscle_id_9"));
        assertEquals(0, ExeriseListingData.getInstance().getArray().getArrayEx().size());
    }
}
