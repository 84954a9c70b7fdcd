/*
 * Lists the coaches from the static TeacherListingInfoData listing in a vertical RecyclerView and
 * forwards taps to the host activity. onAttach binds the listener, onCreateView wires the adapter
 * and onDetach drops the listener. The adapter reads the static listing on every count and bind
 * call instead of keeping a copy, so the listing must already be loaded when the list is laid out.
 */
package com.jalvatro.dobin.jason.gymguid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvatro.dobin.jason.gymguid.R;
import com.jalvatro.dobin.jason.gymguid.data.TeacherListingInfoData;
import com.obrabex.gymbox.teacher.TeacherInfo;

/**
 * The coaches from TeacherListingInfoData, which FirstActivity has loaded. A tap hands the coach
 * and its list position to the host activity.
 */
public class TeacherFragment extends Fragment {

    private OnListFragmentInteractionListener mListener;

    /**
     * The empty public constructor is the one the framework uses when it recreates the fragment.
     */
    public TeacherFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list_teacher);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // A new adapter is made each time the view is created; it holds no state of its own.
        recyclerView.setAdapter(new TeacherViewAdapter());
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails immediately.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // Clearing the listener here makes a tap that arrives after detach do nothing, because of
        // the null check in the click handler.
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by the host activity. The position is the adapter index, 0 for the first coach.
     */
    public interface OnListFragmentInteractionListener {

        void onListFragmentInteraction(TeacherInfo info, int position);
    }

    public class TeacherViewAdapter extends RecyclerView.Adapter<TeacherViewAdapter.ViewHolder> {

        /**
         * Read from the listing on every call, so the count follows whatever it currently holds.
         */
        @Override
        public int getItemCount() {
            return TeacherListingInfoData.teacherArrayInfo.getTeacherInfos().size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.teacher_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // info and position are captured as finals, so the click handler reports the coach
            // bound here; a later rebind of this holder replaces the listener.
            final TeacherInfo info = TeacherListingInfoData.teacherArrayInfo.getTeacherInfos().get(position);
            holder.name.setText(info.getTeacherName());
            holder.info.setText(info.getInfo());
            // Glide.with the fragment ties the image request to the fragment's lifecycle, so the
            // request is paused or cancelled along with the fragment.
            Glide.with(TeacherFragment.this).load(info.getThumbnail()).into(holder.thumbnail);
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onListFragmentInteraction(info, position);
                    }
                }
            });
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView name;
            public final TextView info;
            public final ImageView thumbnail;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                name = (TextView) view.findViewById(R.id.teacher_item_name);
                info = (TextView) view.findViewById(R.id.teacher_item_info);
                thumbnail = (ImageView) view.findViewById(R.id.teacher_item_thumbnail);
            }
        }
    }
}
