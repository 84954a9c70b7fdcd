/*
 * Binds video entries to grid cells: each cell shows the title and a Glide-loaded thumbnail, and a
 * tap passes the entry to the VideoFragment listener. The adapter reads the list it was given on
 * each count and bind, so it shows whatever that list holds at the last notify.
 */
package com.jalvatro.dobin.jason.gymguid.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalvatro.dobin.jason.gymguid.R;
import com.jalvatro.dobin.jason.gymguid.data.VideoData;

import java.util.List;

/**
 * Grid adapter over VideoLoadingData's live list. Before the first load that list holds one null
 * entry, which binds as an empty cell that ignores taps.
 */
public class VideoViewAdapter extends RecyclerView.Adapter<VideoViewAdapter.ViewHolder> {

    private Context context;
    private List<VideoData> listVideo;
    private VideoFragment.OnListFragmentInteractionListener mListener;

    public VideoViewAdapter(Context context, List<VideoData> listVideo, VideoFragment.OnListFragmentInteractionListener listener) {
        // Keeps the caller's list instance, which loads refill before notifyDataSetChanged.
        this.context = context;
        this.listVideo = listVideo;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final VideoData item = listVideo.get(position);
        // The reset matters because holders are recycled. Clearing the text, cancelling Glide's
        // request and removing the listener stop the cell from keeping a previous entry's title,
        // picture or tap.
        if (item == null) {
            holder.title.setText("");
            Glide.clear(holder.image);
            holder.mView.setOnClickListener(null);
            return;
        }
        holder.title.setText(item.getTitle());
        // Glide is given the context passed to the constructor, so its requests follow that
        // context's lifecycle.
        Glide.with(context).load(item.getImage()).into(holder.image);
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be null, and then the tap is ignored.
                if (mListener != null) {
                    mListener.onListFragmentInteraction(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listVideo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView title;
        public final ImageView image;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            title = (TextView) view.findViewById(R.id.video_item_title);
            image = (ImageView) view.findViewById(R.id.video_item_image);
        }
    }
}
