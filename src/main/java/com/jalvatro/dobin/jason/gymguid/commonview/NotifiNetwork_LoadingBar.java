/*
 * Status strip that pairs a progress bar with a message text and a retry button, flipping between
 * loading and error states. The context must be a BaseActivity, and the retry button calls its
 * reload. While loading, the text is hidden with INVISIBLE, so it keeps its place in the layout
 * and the strip does not change height when the error state brings it back.
 */
package com.jalvatro.dobin.jason.gymguid.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvatro.dobin.jason.gymguid.R;

public class NotifiNetwork_LoadingBar extends LinearLayout {
    public NotifiNetwork_LoadingBar(Context context) {
        super(context);
        init(context);
    }

    public NotifiNetwork_LoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NotifiNetwork_LoadingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    TextView messagesText;
    Button button;
    ProgressBar progressBar;
    BaseActivity baseActivity;
    /**
     * Every constructor calls this. The three child views exist only after the inflate call adds
     * view_notify_loading_bar to this view.
     */
    private void init(Context context) {
        inflate(getContext(), R.layout.view_notify_loading_bar, this);
        baseActivity = (BaseActivity) context;
        messagesText = (TextView)findViewById(R.id.messages_text);
        button = (Button)findViewById(R.id.messages_button_try_again);
        progressBar = (ProgressBar)findViewById(R.id.loading_processing_bar);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.reload();
            }
        });

    }
    /**
     * The loading text is set even though it is hidden next, so it is already in place if only its
     * visibility changes later.
     */
    public void notifyLoadData(){
        messagesText.setText(R.string.Loading_messages);
        button.setVisibility(GONE);
        messagesText.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
    }
    /**
     * Exact reverse of notifyLoadData: shows the error text and the retry button, and hides the
     * progress bar.
     */
    public void nofityWarnning(){
        messagesText.setText(R.string.can_not_connect_internet);
        button.setVisibility(VISIBLE);
        messagesText.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
    }
}
