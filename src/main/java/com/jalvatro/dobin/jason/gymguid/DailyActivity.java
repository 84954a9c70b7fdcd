package com.jalvatro.dobin.jason.gymguid;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalvatro.dobin.jason.gymguid.log.LogGym;
import com.jalvatro.dobin.jason.gymguid.log.LogRate;

import org.json.JSONException;

/**
 * A day of the course in progress: the day's exercises plus a button that finishes the day.
 */
public class DailyActivity extends ShowExeriseDailyDeltail {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button finishDay = (Button) findViewById(R.id.bt_finish_day);
        finishDay.setVisibility(View.VISIBLE);
        finishDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishDay();
            }
        });
    }

    /**
     * Counts today's workout, then moves the log on when this is the next day to do. Only a write
     * saves the count, and writeLog(phase + 1, -1) saves it as 0.
     */
    public void finishDay() {
        LogGym.addExDoneToday();
        if (phase == LogGym.phase() && itemThis > LogGym.exDone()) {
            try {
                if (isLastItem) {
                    LogGym.writeLog(phase + 1, -1);
                } else {
                    LogGym.writeLog(phase, itemThis);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "Can't save your progress. Try again !", Toast.LENGTH_LONG).show();
            }
        }
        if (LogRate.isShowRated()) {
            showDailogRate();
        } else {
            finish();
        }
    }
}
