/*
 * Custom view that shows a progress bar and a text label, both inflated from
 * layout_progress_button into this RelativeLayout. All four constructors end in initViews, so the
 * child references are set whichever constructor is used. setProgress and setText then pass their
 * values straight to those children.
 */
package com.privevia.wall_paper.business.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privevia.wall_paper.R;

public class ProgressButton extends RelativeLayout {
    private View progressLayout;
    private ProgressBar progressBar;
    private TextView textView;
    public ProgressButton(Context context) {
        super(context);
        initViews();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children directly to this view, which is
        // why the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_progress_button,this);
        this.progressLayout = this.findViewById(R.id.rl_progress);
        this.progressBar = this.findViewById(R.id.progressBar);
        this.textView = this.findViewById(R.id.tv_text);
    }

    /**
     * ProgressBar clamps the value to its own range, which is 0 to 100 unless its max is changed.
     */
    public void setProgress(int percent){
        progressBar.setProgress(percent);
    }

    public void setText(String text) {
        this.textView.setText(text);
    }
}
