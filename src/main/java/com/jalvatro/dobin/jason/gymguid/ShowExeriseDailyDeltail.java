/*
 * Lists the exercises of one day and opens an exercise's detail once it has loaded. The rows come
 * straight from the ExeriseDailyData singleton through ShowExeriseListingAdapter, and their images
 * are fetched by the Universal Image Loader set up in initImageLoader. Tapping a row stores an
 * exercise URL in urlLoadData, advances CountDownShowAds and may show an interstitial before
 * loadData runs. loadData either shows the offline retry dialog or starts HttpLoaderAsyncTask,
 * which fills ExeriseDeltailData off the main thread and signals hRefresh; the success branch then
 * starts ShowExeriseDeltail. A native banner ad is sized after layout, and showDailogRate records
 * the user's rating choice through LogRate.
 */
package com.jalvatro.dobin.jason.gymguid;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvatro.dobin.jason.gymguid.commonview.BaseActivity;
import com.jalvatro.dobin.jason.gymguid.commonview.ExpandedListView;
import com.jalvatro.dobin.jason.gymguid.data.CountDownShowAds;
import com.jalvatro.dobin.jason.gymguid.data.ExeriseDailyData;
import com.jalvatro.dobin.jason.gymguid.data.ExeriseDeltailData;
import com.jalvatro.dobin.jason.gymguid.log.LogRate;
import com.jalvatro.dobin.jason.gymguid.util.NetworkUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.obrabex.gymbox.teacher.MiniExeriseByDayDeltail;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ShowExeriseDailyDeltail extends BaseActivity {
    private ExpandedListView listExerise;
    private TextView name;
    public int itemThis;
    public int phase;
    public boolean isLastItem;

    /**
     * Static and synchronized, so every instance and the loader callbacks share one record of URIs
     * that have already faded in. Entries are never removed, so each URI fades in only on its
     * first display while the process lives.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

    /**
     * Called from each onCreate. Loader threads run at NORM_PRIORITY - 2 (priority 3), below the
     * UI thread. The disk cache holds 50 * 1024 * 1024 = 52,428,800 bytes under MD5-derived file
     * names. LIFO order serves the newest requests first, which are usually the rows just scrolled
     * into view.
     */
    public static void initImageLoader(Context aContext) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(aContext);
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    private AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_show_exerise_daily_deltail);
        initImageLoader(this);
        // If the extras are missing, the exception is caught inside the try, so the title stays
        // empty instead of the activity crashing.
        String nameExeriseListing = "";
        try {
            nameExeriseListing = getIntent().getExtras().getString("com.jalvatro.dobin.jason.gymguid.send_teacher_exerise_name");

        } catch (Exception e) {

        }
        // If the extras are absent, the fields keep 0, 0 and false; a bundle that is present but
        // lacks these keys also gives those defaults from getInt and getBoolean.
        try {

            phase = getIntent().getExtras().getInt("phase");
            itemThis = getIntent().getExtras().getInt("item");
            isLastItem = getIntent().getExtras().getBoolean("isLastItemPhase");
        } catch (Exception e) {

        }
        name = ((TextView) findViewById(R.id.text_view_teacher_exerise_name));
        name.setText(nameExeriseListing);
        // Retry dialog for loadData. Yes calls reload, which reuses urlLoadData from the last
        // tapped row.
        builder = new AlertDialog.Builder(this);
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
        listExerise = (ExpandedListView) findViewById(R.id.list_view_exerise_listing);
        ShowExeriseListingAdapter adapter = new ShowExeriseListingAdapter(this);
        listExerise.setAdapter(adapter);
        listExerise.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same miniExerise list the adapter counts, so row n maps to
                // entry n; exercise id 5 gives exerise/exerise_5.
                ExeriseDailyData exeriseData = ExeriseDailyData.getInstance();
                MiniExeriseByDayDeltail deltail = exeriseData.getExeriseByDayDeltail().getMiniExerise().get(position);
                int itemId = deltail.getExeriseId();
                urlLoadData = ("exerise/exerise_" + itemId);
                // Every tap counts toward the ad countdown. When showAds allows an ad and an
                // interstitial is already loaded, the detail load waits until the ad closes; in
                // every other case it starts at once.
                CountDownShowAds.earn();
                if (CountDownShowAds.showAds()) {
                    showFullScreenAds();
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                loadData();
                            }
                        });
                    } else {
                        loadData();
                    }
                } else {
                    loadData();
                }
            }
        });
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ads_area);
        final NativeExpressAdView adView = new NativeExpressAdView(this);
        // density converts pixels to dp. A 1080 px wide area at density 3.0 gives 0.94 * 1080 / 3
        // = 338.4, truncated to 338 dp, with the height fixed at 105 dp.
        final float density = getResources().getDisplayMetrics().density;
        // Posted so the width is read after layout, because getMeasuredWidth returns 0 before the
        // view is measured.
        linearLayout.post(new Runnable() {
            @Override
            public void run() {
                int adWidth = (int) (0.94 * linearLayout.getMeasuredWidth() / density);
                adView.setAdSize(new AdSize(adWidth, 105));
                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Whatever the area holds stays in place until an ad arrives, and is then
                        // replaced by the ad view.
                        linearLayout.removeAllViews();
                        linearLayout.addView(adView);


                    }
                });
                adView.loadAd(adRequest);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A failure to save the log is only logged, so stopping continues.
        try {
            LogRate.updateLog();
        } catch (Exception e) {
            Log.e("Daily: updateLog", e.getMessage());
        }
    }

    /**
     * Caches one row's views in the row's tag, so recycled rows skip findViewById.
     */
    static class HolderChannel {

        TextView name;
        TextView des;
        ImageView image1;
        ImageView defaultImage;
    }

    @Override
    public void reload() {
        loadData();
    }

    public void onLoadFinish() {
        Intent intent = new Intent(this, ShowExeriseDeltail.class);
        startActivity(intent);
    }

    public void onLoadFail() {


    }

    /**
     * Set by each row tap before loadData runs; reload and the retry dialog reuse it.
     */
    private String urlLoadData;

    /**
     * Offline shows the retry dialog built in onCreate; online starts a fresh task for the current
     * urlLoadData.
     */
    public void loadData() {
        if (!NetworkUtil.isNetworkOnline(this)) {

            builder.create().show();
        } else {

            HttpLoaderAsyncTask httpLoader = new HttpLoaderAsyncTask(this, urlLoadData);
            httpLoader.execute();
        }
    }

    public class HttpLoaderAsyncTask extends AsyncTask<String, Void, Integer> {
        private Context mContext;
        private String url;

        public HttpLoaderAsyncTask(Context context, String url) {
            super();
            // Keeps the application context for ExeriseDeltailData.loadData instead of the
            // activity.
            mContext = context.getApplicationContext();
            this.url = url;
        }


        @Override
        protected void onPreExecute() {


        }

        @Override
        protected Integer doInBackground(String... params) {
            // The result reaches the UI through hRefresh: FINISH_MESSAGES (1) opens the detail
            // screen, and FAILURE_MESSAGES (0) calls onLoadFail.
            ExeriseDeltailData exeriseDeltailData = ExeriseDeltailData.getInstance();
            if (exeriseDeltailData.loadData(mContext, url)) {
                hRefresh.sendEmptyMessage(FINISH_MESSAGES);
                return 1;
            } else {
                hRefresh.sendEmptyMessage(FAILURE_MESSAGES);
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {

        }
    }

    /**
     * Built on the main thread along with the activity, so onLoadFinish runs there even though the
     * message is sent from doInBackground.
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
    public static final int FINISH_MESSAGES = 1;
    public static final int FAILURE_MESSAGES = 0;

    public class ShowExeriseListingAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private DisplayImageOptions options;

        ShowExeriseListingAdapter(Context channelListing) {
            inflater = LayoutInflater.from(channelListing);
        }

        /**
         * Reads the size from the singleton on each call, so the row count follows whatever
         * ExeriseDailyData currently holds.
         */
        @Override
        public int getCount() {
            return ExeriseDailyData.getInstance().getExeriseByDayDeltail().getMiniExerise().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index, not the exercise; the click handler reads the list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HolderChannel holder;
            // A holder is inflated and tagged only for a new row; recycled rows reuse the tagged
            // holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.exerise_daily_item_lising_adapter, parent, false);
                holder = new HolderChannel();
                holder.name = (TextView) convertView.findViewById(R.id.exerise_daily_name);
                holder.des = ((TextView) convertView.findViewById(R.id.exerise_daily_des));
                holder.image1 = ((ImageView) convertView.findViewById(R.id.exerise_item_listing_adapter_image_1));
                holder.defaultImage = (ImageView) convertView.findViewById(R.id.exerise_item_listing_adapter_image_default);


                convertView.setTag(holder);
            } else {
                holder = (HolderChannel) convertView.getTag();
            }

            MiniExeriseByDayDeltail miniExeriseByDayDeltail = ExeriseDailyData.getInstance().getExeriseByDayDeltail().getMiniExerise().get(position);
            holder.name.setText(miniExeriseByDayDeltail.getName());
            holder.des.setText(miniExeriseByDayDeltail.getDes());
            // Final copy so the anonymous listener can reach this row's two image views.
            final HolderChannel channel = holder;

            // The default image stays visible while loading and after a failure; only a completed
            // load swaps in image1.
            ImageLoader.getInstance().displayImage(miniExeriseByDayDeltail.getImage(), holder.image1, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    channel.image1.setVisibility(View.INVISIBLE);
                    channel.defaultImage.setVisibility(View.VISIBLE);

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    channel.image1.setVisibility(View.INVISIBLE);
                    channel.defaultImage.setVisibility(View.VISIBLE);


                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    channel.image1.setVisibility(View.VISIBLE);
                    channel.defaultImage.setVisibility(View.INVISIBLE);

                    // The image fades in over 10 ms only when its URI is not yet in
                    // displayedImages, and the URI is then recorded, so later displays appear
                    // without animation.
                    if (loadedImage != null) {
                        ImageView imageView = (ImageView) view;
                        boolean firstDisplay = !displayedImages.contains(imageUri);
                        if (firstDisplay) {
                            FadeInBitmapDisplayer.animate(imageView, 10);
                            displayedImages.add(imageUri);
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Ok and No,Thank's both mark the app as rated and save that flag. Later changes nothing, so
     * the flag keeps its previous value.
     */
    public void showDailogRate() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Gym workout")
                .setMessage("If you enjoy using Gym workout, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // The rated flag is saved before the store opens. If updateLog throws,
                        // gotoRate is skipped because both calls share this try.
                        try {
                            LogRate.setRated(true);
                            LogRate.updateLog();
                            gotoRate();
                        } catch (Exception e) {
                            Log.e("update log rate", e.getMessage());
                        }
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })

                .setNegativeButton("No,Thank's", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            LogRate.setRated(true);
                            LogRate.updateLog();
                        } catch (Exception e) {
                            Log.e("update log rate", e.getMessage());
                        }
                    }
                });

        dialog.create().show();
    }

    public void gotoRate() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(myAppLinkToMarket);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }
}
