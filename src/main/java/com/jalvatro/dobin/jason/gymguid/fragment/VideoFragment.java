/*
 * Lists videos from VideoLoadingData in a two-column grid with a banner ad, and gives the adapter
 * the host activity's listener. reload reruns initUI, shows the progress bar and starts
 * LoadAsyncTask. That task calls VideoLoadingData.loadData on a background thread and posts
 * FINISH_MESSAGES or FAILURE_MESSAGES to hRefresh. The handler then refreshes the adapter or
 * reports the failure, and hides the progress bar in both cases. The adapter is built once in
 * onCreate and attached again by every initUI call.
 */
package com.jalvatro.dobin.jason.gymguid.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalvatro.dobin.jason.gymguid.R;
import com.jalvatro.dobin.jason.gymguid.data.VideoData;
import com.jalvatro.dobin.jason.gymguid.data.VideoLoadingData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class VideoFragment extends Fragment {

    private OnListFragmentInteractionListener mListener;
    private int mColumnCount = 2;
    private ProgressBar progressBar;
    private VideoViewAdapter adapter;
    /**
     * Message codes sent by LoadAsyncTask and switched on in hRefresh.
     */
    public static final int FAILURE_MESSAGES = 0;
    public static final int FINISH_MESSAGES = 1;

    public VideoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run at this point, so the adapter gets the host's listener; the
        // content list is read once here.
        adapter = new VideoViewAdapter(getContext(), VideoLoadingData.getContent(), mListener);
    }

    /**
     * Needs the fragment's view to exist, since initUI and progressBar act on it; each call starts
     * another load task.
     */
    public void reload() {
        View view = getView();
        initUI(view);
        progressBar.setVisibility(View.VISIBLE);
        new LoadAsyncTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list_video, container, false);
        initUI(view);
        return view;
    }

    public void initUI(View view) {
        {
            Context context = view.getContext();
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
            View list = view.findViewById(R.id.list);
            if (list instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) list;
                // A column count of 1 or less gives a vertical list; with the value 2 set above,
                // the grid branch is taken.
                if (mColumnCount <= 1) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                } else {
                    recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
                }
                recyclerView.setAdapter(adapter);
            }
            AdView adView = (AdView) view.findViewById(R.id.ad_view);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Runs on every initUI call, so each reload also issues a new ad request.
            adView.loadAd(adRequest);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host fails while being
        // attached.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void showMes(String mes) {
        Toast.makeText(getContext(), mes, Toast.LENGTH_LONG).show();
    }

    /**
     * Creates an adapter only if none exists, then signals changed data and hides the progress
     * bar.
     */
    public void onLoadFinish() {
        if (adapter == null) {
            adapter = new VideoViewAdapter(getContext(), VideoLoadingData.getContent(), mListener);
        }
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    public void onLoadFail() {
        progressBar.setVisibility(View.GONE);
        showMes("Can't load video");
    }

    /**
     * Reports only through hRefresh, so onLoadFinish and onLoadFail run on the handler's thread; a
     * false result and an exception both count as failure.
     */
    public class LoadAsyncTask extends AsyncTask<Void, Void, Void> {

        protected Void doInBackground(Void... param) {
            try {
                if (VideoLoadingData.loadData()) {
                    hRefresh.sendEmptyMessage(FINISH_MESSAGES);
                } else {
                    hRefresh.sendEmptyMessage(FAILURE_MESSAGES);
                }
            } catch (Exception e) {
                // report through the UI-thread handler; a Toast can't be shown from this thread
                hRefresh.sendEmptyMessage(FAILURE_MESSAGES);
            }
            return null;
        }

    }

    public interface OnListFragmentInteractionListener {

        void onListFragmentInteraction(VideoData item);
    }

    /**
     * Built with the no-argument Handler constructor when the fragment is constructed, so messages
     * are delivered on that thread's Looper rather than on the task's background thread.
     */
    private Handler hRefresh = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A load that ends after the fragment left its activity shows nothing.
            if (getContext() == null) {
                return;
            }
            switch (msg.what) {
                case FAILURE_MESSAGES:
                    onLoadFail();
                    break;
                case FINISH_MESSAGES:
                    onLoadFinish();
                    break;
            }
        }
    };
}
