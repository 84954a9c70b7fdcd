package com.jalvatro.dobin.jason.gymguid.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {
    public ExpandableHeightGridView(Context context){
      super(context);
    }
    public ExpandableHeightGridView(Context context, AttributeSet attrs){
      super(context,attrs);
    }
    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle){
      super(context,attrs,defStyle);
    }
    private boolean expanded = false;

    public boolean isExpanded(){
        return expanded;
    }

    public void setExpanded(boolean expanded){
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        if(isExpanded()){
            // A huge AT_MOST height makes the grid as tall as all its rows, so the page around it
            // does the scrolling. The value is shifted because the top two bits hold the mode.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
