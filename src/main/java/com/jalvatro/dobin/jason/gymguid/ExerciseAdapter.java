/*
 * Binds a list of ExerisePhase items into grid cells and colours each cell by progress. Done cells
 * are positions up to itemDone, and the next position is highlighted only in the phase LogGym
 * reports and only for the current course. A tap is allowed only for a done or next item in the
 * logged phase, or for any item in an earlier phase; it may prompt if today's workout is already
 * done. loadData then sets lockClick, checks connectivity and runs a background load whose result
 * is posted to hRefresh on the thread that created the adapter. On success, onLoadFinishActivity
 * opens the daily screen with exeriseName, itemSelect and phase as extras. Callers must call
 * setItemDone and setInfo before items are bound or opened.
 */
package com.jalvatro.dobin.jason.gymguid;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvatro.dobin.jason.gymguid.data.ExeriseDailyData;
import com.jalvatro.dobin.jason.gymguid.data.ExerisePhase;
import com.jalvatro.dobin.jason.gymguid.log.LogGym;
import com.jalvatro.dobin.jason.gymguid.log.LogRate;

import java.util.ArrayList;
import java.util.List;

public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ViewHolder> {


    private List<ExerisePhase> listExerise = new ArrayList<>();
    private int itemDone;
    private int phase;
    private AlertDialog.Builder builder;
    private ConnectivityManager cm;
    private String teacherName;
    private String teacherThumbnail;
    private Context context;
    public String exeriseName;
    private int itemSelect;
    public boolean lockClick = false;
    public boolean isCurrentCourse = true;

    public ExerciseAdapter(List<ExerisePhase> listExerise, Context context, ConnectivityManager cm, boolean isCurrentCourse) {
        // The list is stored by reference, so the owner can change it and then call
        // notifyDataSetChanged.
        this.listExerise = listExerise;
        this.cm = cm;
        this.context = context;
        this.isCurrentCourse = isCurrentCourse;
    }

    public void setItemDone(int itemDone, int phase) {
        this.itemDone = itemDone;
        this.phase = phase;
    }

    public void setInfo(String teacherName, String teacherThumbnail) {
        this.teacherName = teacherName;
        this.teacherThumbnail = teacherThumbnail;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.exerisePhase = listExerise.get(position);
        holder.day.setText(holder.exerisePhase.exeriseByDayOverView.getName());
        holder.nameEx.setText(holder.exerisePhase.exeriseByDayOverView.getDes());
        holder.mView.setBackgroundResource(colorEx(position, phase));
        // White text is used only for the cell that colorEx gives the "continue" border. For
        // example, with itemDone 2 in the logged phase of the current course, position 3 is white
        // and all others are black.
        if ((position != itemDone + 1 || phase != LogGym.phase() || !isCurrentCourse)) {
            holder.day.setTextColor(Color.parseColor("#000000"));
            holder.nameEx.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.day.setTextColor(Color.parseColor("#ffffff"));
            holder.nameEx.setTextColor(Color.parseColor("#ffffff"));
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // lockClick is set by loadData and cleared when the load ends or the offline
                // dialog is cancelled, so taps are ignored while a load is running.
                if (!lockClick) {
                    onClickItem(holder, position);
                }
            }
        });
    }

    public void onClickItem(ViewHolder holder, int position) {
        // A tap is refused when the phase is later than the logged one, or when it is the logged
        // phase and the position is past itemDone+1. Earlier phases are always open. With itemDone
        // 2, positions 0 to 3 open and position 4 is refused.
        if ((position > itemDone + 1 || phase != LogGym.phase()) && phase >= LogGym.phase()) {

            if (phase > LogGym.phase()) {
                // The phase number is shown one-based, so logged phase 0 reads "phase 1".
                showMes("You must finish phase " + (LogGym.phase() + 1) + " before !");
            } else if (phase == LogGym.phase()) {

                // This index exists, since the refused position is already greater than
                // itemDone+1.
                showMes("You must finish " + listExerise.get(itemDone + 1).exeriseByDayOverView.getName() + " before !");
            }
        } else {
            String url = "teacher/dayexerise/" + String.valueOf(holder.exerisePhase.exeriseByDayOverView.getId());

            exeriseName = holder.exerisePhase.exeriseByDayOverView.getDes();
            itemSelect = position;
            // If LogGym reports the workout done today, the load waits for a "YES", which sits in
            // the negative button slot. "NO" only dismisses the dialog.
            if (LogGym.isDoneToday()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Gym workout")
                        .setMessage("Today, You finished exerise ! Do you want to continue ?")
                        .setPositiveButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                loadData(url);
                                dialog.dismiss();
                            }
                        });

                builder.create().show();
            } else {
                loadData(url);
            }
        }
    }

    public void showMes(String mes) {
        Toast.makeText(context, mes, Toast.LENGTH_LONG).show();
    }

    @Override
    public int getItemCount() {
        return listExerise.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.schedule_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The phase parameter hides the field. The done border depends only on the position, and the
     * "continue" border needs the logged phase and isCurrentCourse. With itemDone 2, positions 0
     * to 2 are done and position 3 may continue.
     */
    public int colorEx(int position, int phase) {
        int color = R.drawable.border_item_day_class;
        if (position <= itemDone) {
            color = R.drawable.border_item_day_class_done;
        } else if (position == itemDone + 1 && phase == LogGym.phase() && isCurrentCourse) {
            color = R.drawable.border_item_day_class_continue;
        }
        return color;
    }

    /**
     * Handler() binds to the looper of the thread that creates the adapter, so messages sent from
     * doInBackground are handled on that thread and can touch views and start activities.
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
                default:
                    break;
            }
        }
    };

    public static final int FINISH_MESSAGES_END_ACTIVITY = 2;
    public static final int FAILURE_MESSAGES_END_ACTIVITY = 3;
    int countShowAds = 0;

    public void onLoadFinishActivity() {
        Intent intent;
        countShowAds++;
        if (isCurrentCourse) {
            intent = new Intent(context,
                    DailyActivity.class);
        } else {
            intent = new Intent(context, ShowExeriseDailyDeltail.class);
        }
        // These extras carry the values stored when the item was tapped and by setInfo, since the
        // background load returns only success or failure.
        intent.putExtra("com.jalvatro.dobin.jason.gymguid.send_teacher_thumbnail", teacherThumbnail);
        intent.putExtra("com.jalvatro.dobin.jason.gymguid.send_teacher_name", teacherName);
        intent.putExtra("com.jalvatro.dobin.jason.gymguid.send_teacher_exerise_name", exeriseName);
        // True only for the last index. For example, with 6 items, itemSelect 5 is the last one.
        intent.putExtra("isLastItemPhase", itemSelect == listExerise.size() - 1);
        intent.putExtra("phase", phase);
        intent.putExtra("item", itemSelect);
        LogRate.upCount();

        context.startActivity(intent);
        // The lock is released only after the next screen has been started, so a second tap cannot
        // start another load in the meantime.
        lockClick = false;
    }

    public void onLoadFailActivity() {
        lockClick = false;
    }

    public boolean isConnected() {
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as not
        // connected.
        return netInfo != null && netInfo.isConnected();
    }

    public void loadData(String url) {
        // The lock is set before the connectivity check. When offline it stays set until the user
        // cancels or a retry load finishes.
        lockClick = true;
        if (!isConnected()) {
            builder = new AlertDialog.Builder(context);
            builder.setMessage("Your phone is not connected to the internet. Please try again");
            builder.setNeutralButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The retry calls loadData again, which checks connectivity again and may show
                    // this dialog again.
                    loadData(url);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    lockClick = false;
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return;
        }
        HttpLoaderExeriseDailyAsyncTask job = new HttpLoaderExeriseDailyAsyncTask(context, url);
        job.execute();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView day;
        public final TextView nameEx;
        public final TextView textViewContinue;
        public ExerisePhase exerisePhase;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            day = (TextView) view.findViewById(R.id.day);
            nameEx = (TextView) view.findViewById(R.id.exercise_name);
            textViewContinue = (TextView) view.findViewById(R.id.t_continue);
        }

    }

    public class HttpLoaderExeriseDailyAsyncTask extends AsyncTask<String, Void, Integer> {

        private String urlExeriseDaily = null;
        private Context mContext = null;

        public HttpLoaderExeriseDailyAsyncTask(Context context, String urlExeriseDaily) {
            // The task keeps the application context rather than the Activity passed in.
            mContext = context.getApplicationContext();
            this.urlExeriseDaily = urlExeriseDaily;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(String... params) {
            // This runs off the main thread. The outcome goes to hRefresh as a message, and the
            // returned integer is not used because onPostExecute does nothing.
            if (ExeriseDailyData.getInstance().loadData(mContext, urlExeriseDaily)) {
                hRefresh.sendEmptyMessage(FINISH_MESSAGES_END_ACTIVITY);
                return 1;
            } else {
                hRefresh.sendEmptyMessage(FAILURE_MESSAGES_END_ACTIVITY);
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {

        }
    }
}
