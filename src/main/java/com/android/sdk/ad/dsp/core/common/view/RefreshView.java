/*
 * A text view that draws an open loading ring over its text. onDraw creates an anti-aliased paint
 * on first use, then strokes a partial arc with a soft glow inside a fixed pixel box.
 * destroyDrawingCache releases the paint, the filter and the path, so the next draw builds a fresh
 * paint.
 */
package com.android.sdk.ad.dsp.core.common.view;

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
 * Loading动画.
 */
public class RefreshView extends TextView {

    private int strokeWidth = 10;
    private PaintFlagsDrawFilter drawFilter;
    private boolean pressed = false;
    private Paint paint;
    private Path path;
    private float ringX;
    private float ringY;
    private float ringRadius;

    public RefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RefreshView(Context context) {
        this(context, null);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);   // 抗锯齿
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The paint is created on the first draw, and again after destroyDrawingCache has cleared
        // it.
        if (paint == null) {
            initPaint();
        }

        // drawFilter may be null here, which removes any filter from the canvas.
        canvas.setDrawFilter(drawFilter);

        // 光晕半径阴影效果
        paint.setShadowLayer(2.8f, 0, 0, Color.parseColor(pressed ? "#FF9224" : "#FFFFFF"));

        // 空心
        paint.setStyle(Paint.Style.STROKE);

        // 线条颜色
        paint.setColor(Color.parseColor(pressed ? "#FF9224" : "#703C3C3C"));

        // 线宽5像素
        paint.setStrokeWidth(5);

        final RectF oval = new RectF();

        //圆弧的外接矩形
        oval.left = 2;
        // The box is in pixels and does not follow the view's size: a ring centred at (30, 30)
        // with radius 28.
        oval.top = 2;
        oval.right = 58;
        oval.bottom = 58;

        // The arc starts at -90 degrees, the top of the oval, and sweeps 220 degrees clockwise,
        // leaving a 140-degree gap. useCenter false draws the arc alone, not a wedge.
        canvas.drawArc(oval, -90F, 220F, false, paint);
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();

        if (paint != null) {
            paint.reset();
            paint = null;
        }

        drawFilter = null;

        if (path != null) {
            path.close();
            path = null;
        }
    }
}
