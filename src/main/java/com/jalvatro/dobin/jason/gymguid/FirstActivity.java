/*
 * Startup screen that gates entry to MainActivity on loading the app's data. When the device is
 * online it shows a loading notice and runs a background task that does three steps in order:
 * Confiq.init, then MuscleListingData, then TeacherListingInfoData. The first failure stops the
 * task and sends FAILURE_MESSAGES; success sends FINISH_MESSAGES. hRefresh handles the message on
 * the main thread, either opening MainActivity and finishing, or showing the network warning.
 * reload reruns the whole sequence.
 */
package com.jalvatro.dobin.jason.gymguid;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalvatro.dobin.jason.gymguid.commonview.BaseActivity;
import com.jalvatro.dobin.jason.gymguid.commonview.NotifiNetwork;
import com.jalvatro.dobin.jason.gymguid.config.Confiq;
import com.jalvatro.dobin.jason.gymguid.data.MuscleListingData;
import com.jalvatro.dobin.jason.gymguid.data.TeacherListingInfoData;
import com.jalvatro.dobin.jason.gymguid.util.NetworkUtil;

public class FirstActivity extends BaseActivity {


    private NotifiNetwork notifiNetwork;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false, R.layout.activity_first);
        initUI();
        loadData();
    }

    public void initUI() {
        notifiNetwork = (NotifiNetwork) findViewById(R.id.notify_net_work);
        notifiNetwork.setVisibility(View.VISIBLE);
    }

    public void loadData() {
        // When offline, no task starts and only the warning is shown, until reload is called.
        if (!NetworkUtil.isNetworkOnline(FirstActivity.this)) {
            notifiNetwork.nofityWarnning();
            return;
        }
        notifiNetwork.notifyLoadData();
        HttpLoaderAsyncTask job = new HttpLoaderAsyncTask(FirstActivity.this);
        job.execute();
    }

    /**
     * The handler is created during activity construction, so it uses the main looper, and
     * onLoadFinish and onLoadFail run where views and startActivity may be used.
     */
    private Handler hRefresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FINISH_MESSAGES:
                    onLoadFinish();
                    break;
                case FAILURE_MESSAGES:
                    onLoadFail();
                    break;
                default:
                    break;
            }
        }
    };

    public static final int FINISH_MESSAGES = 1;
    public static final int FAILURE_MESSAGES = 0;


    public void onLoadFinish() {
        Intent myIntent = new Intent(FirstActivity.this,
                MainActivity.class);
        startActivity(myIntent);
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return to the loader.
        finish();
    }

    public void onLoadFail() {
        notifiNetwork.nofityWarnning();
        notifiNetwork.setVisibility(View.VISIBLE);
    }

    @Override
    public void reload() {
        loadData();
    }


    public class HttpLoaderAsyncTask extends AsyncTask<String, Void, Integer> {
        private Context mContext = null;

        public HttpLoaderAsyncTask(Context context) {
            mContext = context.getApplicationContext();
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            // Each step runs only if the one before it succeeded, and each path sends exactly one
            // message before returning.
            if (!Confiq.init(getPreferences(MODE_PRIVATE))) {
                hRefresh.sendEmptyMessage(FAILURE_MESSAGES);
                return 0;
            }
            if (MuscleListingData.onLoadData(FirstActivity.this)) {
                if (TeacherListingInfoData.loadData(FirstActivity.this)) {
                    hRefresh.sendEmptyMessage(FINISH_MESSAGES);
                    return 1;
                } else {
                    hRefresh.sendEmptyMessage(FAILURE_MESSAGES);
                    return 0;
                }
            } else {
                hRefresh.sendEmptyMessage(FAILURE_MESSAGES);
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {

        }
    }
}
