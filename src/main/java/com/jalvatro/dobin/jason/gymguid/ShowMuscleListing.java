/*
 * A fragment that shows a grid of muscles taken from MuscleListingData.muscleListing, with each
 * cell's picture loaded by Universal Image Loader. Tapping a cell records that muscle's key and
 * name in muscleUrl and muscleName. If the network is down, a dialog offers a retry. Otherwise a
 * background task loads ExeriseListingData for that key and posts a result code to hRefresh. On
 * the main thread, hRefresh then opens ShowExeriseListing with the recorded key and name as
 * extras.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvatro.dobin.jason.gymguid.commonview.BaseFragment;
import com.jalvatro.dobin.jason.gymguid.data.ExeriseListingData;
import com.jalvatro.dobin.jason.gymguid.data.MuscleListingData;
import com.jalvatro.dobin.jason.gymguid.util.NetworkUtil;
import com.obrabex.gymbox.MuscleOverview;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ShowMuscleListing extends BaseFragment {

    /**
     * Extra keys read by the next screen. The "url" extra carries the "muscle_id_<id>" key built
     * on tap, not a web address.
     */
    public static final String conf_send_muscle_url = "com.jalvatro.dobin.jason.gymguid.ShowMuscleListing.muscle_id";
    public static final String conf_send_muscle_name = "com.jalvatro.dobin.jason.gymguid.ShowMuscleListing.muscle_name";

    /**
     * Codes the background task sends to hRefresh: 2 means the exercise data loaded, 3 means it
     * did not.
     */
    public final static int FINISH_MESSAGES_END_ACTIVITY = 2;
    public final static int FAILURE_MESSAGES_END_ACTIVITY = 3;

    private GridView gridView;
    private LinearLayout mainContent = null;
    private String muscleUrl;
    private String muscleName;
    /**
     * Built once in initUI. Each failed network check calls create() on it, so a new dialog is
     * made every time.
     */
    private AlertDialog.Builder builder;
    // This configuration tuning is custom. You can tune every option, you may
    // tune some of them,
    // or you can create default configuration by
    // ImageLoaderConfiguration.createDefault(this);
    // method.
    public static void initImageLoader(Context context) {
        // Configures the singleton ImageLoader that every grid cell uses; onCreateView calls this
        // each time the fragment's view is built.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        // Thread.NORM_PRIORITY is 5, so loader threads run at priority 3, below the UI thread.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 hash of the image URI, giving every URI a
        // fixed-length file name.
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
        // LIFO serves the newest request first, so cells just scrolled into view load before cells
        // that have scrolled away.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Shared by every cell: images are cached in memory and on disk, rotated by their EXIF data,
     * and shown without down-scaling.
     */
    private static DisplayImageOptions optionsMainPlayer = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE).build();

    /**
     * URIs that have already faded in once. The list is static, so it outlives the fragment and
     * grows by one entry per distinct image; access is synchronized because loader callbacks add
     * to it.
     */
    static final List<String> displayedImages = Collections
            .synchronizedList(new LinkedList<String>());


    /**
     * Created with the no-argument constructor while the fragment is built on the main thread, so
     * it is bound to the main looper. That lets doInBackground hand results to the UI safely.
     */
    private Handler hRefresh = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case FINISH_MESSAGES_END_ACTIVITY:
                    onLoadFinishActivity();
                    break;
                case FAILURE_MESSAGES_END_ACTIVITY:
                    onLoadFailActivity();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(
                R.layout.activity_show_muscle_listing, container, false);
        initImageLoader(getActivity());
        initUI(rootView);

        // Runs at once without waiting for any load, so MuscleListingData.muscleListing must
        // already be filled; the adapter reads it in getCount and getView.
        onLoadFinish();

        return rootView;
    }

    /**
     * Must run before onLoadFinish, which uses gridView and mainContent assigned here.
     */
    public void initUI(View rootView) {

        gridView = (GridView) rootView.findViewById(R.id.muscle_listing_gridviews);
        builder = new AlertDialog.Builder(getActivity());

        builder.setMessage("Your phone is not connected to the internet. Please try again");
        builder.setIcon(R.mipmap.ic_launcher);
        // The retry reruns loadData, which checks the network again, so a phone that is still
        // offline sees this dialog again.
        builder.setNeutralButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                reload();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The grid position indexes the same list the adapter draws from, so the tapped
                // cell and the chosen muscle agree.
                MuscleOverview muscleOverview = MuscleListingData.muscleListing.getMuscleOverviews().get(position);
                // For a muscle with id 7 this gives "muscle_id_7", which is handed to the loader
                // task and later to the next screen.
                muscleUrl = "muscle_id_" + muscleOverview.getId();
                muscleName = muscleOverview.getName();
                loadData();
            }
        });

        mainContent = (LinearLayout) rootView.findViewById(R.id.main_content);
        // Hidden here and shown again by onLoadFinish once the adapter is set.
        mainContent.setVisibility(View.INVISIBLE);
    }

    public void onLoadFinish() {

        mainContent.setVisibility(View.VISIBLE);
        gridView.setAdapter(new ShowMuscleListingAdapter(getActivity()));
    }

    /**
     * Runs on the main thread after ExeriseListingData has loaded. It passes the url and name of
     * the most recent tap. A load that ends after the screen was left opens nothing.
     */
    public void onLoadFinishActivity(){
        if (getActivity() == null) {
            return;
        }
        Intent myIntent = new Intent(ShowMuscleListing.this.getActivity(), ShowExeriseListing.class);
        myIntent.putExtra(conf_send_muscle_url, muscleUrl);
        myIntent.putExtra(conf_send_muscle_name, muscleName);
        startActivity(myIntent);
    }

    public void onLoadFailActivity(){
    }

    /**
     * Uses the muscleUrl from the latest tap. Offline, it only shows the dialog; online, it starts
     * a new task on every call.
     */
    public void loadData(){
        if(!NetworkUtil.isNetworkOnline(ShowMuscleListing.this.getActivity())){
            builder.create().show();
        } else {
            HttpLoaderExeriseByMuscleIdAsyncTask httpLoader = new HttpLoaderExeriseByMuscleIdAsyncTask(getActivity(), muscleUrl);
            httpLoader.execute();
        }
    }

    /**
     * Called from the dialog's retry button; it repeats the load for the last tapped muscle.
     */
    @Override
    public void reload(){
        loadData();
    }

    /**
     * Holds one grid cell's child views, kept in the cell's tag so a recycled cell skips
     * findViewById.
     */
    static class HolderChannel {
        TextView textViewTitle;
        ImageView image;
        ImageView defaultImage;
    }

    public class ShowMuscleListingAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        ShowMuscleListingAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Read on every layout pass, so the grid tracks the current size of the shared list.
            return MuscleListingData.muscleListing.getMuscleOverviews()
                    .size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer, not the MuscleOverview. The click listener
            // reads the list itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view = convertView;
            final HolderChannel holder;
            // A null convertView means there is no recycled cell: inflate one and attach a new
            // holder. Otherwise reuse the holder stored in its tag.
            if (convertView == null) {
                view = inflater.inflate(R.layout.muscle_item_lising_adapter, parent,
                        false);
                holder = new HolderChannel();
                holder.textViewTitle = (TextView) view
                        .findViewById(R.id.muscle_item_listing_adapter_muscle_name);
                holder.image = (ImageView) view.findViewById(R.id.muscle_item_listing_adapter_image);
                holder.defaultImage = (ImageView) view.findViewById(R.id.muscle_item_listing_adapter_default_image);
                view.setTag(holder);
            } else {
                holder = (HolderChannel) view.getTag();
            }

            MuscleOverview muscleOverview = MuscleListingData.muscleListing.getMuscleOverviews().get(position);

            holder.textViewTitle.setText(muscleOverview.getName());

            final HolderChannel channel = holder;
            // The placeholder image shows while loading and on failure. The real image is swapped
            // in only on completion.
            ImageLoader.getInstance().displayImage(muscleOverview.getImage(), holder.image,
                    optionsMainPlayer, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            channel.image.setVisibility(View.INVISIBLE);
                            channel.defaultImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            channel.image.setVisibility(View.INVISIBLE);
                            channel.defaultImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {

                            channel.image.setVisibility(View.VISIBLE);
                            channel.defaultImage.setVisibility(View.INVISIBLE);

                            // Fades in only the first time a URI is shown, so scrolling back to a
                            // cached image draws it without animating again.
                            if (loadedImage != null) {
                                ImageView imageView = (ImageView) view;
                                boolean firstDisplay = !displayedImages
                                        .contains(imageUri);
                                if (firstDisplay) {
                                    // The second argument is the fade duration in milliseconds.
                                    FadeInBitmapDisplayer.animate(imageView, 10);
                                    displayedImages.add(imageUri);
                                }
                            }
                        }
                    });

            return view;
        }

    }

    /**
     * Loads one muscle's exercise list off the main thread. The URL comes from the constructor,
     * not from execute's parameters.
     */
    public class HttpLoaderExeriseByMuscleIdAsyncTask extends AsyncTask<String, Void, Integer> {

        private String urlMuscleId = null;
        private Context mContext;

        public HttpLoaderExeriseByMuscleIdAsyncTask(Context context, String url) {
            // Keeps the application context rather than the activity, so the task does not hold
            // the screen while it runs.
            mContext = context.getApplicationContext();
            urlMuscleId = url;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            // The outcome reaches the UI through hRefresh. The returned 1 or 0 is passed to
            // onPostExecute, which does nothing with it.
            if (ExeriseListingData.getInstance().loadData(mContext, urlMuscleId)) {
                hRefresh.sendEmptyMessage(ShowMuscleListing.FINISH_MESSAGES_END_ACTIVITY);
                return 1;
            } else {
                hRefresh.sendEmptyMessage(ShowMuscleListing.FAILURE_MESSAGES_END_ACTIVITY);
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
        }
    }
}
