/*
 * Draws a round close button: a filled, shadowed circle with a white X over it, which turns orange
 * while pressed. The circle's size and position are computed on the first onDraw from the layout
 * params or the measured size, so the view needs a size before it draws. destroyDrawingCache drops
 * the Paint and Path, and the next draw rebuilds them.
 */
package com.zz.sdk.core.common.view;

import com.bytedance.bdtracker.ScreenScaleUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;


public class CloseView extends TextView {

    /**
     * Stays null until the first onDraw; a null value is what triggers initDrawing.
     */
    private Paint paint;
    private Path circlePath;
    private float radius;
    private float centerX, centerY;
    /**
     * Inset in unscaled units; initDrawing converts it with ScreenScaleUtils.scaleX.
     */
    private static final int BASE_INSET = 2;
    private int inset = BASE_INSET;
    private PaintFlagsDrawFilter drawFilter;
    /**
     * Drives the pressed colours; kept apart from View's own pressed state and updated only in
     * onTouchEvent.
     */
    private boolean pressed = false;

    public CloseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CloseView(Context context) {
        this(context, null);
    }

    public CloseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A positive explicit layout size wins; MATCH_PARENT and WRAP_CONTENT are negative constants,
     * so they fall back to the measured size. Example: lp.width 60 gives centerX 30, and with the
     * inset scaled to 2 the radius is 28. The radius uses only the width, so on a non-square view
     * the circle is sized by the width.
     */
    private void initDrawing() {
        paint = new Paint();
        paint.setAntiAlias(true);
        int width;
        int height;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (null != lp && lp.width > 0) {
            width = lp.width;
        } else {
            width = getMeasuredWidth();
        }
        if (null != lp && lp.height > 0) {
            height = lp.height;
        } else {
            height = getMeasuredHeight();
        }
        centerX = width / 2f;
        centerY = height / 2f;
        inset = ScreenScaleUtils.scaleX(getContext(), BASE_INSET);
        radius = centerX - inset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN and MOVE set the pressed look, UP and CANCEL clear it; invalidate runs only when
        // the state flips. The super call is still returned, so normal click handling keeps
        // working.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!pressed) {
                    pressed = true;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    pressed = false;
                    invalidate();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == paint) {
            initDrawing();
        }
        canvas.setDrawFilter(drawFilter);
        // The shadow and the fill colour both follow the pressed state.
        paint.setShadowLayer(2.8f, 0, 0, Color.parseColor(pressed ? "#FF9224" : "#FFFFFF"));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(pressed ? "#FF9224" : "#703C3C3C"));
        paint.setStrokeWidth(radius);

        if (null == circlePath) {
            circlePath = new Path();
        }
        circlePath.reset();
        // The circle is rebuilt every draw from the cached centre and radius.
        circlePath.addCircle(centerX, centerY, radius, Path.Direction.CCW);
        circlePath.close();
        canvas.drawPath(circlePath, paint);

        circlePath.reset();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3.6f);
        paint.setShadowLayer(5, 0, 0, Color.WHITE);
        // X geometry: the start sits at inset + radius/2, and each stroke spans 2 × (centerX −
        // start). Example: centerX 30, inset 2, radius 28 gives start 16 and end 44, so the
        // strokes run from (16,16) to (44,44) and from (16,44) to (44,16).
        float startPointX = inset + radius / 2f;
        float startPointY = startPointX;
        float endPointX = startPointX + (centerX - startPointX) * 2f;
        float endPointY = startPointY + (centerX - startPointX) * 2f;
        canvas.drawLine(startPointX, startPointY, endPointX, endPointY, paint);
        // The second diagonal mirrors the first. Both use centerX for the vertical span too, so
        // the X is centred only on a square view.
        canvas.drawLine(startPointX, startPointY + (centerX - startPointX) * 2f,
                startPointX + (centerX - startPointX) * 2f, startPointY, paint);
    }

    @Override
    public void destroyDrawingCache() {
        // After this the next onDraw sees a null paint, calls initDrawing again and so re-reads
        // the view's size.
        super.destroyDrawingCache();
        if (null != paint) {
            paint.reset();
            paint = null;
        }
        drawFilter = null;
        if (null != circlePath) {
            circlePath.close();
            circlePath = null;
        }
    }
}
