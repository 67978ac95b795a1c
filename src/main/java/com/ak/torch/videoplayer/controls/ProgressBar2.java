/*
 * Horizontal progress bar made of a thin white line and a round thumb, placed between the
 * current-time label and the duration label. The bar's width is picked up from global layout
 * passes. setMaxProgress gives the scale, and updateProgress turns a progress value into the
 * thumb's left margin. The line is attached and each relayout is requested through tasks posted
 * with AppContext.runOnUiThread. release removes the listeners and posts a clearing task.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.BitmapIcons;
import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerComponents;
import com.bytedance.bdtracker.PlayerEventListener;

import java.math.BigDecimal;

public final class ProgressBar2 extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener, OverlayView {
    /**
     * viewWidth comes from onGlobalLayout, indicatorWidth is fixed at 30 px to match the thumb,
     * and maxProgress comes from setMaxProgress; all three must be non-zero before the thumb
     * moves.
     */
    private int viewWidth, indicatorWidth, maxProgress;
    private boolean selected = false;
    RelativeLayout.LayoutParams indicatorParams;
    ImageView indicator;

    public ProgressBar2(PlayerComponents dataManager, PlayerEventListener listener, Context context) {
        super(context);
        LayoutParams params = DisplayUtils2.createMatchWrapParams();
        // Both labels must exist before this view to anchor it; a missing label simply drops its
        // rule.
        CurrentTimeLabel currentLabel = dataManager.getCurrentTimeLabel();
        if (null != currentLabel) {
            params.addRule(RelativeLayout.RIGHT_OF, currentLabel.getId());
            params.addRule(RelativeLayout.ALIGN_TOP, currentLabel.getId());
            params.addRule(RelativeLayout.ALIGN_BOTTOM, currentLabel.getId());
        }
        DurationLabel durationLabel = dataManager.getDurationLabel();
        if (null != durationLabel) {
            params.addRule(RelativeLayout.LEFT_OF, durationLabel.getId());
        }
        setLayoutParams(params);
        setOnClickListener(listener);
        setOnTouchListener(listener);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        // The line is 4 px high, because LayoutParams sizes are raw pixels, with 5 px side
        // margins.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 4);
        lineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        lineParams.setMargins(5, 0, 5, 0);
        View lineView = new View(context);
        lineView.setLayoutParams(lineParams);
        lineView.setBackgroundColor(0xffffffff);
        indicatorParams = new RelativeLayout.LayoutParams(30, 30);
        indicatorParams.addRule(RelativeLayout.CENTER_VERTICAL);
        indicator = new ImageView(context);
        indicator.setLayoutParams(indicatorParams);
        indicator.setScaleType(ImageView.ScaleType.FIT_XY);
        indicator.setImageDrawable(BitmapIcons.progressThumb);
        indicatorWidth = 30;
        AppContext.runOnUiThread(new ViewAttachTask(this, lineView));
    }

    public final void setMaxProgress(int totalProgress) {
        this.maxProgress = totalProgress;
    }

    // Moves the indicator along the bar in proportion to the progress.
    public final void updateProgress(int donePercent) {
        if (0 == maxProgress || 0 == indicatorWidth || 0 == viewWidth) {
            return;
        }
        // donePercent is divided by maxProgress, so it must be on the same scale. Example: 30 of
        // 120 gives 0.25; a 430-wide bar leaves 400 px of travel, so the left margin becomes 100.
        // intValue truncates any fraction.
        BigDecimal percent = new BigDecimal(donePercent).divide(new BigDecimal(maxProgress), 10, BigDecimal.ROUND_HALF_EVEN);
        BigDecimal margin = new BigDecimal(viewWidth - indicatorWidth).multiply(percent);
        indicatorParams.leftMargin = margin.intValue();
        AppContext.runOnUiThread(new ProgressLayoutTask(this));
    }

    @Override
    public final void onGlobalLayout() {
        int w = getWidth();
        // Zero widths from unlaid-out passes are ignored, and the stored width is only replaced
        // when it changes.
        if (0 == w || viewWidth == w) {
            return;
        }
        viewWidth = w;
    }

    @Override
    public final boolean isSelected2() {
        return selected;
    }

    @Override
    public final void setSelected2(boolean selected) {
        this.selected = selected;
    }

    public final void release() {
        setOnClickListener(null);
        setOnTouchListener(null);
        // Removes the layout listener added in the constructor so the tree observer no longer
        // calls back into this view.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        AppContext.runOnUiThread(new ProgressViewClearer(this));
    }
}
