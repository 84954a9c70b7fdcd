/*
 * Same status strip as NotifiNetwork, but for tab screens: it casts its context to
 * BaseTabActivity, and its retry button calls that activity's reload. The message text is set to a
 * loading message or a connection error, and the retry button is hidden or shown to match.
 */
package com.jalvatro.dobin.jason.gymguid.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvatro.dobin.jason.gymguid.R;

public class NotifiNetworkTabActivity extends LinearLayout {
    public NotifiNetworkTabActivity(Context context) {
        super(context);
        init(context);
    }

    public NotifiNetworkTabActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NotifiNetworkTabActivity(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    TextView messagesText;
    Button button;
    BaseTabActivity baseActivity;
    /**
     * Called from every constructor. findViewById only finds the two children after inflate has
     * added the layout to this view.
     */
    private void init(Context context) {
        inflate(getContext(), R.layout.view_notify_messages, this);
        // The hosting context must be a BaseTabActivity, otherwise this cast throws during
        // construction.
        baseActivity = (BaseTabActivity) context;
        messagesText = (TextView)findViewById(R.id.messages_text);
        button = (Button)findViewById(R.id.messages_button_try_again);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.reload();
            }
        });

    }
    /**
     * Hides the retry button with GONE while data is loading.
     */
    public void notifyLoadData(){
        messagesText.setText(R.string.Loading_messages);
        button.setVisibility(GONE);
    }
    /**
     * Shows the no-connection text and the retry button, whose click triggers baseActivity.reload.
     */
    public void nofityWarnning(){
        messagesText.setText(R.string.can_not_connect_internet);
        button.setVisibility(VISIBLE);
    }
}
