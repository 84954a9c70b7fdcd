/*
 * Shows one muscle's exercises and, on a tap, fetches that exercise's detail in the background
 * before opening the detail screen. The row tap stores a relative path in urlLoadData and calls
 * loadData, which either shows the offline dialog or starts an HttpLoaderAsyncTask. The task fills
 * the ExeriseDeltailData singleton and reports through the hRefresh handler, which opens
 * ShowExeriseDeltail on success or shows a toast on failure. The adapter reads ExeriseListingData
 * on every call, so the rows follow the singleton as it stands.
 */
package com.jalvatro.dobin.jason.gymguid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvatro.dobin.jason.gymguid.commonview.BaseActivity;
import com.jalvatro.dobin.jason.gymguid.data.ExeriseDeltailData;
import com.jalvatro.dobin.jason.gymguid.data.ExeriseListingData;
import com.jalvatro.dobin.jason.gymguid.util.NetworkUtil;
import com.obrabex.gymbox.ExerciseOverview;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Lists one muscle's exercises from the ExeriseListingData singleton, which ShowMuscleListing has
 * loaded before opening this screen. Tapping a row loads that exercise's detail, then opens
 * ShowExeriseDeltail.
 */
public class ShowExeriseListing extends BaseActivity {

    /**
     * Message codes that the loader task posts to hRefresh; the handler ignores any other code.
     */
    public static final int FINISH_MESSAGES = 1;
    public static final int FAILURE_MESSAGES = 0;

    private AlertDialog.Builder builder;
    /**
     * Set by the row click just before that click calls loadData.
     */
    private String urlLoadData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_show_exerise_listing);
        ShowExeriseDailyDeltail.initImageLoader(this);
        // The title stays empty when the extra is missing.
        String muscleName = getIntent().getStringExtra(ShowMuscleListing.conf_send_muscle_name);
        ((TextView) findViewById(R.id.text_view_muscle_name)).setText(muscleName);

        // Offline dialog. "Yes" retries the last requested URL via reload.
        builder = new AlertDialog.Builder(this);
        builder.setMessage("Your phone is not connected to the internet. Please try again");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setNeutralButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                reload();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        ListView listView = (ListView) findViewById(R.id.list_view_exerise_listing);
        listView.setAdapter(new ShowExeriseListingAdapter(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, exercise id 12 gives "exerise/exerise_12".
                ExerciseOverview exercise = ExeriseListingData.getInstance().getArray().getArrayEx().get(position);
                urlLoadData = "exerise/exerise_" + exercise.getId();
                loadData();
            }
        });
    }

    @Override
    public void reload() {
        loadData();
    }

    /**
     * Checks connectivity first: when offline, nothing is fetched and the dialog offers a retry.
     * Each call creates a new task because an AsyncTask can be executed only once.
     */
    public void loadData() {
        if (!NetworkUtil.isNetworkOnline(this)) {
            builder.create().show();
        } else {
            new HttpLoaderAsyncTask(this, urlLoadData).execute();
        }
    }

    /**
     * Reached on the main thread through hRefresh. The detail screen reads the singleton the task
     * has just filled, so it is started only after a successful load.
     */
    public void onLoadFinish() {
        startActivity(new Intent(this, ShowExeriseDeltail.class));
    }

    public void onLoadFail() {
        Toast.makeText(this, "Can't load this exercise", Toast.LENGTH_LONG).show();
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there even though the
     * messages are sent from doInBackground's worker thread. That is what lets the callbacks show
     * toasts and start activities.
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
            }
        }
    };

    /**
     * The url is fixed at construction, so execute is called with no parameters and params goes
     * unused. The loader is given the application context rather than the activity.
     */
    public class HttpLoaderAsyncTask extends AsyncTask<String, Void, Integer> {
        private Context mContext;
        private String url;

        public HttpLoaderAsyncTask(Context context, String url) {
            mContext = context.getApplicationContext();
            this.url = url;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // The outcome reaches the UI only through hRefresh.
            if (ExeriseDeltailData.getInstance().loadData(mContext, url)) {
                hRefresh.sendEmptyMessage(FINISH_MESSAGES);
                // No onPostExecute is overridden, so this return value is never read; the handler
                // message carries the outcome.
                return 1;
            } else {
                hRefresh.sendEmptyMessage(FAILURE_MESSAGES);
                return 0;
            }
        }
    }

    /**
     * Caches one row's views in the row's tag, so a recycled row skips the findViewById lookups.
     */
    static class HolderChannel {
        TextView title;
        TextView des;
        ImageView image1;
        ImageView defaultImage;
    }

    public class ShowExeriseListingAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        ShowExeriseListingAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return ExeriseListingData.getInstance().getArray().getArrayEx().size();
        }

        /**
         * Returns the position rather than the exercise; the click handler looks the exercise up
         * in the singleton by position instead.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HolderChannel holder;
            // A null convertView means there is no row to recycle, so a new one is inflated and
            // its holder attached. Otherwise the holder is taken back from the recycled row's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.exerise_item_listing, parent, false);
                holder = new HolderChannel();
                holder.title = (TextView) convertView.findViewById(R.id.exerise_item_listing_title);
                holder.des = (TextView) convertView.findViewById(R.id.exerise_item_listing_des);
                holder.image1 = (ImageView) convertView.findViewById(R.id.exerise_item_listing_image_1);
                holder.defaultImage = (ImageView) convertView.findViewById(R.id.exerise_item_listing_image_default);
                convertView.setTag(holder);
            } else {
                holder = (HolderChannel) convertView.getTag();
            }

            ExerciseOverview exercise = ExeriseListingData.getInstance().getArray().getArrayEx().get(position);
            holder.title.setText(exercise.getTitle());
            holder.des.setText("Equipment: " + exercise.getEquipment() + "\nRating: " + exercise.getScore());

            // The placeholder shows while loading and after a failure. The real image is shown
            // only on success.
            ImageLoader.getInstance().displayImage(exercise.getImage1(), holder.image1, null, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Every callback sets both views because the row may be recycled from one that
                    // last showed a real image.
                    holder.image1.setVisibility(View.INVISIBLE);
                    holder.defaultImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.image1.setVisibility(View.INVISIBLE);
                    holder.defaultImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.image1.setVisibility(View.VISIBLE);
                    holder.defaultImage.setVisibility(View.INVISIBLE);
                }
            });
            return convertView;
        }
    }
}
