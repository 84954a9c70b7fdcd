/*
 * Hosts the app's four tabs and turns a tap on a coach into a detail screen. onCreate attaches a
 * TabsAdapter to the ViewPager, gives activity-private preferences to LogGym and LogRate, and
 * stores itself for getInstance. When a TeacherFragment row is tapped, onListFragmentInteraction
 * saves the row position, builds the offline dialog, then calls loadData. loadData either shows
 * that dialog or starts HttpLoaderTeacherDeltailAsyncTask. The task fills the TeacherDeltailData
 * singleton off the main thread and posts a result code to hRefresh, whose success branch starts
 * ActiviDetailTeacher with the saved position.
 */
package com.jalvatro.dobin.jason.gymguid;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.jalvatro.dobin.jason.gymguid.data.TeacherDeltailData;
import com.jalvatro.dobin.jason.gymguid.data.VideoData;
import com.jalvatro.dobin.jason.gymguid.fragment.DetailTeacherFragment;
import com.jalvatro.dobin.jason.gymguid.fragment.TeacherFragment;
import com.jalvatro.dobin.jason.gymguid.fragment.VideoFragment;
import com.jalvatro.dobin.jason.gymguid.log.LogGym;
import com.jalvatro.dobin.jason.gymguid.log.LogRate;
import com.jalvatro.dobin.jason.gymguid.util.NetworkUtil;
import com.google.android.gms.ads.MobileAds;
import com.obrabex.gymbox.teacher.TeacherInfo;

public class MainActivity extends AppCompatActivity implements TeacherFragment.OnListFragmentInteractionListener, VideoFragment.OnListFragmentInteractionListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TeacherFragment teacherFragment = new TeacherFragment();
    private ShowMuscleListing muscleListing = new ShowMuscleListing();
    private DetailTeacherFragment dteacherFragment = new DetailTeacherFragment();
    public static final int FINISH_MESSAGES_END_ACTIVITY = 2;
    public static final int FAILURE_MESSAGES_END_ACTIVITY = 3;
    private AlertDialog.Builder builder;
    private VideoFragment videoFragment = new VideoFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both log classes get the same activity-private preferences, and LogRate.init runs only
        // after its writer has been set.
        LogGym.setWriterLog(getPreferences(MODE_PRIVATE));
        LogRate.setWriterLog(getPreferences(MODE_PRIVATE));
        LogRate.init();
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Tab setup is posted, so it runs on the UI thread after onCreate returns and after the
        // adapter is already attached to the pager.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });
        // Held in a static field for getInstance, and each onCreate overwrites it with the newest
        // instance.
        mainActivity = this;
        // When LogGym reports a saved log, the pager opens on index 2, the Workout page, instead
        // of Muscle.
        if (LogGym.isIsHaveLog()) {
            viewPager.setCurrentItem(2);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the Video page (index 3) reacts here, and it reloads each time its tab
                // becomes selected, not when it is reselected.
                switch (tab.getPosition()) {
                    case 3:
                        videoFragment.reload();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Row position from the last coach tap; onLoadFinishActivity forwards it as the pos extra.
     */
    private int position;

    /**
     * Must run before loadData, which shows this builder's dialog when offline. Yes retries
     * loadData with the same URL, so a retry while still offline shows the dialog again.
     */
    public void buildDialog(final String teacherDeltailUrl) {
        builder = new AlertDialog.Builder(this);
        builder.setMessage("Your phone is not connected to the internet. Please try again");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setNeutralButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                loadData(teacherDeltailUrl);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Ignores out-of-range positions: with four pages, 0 to 3 switch tabs, while 4 or -1 do
     * nothing.
     */
    public void changeTabs(int position) {
        if (position >= 0 && position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Returns the activity's own fragment fields instead of creating new ones, so each page is
     * always backed by the same fragment object.
     */
    class TabsAdapter extends FragmentPagerAdapter {


        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 to 2 falls through to the video page; getCount keeps this
            // to position 3.
            switch (position) {
                case 0:
                    return muscleListing;
                case 1:
                    return teacherFragment;
                case 2:
                    return dteacherFragment;
                default:
                    return videoFragment;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles follow getItem's order, and position 3 keeps the Video default.
            String title = "Video";
            switch (position) {
                case 0:
                    title = "Muscle";
                    break;
                case 1:
                    title = "Coach";
                    break;

                case 2:
                    title = "Workout";
                    break;

            }
            return title;
        }


    }

    /**
     * Relies on builder having been set by buildDialog. Offline shows the retry dialog; online
     * starts a new background task on each call.
     */
    public void loadData(final String teacherDeltailUrl) {
        Log.v("load", teacherDeltailUrl);
        if (!NetworkUtil.isNetworkOnline(this)) {

            builder.create().show();
        } else {

            HttpLoaderTeacherDeltailAsyncTask httpLoader = new HttpLoaderTeacherDeltailAsyncTask(teacherDeltailUrl);
            httpLoader.execute();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A failure to save the rate log is logged and not rethrown, so stopping the activity
        // continues; String.valueOf turns a null message into the text null.
        try {
            LogRate.updateLog();
        } catch (Exception e) {
            Log.e("Main: updateLog", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Loads teacher details for the single URL given to the constructor; the params passed to
     * execute are not read.
     */
    public class HttpLoaderTeacherDeltailAsyncTask extends AsyncTask<String, Void, Integer> {
        private String teacherDeltailUrl;

        public HttpLoaderTeacherDeltailAsyncTask(String teacherDeltailUrl) {
            super();
            this.teacherDeltailUrl = teacherDeltailUrl;

        }


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            // Success sends FINISH_MESSAGES_END_ACTIVITY (2) and failure sends
            // FAILURE_MESSAGES_END_ACTIVITY (3) to hRefresh, so the follow-up runs on the
            // handler's thread instead of this background one.
            TeacherDeltailData data = TeacherDeltailData.getInstance();
            if (data.onLoadData(MainActivity.this, teacherDeltailUrl)) {
                hRefresh.sendEmptyMessage(FINISH_MESSAGES_END_ACTIVITY);

                return 1;
            } else {
                hRefresh.sendEmptyMessage(FAILURE_MESSAGES_END_ACTIVITY);
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {

        }
    }

    /**
     * Created with the activity on the main thread, so messages sent from doInBackground are
     * handled there, where starting an activity is allowed.
     */
    private Handler hRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH_MESSAGES_END_ACTIVITY:
                    onLoadFinishActivity();
                    break;
                case FAILURE_MESSAGES_END_ACTIVITY:
                    onLoadFailActivity();
                    break;

            }
        }
    };


    private static MainActivity mainActivity;

    public static MainActivity getInstance() {
        return mainActivity;
    }

    @Override
    public void onListFragmentInteraction(TeacherInfo info, int position) {
        // For teacher id 12 the URL is teacher/teacher_deltail_12. The position is saved before
        // loading because the success callback reads it later.
        String teacherDeltailUrl = "teacher/teacher_deltail_" + info.getTeacherId();
        this.position = position;
        buildDialog(teacherDeltailUrl);
        loadData(teacherDeltailUrl);
    }

    /**
     * Reached only after TeacherDeltailData loads successfully; the detail screen receives the
     * tapped row as the pos extra.
     */
    public void onLoadFinishActivity() {
        Intent intent = new Intent(this, ActiviDetailTeacher.class);
        intent.putExtra("pos", position);
        startActivity(intent);
    }

    public void onLoadFailActivity() {


    }

    @Override
    public void onListFragmentInteraction(VideoData item) {

    }
}
