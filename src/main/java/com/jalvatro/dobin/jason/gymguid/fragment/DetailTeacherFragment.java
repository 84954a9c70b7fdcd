/*
 * Shows the saved course of the teacher recorded in LogGym. On each resume it reloads the log and
 * matches the logged teacher id against TeacherListingInfoData. It parses that teacher's phases
 * from the logged JSON, then fills the main screen, or shows the secondary screen when no log or
 * match is found. The main screen lists one phase's exercises in a four-column grid. The arrows
 * and the restart dialog all go through updateListEx, which refills one list shared with the
 * adapter and marks finished items from the logged progress.
 */
package com.jalvatro.dobin.jason.gymguid.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jalvatro.dobin.jason.gymguid.ExerciseAdapter;
import com.jalvatro.dobin.jason.gymguid.R;
import com.jalvatro.dobin.jason.gymguid.data.ExerisePhase;
import com.jalvatro.dobin.jason.gymguid.data.TeacherDeltailData;
import com.jalvatro.dobin.jason.gymguid.data.TeacherListingInfoData;
import com.jalvatro.dobin.jason.gymguid.log.LogGym;
import com.obrabex.gymbox.teacher.ExeriseByDayOverView;
import com.obrabex.gymbox.teacher.Phase;
import com.obrabex.gymbox.teacher.TeacherInfo;

import java.util.ArrayList;
import java.util.List;

public class DetailTeacherFragment extends Fragment {

    /**
     * Column count of the exercise grid built in showContentView.
     */
    private int mColumnCount = 4;
    private ExerciseAdapter exerciseAdapter;
    /**
     * Single list instance handed to each ExerciseAdapter; updateListEx refills it in place, so
     * the reference the adapter holds stays the same list.
     */
    private List<ExerisePhase> listExercise = new ArrayList<ExerisePhase>();
    private RecyclerView recyclerView;
    /**
     * Index of the phase on screen, reset from LogGym.phase() on every resume and after a restart,
     * and kept within 0..phases.size()-1 by the arrow handlers.
     */
    private int phaseCurrent;
    /**
     * This field and phases stay null until initLog finds a log and a matching teacher;
     * showContentView chooses the screen by whether both are set.
     */
    private TeacherInfo teacherInfo;
    private List<Phase> phases ;
    private View mainScreen;
    private View secondaryScreen;

