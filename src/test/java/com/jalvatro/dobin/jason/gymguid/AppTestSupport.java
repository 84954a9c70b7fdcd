package com.jalvatro.dobin.jason.gymguid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import com.jalvatro.dobin.jason.gymguid.data.MuscleListingData;
import com.jalvatro.dobin.jason.gymguid.data.TeacherListingInfoData;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * What the app tests share: the stand-in server, waiting for the app's AsyncTask + Handler loads,
 * the data the start screen loads, and switching the network off.
 */
public class AppTestSupport {

    /**
     * Starts ("start") or stops ("stop") the stand-in server. It is called through the system class
     * loader, so that Robolectric's sandbox and the crawler's tests share one server in this JVM.
     */
    public static void server(String startOrStop) throws Exception {
        ClassLoader.getSystemClassLoader().loadClass("standin.StandInServer").getMethod(startOrStop).invoke(null);
    }

    /**
     * For a @ClassRule: the stand-in server runs while the test class runs.
     */
    public static ExternalResource standInServer() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                server("start");
            }

            @Override
            protected void after() {
                try {
                    server("stop");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    /**
     * Runs the main looper until the condition holds; fails after 15 s.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    /**
     * Runs the step while the app's AsyncTasks wait; then lets them run and handles what they send
     * to the main thread.
     */
    public static void whileTasksWait(Runnable step) throws InterruptedException {
        CountDownLatch hold = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            step.run();
        } finally {
            hold.countDown();
        }
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue("timed out", done.await(15, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next activity the given one starts, once it has started one.
     */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The muscle and coach lists, as FirstActivity loads them before MainActivity opens.
     */
    public static void loadStartData() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(MuscleListingData.onLoadData(context));
        assertTrue(TeacherListingInfoData.loadData(context));
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        for (int type = 0; type <= 1; type++) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
            shadowOf(cm).setNetworkInfo(type, info);
            if (type == 0) {
                shadowOf(cm).setActiveNetworkInfo(info);
            }
        }
    }
}
