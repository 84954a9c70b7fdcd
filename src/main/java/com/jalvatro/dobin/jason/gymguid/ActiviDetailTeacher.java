/*
 * Shows one teacher's course: name, avatar, a 100-character description preview with a full-text
 * dialog, and a four-column grid of the exercises in one phase at a time. Prev/next arrows move
 * phaseCurrent within the phase list, and each move rebuilds the one listExercise instance that
 * the ExerciseAdapter also holds, so clearing and refilling it is what the grid shows. The adapter
 * is built with isCurrentCourse false and its item click is overridden to load an exercise
 * directly, so this screen is a preview without progress locks. Selecting the course asks for
 * confirmation, writes a new log through LogGym, switches MainActivity to tab 2 and closes this
 * screen.
 */
package com.jalvatro.dobin.jason.gymguid;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalvatro.dobin.jason.gymguid.data.ExerisePhase;
import com.jalvatro.dobin.jason.gymguid.data.TeacherDeltailData;
import com.jalvatro.dobin.jason.gymguid.data.TeacherListingInfoData;
import com.jalvatro.dobin.jason.gymguid.log.LogGym;
import com.obrabex.gymbox.teacher.ExeriseByDayOverView;
import com.obrabex.gymbox.teacher.Phase;
import com.obrabex.gymbox.teacher.TeacherInfo;

import java.util.ArrayList;
import java.util.List;

public class ActiviDetailTeacher extends AppCompatActivity {

    private TeacherInfo teacherInfo;
    private List<Phase> phases;
    private RecyclerView recyclerView;
    private ExerciseAdapter exerciseAdapter;
    private int mColumnCount = 4;
    private List<ExerisePhase> listExercise = new ArrayList<>();
    private int phaseCurrent = 0;
    private int itemDone = 0;
    private int phaseId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_detail_teacher);

        // The teacher is picked by the "pos" int extra as an index into the loaded teacher list,
        // so the caller must pass a valid index. The phases come from the shared detail data,
        // which must already hold this teacher's detail.
        teacherInfo = TeacherListingInfoData.teacherArrayInfo.getTeacherInfos().get(getIntent().getExtras().getInt("pos"));
        phases = TeacherDeltailData.getInstance().getTeacherDeltail().getPhase();

        findViewById(R.id.main_screen).setVisibility(View.VISIBLE);
        TextView name = (TextView) findViewById(R.id.teacher_name);
        name.setText(teacherInfo.getTeacherName());
        //init data
        StringBuilder builderS = new StringBuilder();

        // Each description line gets a blank line after it, so "a\nb" becomes "a\n\nb\n\n". The
        // full result is kept for the "more" dialog.
        for (String tmp : TeacherDeltailData.getInstance().getTeacherDeltail().getDescription().split("\n")) {
            builderS.append(tmp);
            builderS.append("\n\n");
        }

        final TextView des = (TextView) findViewById(R.id.detail);
        // The preview is capped at the first 100 characters, or fewer for a shorter text, then
        // trimmed. For example, a 250-character text shows 100 here.
        des.setText(builderS.substring(0, Math.min(100, builderS.length())).trim());

        TextView more = (TextView) findViewById(R.id.more_descr);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickMoreDes(builderS.toString());
            }
        });
        ImageView ava = (ImageView) findViewById(R.id.avatar_teacher);
        Glide.with(this).load(teacherInfo.getThumbnail()).into(ava);

        Button bt_select = (Button) findViewById(R.id.select_coach_teacher);

        bt_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the message changes: if LogGym already holds this teacher's id, the dialog
                // offers a restart. Either answer goes through the same dialog.
                if (LogGym.teacherId() != teacherInfo.getTeacherId()) {
                    showDialogSelect("Do you want to start this course ?");
                } else {
                    showDialogSelect("You have started this course. Do you want to restart it ?");

                }
            }
        });

        ImageView next = (ImageView) findViewById(R.id.bt_next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These bounds keep phaseCurrent in 0..size-1. With 3 phases the arrows stop at 0
                // and 2.
                if (phaseCurrent < phases.size() - 1) {
                    phaseCurrent++;
                    updateListEx(phaseCurrent);
                }
            }
        });
        ImageView prev = (ImageView) findViewById(R.id.bt_prev);

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (phaseCurrent > 0) {
                    phaseCurrent--;
                    updateListEx(phaseCurrent);
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.list_exercise);
        recyclerView.setLayoutManager(new GridLayoutManager(this, mColumnCount));
        // Passing false for isCurrentCourse means no cell gets the "continue" style or white text,
        // and a loaded exercise opens ShowExeriseDailyDeltail rather than DailyActivity.
        exerciseAdapter = new ExerciseAdapter(listExercise, this,
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE), false) {
            @Override
            public void onClickItem(ViewHolder holder, int position) {
                // This override replaces the base onClickItem, so the phase and order checks and
                // the done-today prompt are skipped. The exercise name is set before loadData so
                // that the opened screen receives it.
                String url = "https://files.example/mobileapp/gymbook_english/teacher/dayexerise/" + String.valueOf(holder.exerisePhase.exeriseByDayOverView.getId());
                exeriseName = holder.exerisePhase.exeriseByDayOverView.getDes();
                loadData(url);
            }
        };
        exerciseAdapter.setInfo(teacherInfo.getTeacherName(), teacherInfo.getThumbnail());
        recyclerView.setAdapter(exerciseAdapter);
        // The grid starts on the first phase, matching phaseCurrent's initial 0.
        updateListEx(0);
    }

    public void clickMoreDes(String des) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Description")
                .setMessage(des)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * The parameter hides the phaseId field. The index is clamped to the last phase, but the
     * unclamped value is stored in each ExerisePhase and in the adapter. An empty phase list makes
     * get(-1) throw.
     */
    public void updateListEx(int phaseId) {
        List<ExerisePhase> listExercise = new ArrayList<>();
        for (ExeriseByDayOverView exeriseByDayOverView : phases.get(Math.min(phaseId, phases.size() - 1)).getOverViews()) {
            listExercise.add(new ExerisePhase(phaseId, exeriseByDayOverView));
        }
        // The list is cleared and refilled in place rather than replaced, because the adapter
        // keeps a reference to this same list.
        this.listExercise.clear();
        this.listExercise.addAll(listExercise);
        // An itemDone of -1 means no position counts as done (position <= -1 never holds), so
        // every cell gets the plain border.
        exerciseAdapter.setItemDone(-1, phaseId);
        exerciseAdapter.notifyDataSetChanged();
    }

    private void showDialogSelect(String mes) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Gym workout")
                .setMessage(mes)
                .setPositiveButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("YES", new DialogInterface.OnClickListener() {
                    // The "YES" answer sits in the negative button slot. The log is written first;
                    // the tab switch and closing this screen still happen if writing fails, after
                    // the failure toast.
                    public void onClick(DialogInterface dialog, int id) {
                        startNewCourse();
                        dialog.dismiss();
                        MainActivity.getInstance().changeTabs(2);
                        onBackPressed();
                    }
                });

        builder.create().show();
    }

    private void startNewCourse() {
        try {
            // Any exception thrown while building the phase JSON or writing the log is caught and
            // reported as a toast.
            LogGym.writeLog(teacherInfo.getTeacherId(), 0, -1, TeacherDeltailData.getJsonPhaseS());
        } catch (Exception e) {
            e.printStackTrace();
            showMes("Can't select this. Try again !");
        }
    }

    public void showMes(String mes) {
        Toast.makeText(ActiviDetailTeacher.this, mes, Toast.LENGTH_LONG).show();
    }
}