    public DetailTeacherFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_teacher, container, false);
        mainScreen= view.findViewById(R.id.main_screen);
        secondaryScreen= view.findViewById(R.id.secondary_screen);
        ImageView next = (ImageView) view.findViewById(R.id.bt_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the last phase; phases is read here, so the arrow relies on initLog
                // having set it.
                if (phaseCurrent < phases.size() - 1) {
                    updateListEx(++phaseCurrent);
                }
            }
        });
        ImageView prev = (ImageView) view.findViewById(R.id.bt_prev);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at phase 0; the pre-decrement updates the field before its value is passed
                // on.
                if (phaseCurrent > 0) {
                    updateListEx(--phaseCurrent);
                }
            }
        });
        return view;
    }

    /**
     * Sets teacherInfo and phases only when a log exists; the first listed teacher whose id equals
     * the logged id wins. Any exception is only printed, so the fields keep whatever they held,
     * and showContentView decides from those values.
     */
    private void initLog() {
        try {
            LogGym.init();
            if (LogGym.isIsHaveLog()) {
                for (TeacherInfo tInfo : TeacherListingInfoData.teacherArrayInfo.getTeacherInfos()) {
                    if (tInfo.getTeacherId() == LogGym.teacherId()) {
                        teacherInfo = tInfo;
                        break;
                    }
                }
                // Phases are parsed from the JSON kept in the log, not from the listing data.
                TeacherDeltailData.loadByJson(LogGym.jsonPhase());
                phases = TeacherDeltailData.getTeacherDeltail().getPhase();
           }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initLog();
        // Takes the logged phase as the starting point before the screen is built.
        phaseCurrent = LogGym.phase();
        showContentView(getView());
    }

    /**
     * Rebuilds the whole main screen on each resume, including a new ExerciseAdapter over the same
     * listExercise, then shows the logged phase; with no log data it only swaps in the secondary
     * screen.
     */
    private void showContentView(View view) {
        if (teacherInfo != null && phases!=null) {
            mainScreen.setVisibility(View.VISIBLE);
            secondaryScreen.setVisibility(View.INVISIBLE);
            view.findViewById(R.id.main_screen).setVisibility(View.VISIBLE);
            TextView name = (TextView) view.findViewById(R.id.teacher_name);
            name.setText(teacherInfo.getTeacherName());
            TextView des = (TextView) view.findViewById(R.id.detail);
            des.setText(TeacherDeltailData.getInstance().getTeacherDeltail().getDescription());
            TextView more = (TextView) view.findViewById(R.id.more_descr);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickMoreDes(TeacherDeltailData.getInstance().getTeacherDeltail().getDescription());
                }
            });

            ImageView ava = (ImageView) view.findViewById(R.id.avatar_teacher);
            Glide.with(this).load(teacherInfo.getThumbnail()).into(ava);

            Button bt_select = (Button) view.findViewById(R.id.select_coach_teacher);
            bt_select.setText("Restart Course");
            bt_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialogSelect("Do you want to restart your course ?");
                }
            });

            recyclerView = (RecyclerView) view.findViewById(R.id.list_exercise);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), mColumnCount));
            // A fresh adapter is created on every resume and replaces the previous one on the
            // RecyclerView.
            exerciseAdapter = new ExerciseAdapter(listExercise,
                    getActivity(), (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE), true);
            exerciseAdapter.setInfo(teacherInfo.getTeacherName(), teacherInfo.getThumbnail());
            recyclerView.setAdapter(exerciseAdapter);
            updateListEx(LogGym.phase());
        } else {
            mainScreen.setVisibility(View.INVISIBLE);
            secondaryScreen.setVisibility(View.VISIBLE);
            Log.v("f","null");
        }
    }

    /**
     * Button roles are swapped against their labels: the positive button reads NO and only closes,
     * while the negative button reads YES and restarts the course.
     */
    private void showDialogSelect(String mes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Gym workout")
                .setMessage(mes)
                .setPositiveButton("NO", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }

                }).setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startNewCourse();
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Writes a new log entry for the current teacher, then reads the phase back from LogGym, so
     * phaseCurrent and the list follow whatever the log now holds. A failure in any step shows a
     * toast instead.
     */
    private void startNewCourse() {
        try {
                LogGym.writeLog(teacherInfo.getTeacherId(), 0, -1);
                phaseCurrent = LogGym.phase();
                updateListEx(phaseCurrent);
        } catch (Exception e) {
            e.printStackTrace();
            showMes("Can't select this. Try again !");
        }
    }



    public void showMes(String mes) {
        Toast.makeText(getContext(), mes, Toast.LENGTH_LONG).show();
    }

    public void clickMoreDes(String des) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Description")
                .setMessage(des)
                .setNeutralButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }

                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The index is clamped only from above, so a value past the end shows the last phase while the
     * ExerisePhase items still carry the requested id; phaseId must not be negative.
     */
    public void updateListEx(int phaseId) {

        List<ExerisePhase> listExercise = new ArrayList<ExerisePhase>();
        for (ExeriseByDayOverView exeriseByDayOverView : phases.get(Math.min(phaseId, phases.size() - 1)).getOverViews()) {
            listExercise.add(new ExerisePhase(phaseId, exeriseByDayOverView));
        }
        // Refilling in place keeps the list object that was given to the adapter.
        this.listExercise.clear();
        this.listExercise.addAll(listExercise);
        // Done count for the adapter: -1 when another teacher is logged or the phase lies past the
        // logged one, the full size for earlier phases, and the logged count for the current
        // phase. For example, with logged phase 2 and exDone 3, phase 1 with 5 exercises gives 5,
        // phase 2 gives 3 and phase 3 gives -1.
        int exCrDone = -1;
        if (teacherInfo.getTeacherId() == LogGym.teacherId()) {
            if (phaseId < LogGym.phase()) {
                exCrDone = listExercise.size();
            } else if (phaseId == LogGym.phase()) {
                exCrDone = LogGym.exDone();
            }
        }
        exerciseAdapter.setItemDone(exCrDone, phaseId);
        exerciseAdapter.notifyDataSetChanged();
    }
}
