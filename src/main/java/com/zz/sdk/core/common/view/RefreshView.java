/*
 * A TextView that strokes an open arc over its text on every draw, from the top of a fixed 2..58
 * pixel square and sweeping 220 degrees clockwise. The Paint is created lazily on the first draw
 * and dropped in destroyDrawingCache, so the next draw rebuilds it. The pressed flag selects an
 * orange stroke and glow, and otherwise a translucent grey stroke with a white glow.
 */
package com.zz.sdk.core.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * <p>
 * 刷新按钮
 *
 */
public class RefreshView extends TextView {

    public RefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RefreshView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public RefreshView(Context context) {
        this(context, null);
    }

    private void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private int maxProgress = 10;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt here after destroyDrawingCache has cleared it.
        if (paint == null) {
            initPaint();
        }
        canvas.setDrawFilter(drawFilter);
        paint.setShadowLayer(2.8f, 0, 0, Color.parseColor(pressed ? "#FF9224" : "#FFFFFF"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor(pressed ? "#FF9224" : "#703C3C3C"));
        paint.setStrokeWidth(5);
        // A 2..58 square gives a 56-pixel box inset by 2, which keeps the 5-pixel stroke within
        // the first 60 pixels of the view.
        RectF rectF = new RectF();
        rectF.top = rectF.left = 2;
        rectF.right = rectF.bottom = 58;
        // The arc starts at -90 degrees, which is 12 o'clock, and sweeps 220 degrees clockwise to
        // 130 degrees, just past 6 o'clock on the left side. useCenter is false, so no lines run
        // to the centre.
        canvas.drawArc(rectF, -90, 220, false, paint);
    }

    private float offsetX;
    private float offsetY;
    private float arcRadius;
    private Path arcPath;
    private Paint paint;
    private PaintFlagsDrawFilter drawFilter;
    /** 点击和 非点击状态 */
    private boolean pressed = false;

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
        // The reset Paint is nulled so that onDraw creates a fresh one.
        if (paint != null) {
            paint.reset();
            paint = null;
        }
        drawFilter = null;
        if (arcPath != null) {
            arcPath.close();
            arcPath = null;
        }
    }
}
