/*
 * ListView that resizes its own height to fit every row, so it can sit inside another scrolling
 * layout without scrolling itself. The height is recomputed during drawing, and only when the item
 * count has changed since the last draw.
 */
package com.jalvatro.dobin.jason.gymguid.commonview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class ExpandedListView extends ListView {
    public ExpandedListView(Context context, AttributeSet attrs){
      super(context,attrs);

    }
    /**
     * Item count seen at the last resize. Starting at 0 means an empty list never triggers a
     * resize.
     */
    private int old_count = 0;
    private ViewGroup.LayoutParams params;
    @Override
    protected void onDraw(Canvas canvas){
        if(getCount() != old_count){
            old_count = getCount();
            params = getLayoutParams();
            // Assumes all rows are as tall as the first visible child. For example, 5 items with a
            // 120px first row give 600px.
            params.height = getCount() * (old_count > 0? getChildAt(0).getHeight():0);
            setLayoutParams(params);
        }
        super.onDraw(canvas);
    }
}
