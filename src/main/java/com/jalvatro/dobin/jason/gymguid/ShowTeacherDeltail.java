/*
 * An activity that shows a teacher's profile: the name and thumbnail from intent extras, a grid of
 * pictures from a comma-separated extra, and a grid of daily exercises. The exercise grid is built
 * by flattening the phases in TeacherDeltailData, tinting each entry by its phase index. Tapping
 * an exercise builds a "teacher/dayexerise/<id>" path and stores the exercise name. If online, it
 * shows a progress dialog and runs a background task that loads ExeriseDailyData. The task posts a
 * code to hRefresh, which on the main thread dismisses the progress dialog; on success it also
 * opens ShowExeriseDailyDeltail with the thumbnail, teacher name and exercise name.
 * TeacherDeltailData must be loaded before this screen starts, since onCreate reads it straight
 * away.
 */
package com.jalvatro.dobin.jason.gymguid;

import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.jalvatro.dobin.jason.gymguid.commonview.BaseActivity;
import com.jalvatro.dobin.jason.gymguid.commonview.ExpandableHeightGridView;
import com.jalvatro.dobin.jason.gymguid.data.ExeriseDailyData;
import com.jalvatro.dobin.jason.gymguid.data.TeacherDeltailData;
import com.jalvatro.dobin.jason.gymguid.util.NetworkUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.obrabex.gymbox.teacher.ExeriseByDayOverView;
import com.obrabex.gymbox.teacher.Phase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ShowTeacherDeltail extends BaseActivity {

    /**
     * Extra keys read by the daily exercise detail screen; they are filled from the fields set in
     * onCreate and on tap.
     */
    public static final String conf_send_teacher_thumbnail = "com.jalvatro.dobin.jason.gymguid.send_teacher_thumbnail";
    public static final String conf_send_teacher_name = "com.jalvatro.dobin.jason.gymguid.send_teacher_name";
    public static final String conf_send_exerise_name = "com.jalvatro.dobin.jason.gymguid.send_teacher_exerise_name";

    private TextView teacherInfoShow = null;
    private ExpandableHeightGridView gridView;
    private List<ExerisePhase> listExerise = new ArrayList<ExerisePhase>();
    /**
     * Pairs one daily exercise with the index of the phase it came from; the index picks the
     * cell's background.
     */
    public  static class ExerisePhase{
        public  ExerisePhase(int id, ExeriseByDayOverView exe){
            this.phaseId = id;
            this.exeriseByDayOverView = exe;
        }
        private int phaseId;
        private ExeriseByDayOverView exeriseByDayOverView;
    }

    /**
     * Created in loadData just before the task starts, and dismissed by both handler outcomes.
     */
    private ProgressDialog progress;
    private AlertDialog.Builder builder;

    /**
     * Set on each exercise tap and read by loadData, so a retry reloads the last tapped exercise.
     */
    String url;
    public final static int FINISH_MESSAGES_END_ACTIVITY = 2;
    public final static int FAILURE_MESSAGES_END_ACTIVITY = 3;

    /**
     * Bound to the main looper because the activity is constructed on the main thread. Codes 2 and
     * 3 mean success and failure of the daily exercise load.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false, R.layout.activity_show_teacher_deltail);
        ShowExeriseDailyDeltail.initImageLoader(this);
        teacherInfoShow  = (TextView)findViewById(R.id.text_view_teacher_info);
        gridView  = (ExpandableHeightGridView)findViewById(R.id.teacher_deltail_gridview);


        String images = "";
        // A missing extras bundle makes getExtras() return null. The exception is caught,
        // teacherInfo becomes "", and images keeps its starting value, so the split below still
        // has a string.
        try {
            teacherInfo = getIntent().getExtras().getString("com.jalvatro.dobin.jason.gymguid.send_teacher_info");
            teacherThumbnail = getIntent().getExtras().getString("com.jalvatro.dobin.jason.gymguid.send_teacher_thumbnail");
            teacherName = getIntent().getExtras().getString("com.jalvatro.dobin.jason.gymguid.send_teacher_name");
            images = getIntent().getExtras().getString("com.jalvatro.dobin.jason.gymguid.send_teacher_images");
        } catch (Exception e) {
            teacherInfo = "";
        }


        // The header view shows the teacher's name, even though its field is named for info.
        teacherInfoShow.setText(teacherName);

        // "a.jpg,b.jpg" splits into two entries. A string with no comma gives one entry, and an
        // empty string gives one empty entry, so the picture grid then has one cell.
        String[] splitImages = images.split(",");
        for (String tmp : splitImages) {
            imageUrl.add(tmp);
        }

        ExpandableHeightGridView imageGridView = (ExpandableHeightGridView) findViewById(R.id.teacher_deltail_image_view);
        imageGridView.setExpanded(true);
        // imageUrl is passed by reference, so the adapter reads the same list filled above.
        imageGridView.setAdapter(new GridImageViewAdapter(this,
                imageUrl));

        StringBuilder builderS = new StringBuilder();
        // Each description line is followed by a blank line, so "a\nb" becomes "a\n\nb\n\n".
        for (String tmp : TeacherDeltailData.getInstance().getTeacherDeltail().getDescription().split("\n")) {
            builderS.append(tmp);
            builderS.append("\n\n");
        }

        final ImageView teacherThumbnailImageView = (ImageView)findViewById(R.id.imageview_item_teacher_thumbnail_display);
        final ImageView defaultImageView = (ImageView)findViewById(R.id.imageview_item_teacher_thumbnail_default);
        // With null options the loader falls back to its configured defaults. Unlike the grid
        // cells, this thumbnail fades in on every completed load.
        ImageLoader.getInstance().displayImage(teacherThumbnail, teacherThumbnailImageView, null,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        teacherThumbnailImageView.setVisibility(View.INVISIBLE);
                        defaultImageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {

                        teacherThumbnailImageView.setVisibility(View.INVISIBLE);
                        defaultImageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {

                        defaultImageView.setVisibility(View.INVISIBLE);
                        teacherThumbnailImageView.setVisibility(View.VISIBLE);
                        FadeInBitmapDisplayer.animate(teacherThumbnailImageView, 10);
                    }
                });


        {
            // Flattens phases into one list in phase order. Phases holding 2 and 3 exercises give
            // five entries with phaseIds 0,0,1,1,1, and grid position n is list entry n.
            int phaseId = 0;
            int count = 0;
            for (Phase phase : TeacherDeltailData.getInstance().getTeacherDeltail().getPhase()) {
                for(ExeriseByDayOverView exeriseByDayOverView : phase.getOverViews()) {
                    count++;
                    listExerise.add(new ExerisePhase(phaseId, exeriseByDayOverView));
                }
                phaseId++;
            }
        }


        builder = new AlertDialog.Builder(this);

        builder.setMessage("Your phone is not connected to the internet. Please try again");
        // The retry reruns loadData, which checks the network again and reshows this dialog while
        // still offline.
        builder.setNeutralButton("Yes", new DialogInterface.OnClickListener()
        {

            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                reload();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {

            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });

        // The adapter reads listExerise, so the flattening block above must run before the grid is
        // drawn.
        gridView.setAdapter(new GridTeacherExeriseViewAdapter(this));
        // Expanded so the grid lays out all its rows instead of scrolling inside the page.
        gridView.setExpanded(true);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Toast.makeText(ShowTeacherDeltail.this, "CLICK " + position, Toast.LENGTH_LONG)
                        .show();

                ExerisePhase job = listExerise.get(position);


                // An exercise with id 42 gives "teacher/dayexerise/42", which is passed to the
                // loader task.
                url = "teacher/dayexerise/" + String.valueOf(job.exeriseByDayOverView.getId());
                // Kept so onLoadFinishActivity can pass the tapped exercise's name to the next
                // screen.
                exeriseName = job.exeriseByDayOverView.getName();
                System.out.println("Take data from " + url);

                loadData();
            }
        });

        NativeExpressAdView adView = (NativeExpressAdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * The progress dialog is assigned before the task starts, so the handler always finds it to
     * dismiss. Offline, only the alert is shown and no task runs.
     */
    public void loadData(){
        if(!NetworkUtil.isNetworkOnline(this)){
            builder.create().show();
        } else {
            progress = ProgressDialog.show(ShowTeacherDeltail.this, "",
                    "Please wait for few seconds...", true);
            HttpLoaderExeriseDailyAsyncTask httpLoader = new HttpLoaderExeriseDailyAsyncTask(this, url);
            httpLoader.execute();
        }
    }

    @Override
    public void reload(){
        loadData();
    }

    /**
     * Filled in onCreate and on each tap, then copied into the next screen's intent.
     */
    String teacherInfo = null;
    String teacherThumbnail = null;
    String teacherName = null;
    String exeriseName =  null;
    /**
     * Runs on the main thread after ExeriseDailyData has loaded: it closes the progress dialog
     * first, then opens the detail screen with the three extras.
     */
    public void onLoadFinishActivity(){
        progress.dismiss();
        Intent myIntent = new Intent(this, ShowExeriseDailyDeltail.class);
        myIntent.putExtra(conf_send_teacher_thumbnail, teacherThumbnail);
        myIntent.putExtra(conf_send_teacher_name, teacherName);
        myIntent.putExtra(conf_send_exerise_name, exeriseName);

        super.countDownShowScreen();
        startActivity(myIntent);
    }

    /**
     * A failed load only closes the progress dialog, leaving the user on this screen.
     */
    public void onLoadFailActivity(){
        progress.dismiss();
    }

    /**
     * Caches one exercise cell's child views in its tag so recycled cells skip findViewById.
     */
    static class HolderChannel {
        TextView des;
        TextView name;
        ImageView imageView;
    }
    public class GridTeacherExeriseViewAdapter extends BaseAdapter {

        private DisplayImageOptions options;
        private LayoutInflater inflater;

        GridTeacherExeriseViewAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The flattened list from onCreate; its size and order set the cell count and position
            // mapping.
            return listExerise.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position boxed as an Integer; the click listener reads listExerise
            // directly.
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
            // Inflate and attach a holder only when there is no recycled view; otherwise reuse the
            // tagged holder.
            if (convertView == null) {
                view = inflater.inflate(R.layout.exerise_by_date_item, parent,
                        false);
                holder = new HolderChannel();

                holder.des = (TextView) view.findViewById(R.id.exerise_by_date_description);
                holder.name = (TextView) view.findViewById(R.id.exerise_by_date_name);
                holder.imageView = (ImageView)view.findViewById(R.id.phase_exerise_display_bg);
                view.setTag(holder);
            } else {
                holder = (HolderChannel) view.getTag();
            }

            ExerisePhase exerisePhase = listExerise.get(position);

            holder.des.setText(exerisePhase.exeriseByDayOverView.getDes());
            holder.name.setText(exerisePhase.exeriseByDayOverView.getName());

            // Phase indexes 0 to 3 each get their own background, and every later phase shares
            // bg_five.
            switch(exerisePhase.phaseId) {
                case 0:
                    holder.imageView.setBackgroundResource(R.drawable.bg_one);
                    break;
                case 1:
                    holder.imageView.setBackgroundResource(R.drawable.bg_two);
                    break;
                case 2:
                    holder.imageView.setBackgroundResource(R.drawable.bg_three);
                    break;
                case 3:
                    holder.imageView.setBackgroundResource(R.drawable.bg_four);
                    break;
                default:
                    holder.imageView.setBackgroundResource(R.drawable.bg_five);
                    break;
            }

            return view;
        }

    }

    /**
     * Caches the single picture view of an image cell.
     */
    static class HolderImage {
        ImageView image;
    }
    public class GridImageViewAdapter extends BaseAdapter {

        private DisplayImageOptions options;
        private LayoutInflater inflater;
        /**
         * The same list object as the activity's imageUrl, one cell per entry.
         */
        private List<String> imageURls = null;

        GridImageViewAdapter(Context context, List<String> images) {
            inflater = LayoutInflater.from(context);
            imageURls = images;
        }

        @Override
        public int getCount() {
            return imageURls.size();
        }

        @Override
        public Object getItem(int position) {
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
            final HolderImage holder;
            if (convertView == null) {
                view = inflater.inflate(R.layout.image_item_display_2, parent,
                        false);
                holder = new HolderImage();
                holder.image = (ImageView) view.findViewById(R.id.imageview_item_display);
                view.setTag(holder);
            } else {
                holder = (HolderImage) view.getTag();
            }

            final HolderImage image = holder;
            // The picture stays hidden while loading and on failure, and shows only when loading
            // completes.
            ImageLoader.getInstance().displayImage(imageURls.get(position), holder.image, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            image.image.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                            image.image.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            image.image.setVisibility(View.VISIBLE);
                            // Fades in only on a URI's first display in this process, using a 2 ms
                            // fade; later views of the same URI appear without animating.
                            if (loadedImage != null) {
                                ImageView imageView = (ImageView) view;
                                boolean firstDisplay = !displayedImages
                                        .contains(imageUri);
                                if (firstDisplay) {
                                    FadeInBitmapDisplayer.animate(imageView, 2);
                                    displayedImages.add(imageUri);
                                }
                            }
                        }
                    });


            return view;
        }

    }

    /**
     * Loads one day's exercise data off the main thread, using the path given to the constructor
     * rather than execute's parameters.
     */
    public class HttpLoaderExeriseDailyAsyncTask extends AsyncTask<String, Void, Integer> {

        private String urlExeriseDaily = null;
        private Context mContext;

        public HttpLoaderExeriseDailyAsyncTask(Context context, String url) {
            // The application context is kept so the running task does not hold this activity.
            mContext = context.getApplicationContext();
            urlExeriseDaily = url;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            System.out.println(" ****************** Load data from : " + urlExeriseDaily);
            // The outcome reaches the UI through hRefresh. The returned 1 or 0 goes to
            // onPostExecute, which does nothing with it.
            if (ExeriseDailyData.getInstance().loadData(mContext, urlExeriseDaily)) {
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
     * Instance field initializers run when the activity is constructed, before onCreate, so this
     * list exists when the split fills it.
     */
    private List<String> imageUrl = new ArrayList<String>();

    private static DisplayImageOptions optionsMainPlayer = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE).build();

    /**
     * URIs already faded in by the picture grid. It is static, so it persists across instances of
     * this activity and is separate from ShowMuscleListing's list.
     */
    static final List<String> displayedImages = Collections
            .synchronizedList(new LinkedList<String>());
}
