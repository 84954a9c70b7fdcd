/*
 * Tests the start screen, FirstActivity, which loads the config and the start lists before it
 * opens MainActivity. start builds the screen, and assertOpensMain checks both that it started
 * MainActivity and that it finished itself. The tests cover an offline start with try-again, a
 * config host that is down with and without a stored copy, and how Confiq reads numbers from
 * stored JSON.
 */
package com.jalvatro.dobin.jason.gymguid;

import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.nextStarted;
import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.server;
import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.setOnline;
import static com.jalvatro.dobin.jason.gymguid.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.jalvatro.dobin.jason.gymguid.config.Confiq;
import com.jalvatro.dobin.jason.gymguid.data.MuscleListingData;
import com.jalvatro.dobin.jason.gymguid.data.TeacherListingInfoData;
import com.obrabex.gymbox.MuscleListing;
import com.obrabex.gymbox.teacher.TeacherArrayInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Stops the server after every test, so each test chooses for itself whether the server is up.
     */
    @After
    public void stopServer() throws Exception {
        server("stop");
    }

    private static FirstActivity start() {
        return Robolectric.buildActivity(FirstActivity.class).setup().get();
    }

    private static View tryAgain(FirstActivity first) {
        return first.findViewById(R.id.messages_button_try_again);
    }

    private static void assertOpensMain(FirstActivity first) throws InterruptedException {
        assertEquals(MainActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    @Test
    public void offlineStartWarnsAndTryAgainLoadsThenOpensMain() throws Exception {
        server("start");
        // Both lists start empty, so the counts after try-again prove that loading happened then.
        MuscleListingData.muscleListing = new MuscleListing();
        TeacherListingInfoData.teacherArrayInfo = new TeacherArrayInfo();
        setOnline(false);
        FirstActivity first = start();
        assertEquals(first.getString(R.string.can_not_connect_internet),
                ((TextView) first.findViewById(R.id.messages_text)).getText().toString());
        assertEquals(View.VISIBLE, tryAgain(first).getVisibility());
        setOnline(true);
        tryAgain(first).performClick();
        // Try-again hides itself at once while the load runs.
        assertEquals(View.GONE, tryAgain(first).getVisibility());
        assertOpensMain(first);
        assertEquals(2, MuscleListingData.muscleListing.getMuscleOverviews().size());
        assertEquals(2, TeacherListingInfoData.teacherArrayInfo.getTeacherInfos().size());
    }

    @Test
    public void configHostDownUsesStoredCopyElseWarns() throws Exception {
        server("start");
        setOnline(true);
        // A successful start keeps a copy of the config in FirstActivity's preferences, which the
        // next start falls back on.
        assertOpensMain(start());
        server("stop");
        FirstActivity again = start();
        assertOpensMain(again);
        // Clearing those preferences removes the stored copy, so a start with the server down can
        // only warn.
        again.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
        FirstActivity noCopy = start();
        // The warning comes only after the request fails, so the test waits for try-again instead
        // of checking at once.
        waitUntil(() -> tryAgain(noCopy).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(noCopy).getNextStartedActivity());
    }

    @Test
    public void configReadsGivenNumbersAndKeepsAbsentOrNullOnes() throws Exception {
        server("stop");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("conf", 0);
        // Each JSON is read in turn into the same Confiq: a given number replaces the value, and
        // an absent or null key keeps the previous one. For example, the second string sets TV to
        // 6 and keeps Ex at 3, and the third sets Ex to 6 and keeps TV at 6.
        String[] stored = {"{\"numberAdsInEx\":3,\"numberAdsInTv\":4}", "{\"numberAdsInTv\":6}",
                "{\"numberAdsInEx\":6,\"numberAdsInTv\":null}"};
        int[][] expected = {{3, 4}, {3, 6}, {6, 6}};
        for (int i = 0; i < stored.length; i++) {
            prefs.edit().putString("conf", stored[i]).commit();
            assertTrue(Confiq.init(prefs));
            assertEquals(expected[i][0], Confiq.numberShowAdsFullinEx());
            assertEquals(expected[i][1], Confiq.numberShowAdsFullinTV());
        }
    }
}
