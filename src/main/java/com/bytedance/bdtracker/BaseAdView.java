/*
 * Abstract base for overlay ad views. showAd stores the entity and calls the subclass's
 * loadAdView, and renderAd attaches the shared container to a root layout with a badge and reports
 * the show. Views bound through bindClickArea feed touches into touchPositions via onTouch, and a
 * later click runs handleAdClick, which scales those coordinates and passes them with the entity
 * to DspAdManager. Clicks, the close button, home-key broadcasts and releaseAd all end in hideAd,
 * which hides the views, reports the close and broadcasts the close action.
 */
package com.bytedance.bdtracker;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.showcontrol.AdLogger;
import com.lorsatix.showcontrol.ImageTransforms;
import com.ixrator.app.ui.activity.SplashScreenActivity;
import com.squareup.picasso.Picasso;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 浮层广告基础类
 */
public abstract class BaseAdView implements View.OnTouchListener {

    protected int adWidth;
    protected int adHeight;

    protected RelativeLayout adContainer;
    /**
     * hideAd hides this layout, and for DSP type 4 it also hides the layout's parent.
     */
    public RelativeLayout adRootLayout; //广告界面在RV的ADVIEW单独处理
    public ZZAdEntity adEntity;
    public TextView countdownView;
    public TextView skipView;

    /**
     * Set when renderAd finishes and reset to -1 by hideAd.
     */
    private long startTime;
    public static final boolean DEBUG_ENABLED = true;
    /**
     * Created on the first ACTION_DOWN and cleared on each later one, so it holds at most one
     * down/up pair. The same map is handed to DspAdManager on click.
     */
    private Map<String, Integer> touchPositions = null; // null即不处理坐标信息;
    /**
     * The keys store down and up coordinates, each as absolute screen values (_A) and as values
     * relative to the bound content view (_R).
     */
    public static final String KEY_DOWN_X_ABS = "DX_A";
    public static final String KEY_DOWN_Y_ABS = "DY_A";
    public static final String KEY_DOWN_X_REL = "DX_R";
    public static final String KEY_DOWN_Y_REL = "DY_R";
    public static final String KEY_UP_X_ABS = "UX_A";
    public static final String KEY_UP_Y_ABS = "UY_A";
    public static final String KEY_UP_X_REL = "UX_R";
    public static final String KEY_UP_Y_REL = "UY_R";

    /**
     * 构造方法
     *
     * @param gravity
     */
    public BaseAdView(int gravity) {
        // The container is built in the constructor, so DspAdManager must already hold a context
        // before any subclass is created.
        initContainer(gravity);
    }

    /**
     * @param
     * @description 初始化广告容器
     */
    protected void initContainer(int gravity) {
        adContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                , RelativeLayout.LayoutParams.WRAP_CONTENT);
        adContainer.setLayoutParams(adLayoutParams);
        adContainer.setGravity(gravity);
    }

    /**
     * @description 展示广告
     */
    protected abstract void loadAdView();


    /**
     * 事件分发
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only down, up and cancel are recorded. The method always returns false, so the view's
        // click listener still receives the event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                return false;
        }
        // Coordinates are rounded through floatToInt, with 0 as the fallback.
        int absoluteX = DataUtils.floatToInt(event.getRawX(), 0);
        int absoluteY = DataUtils.floatToInt(event.getRawY(), 0);
        int relativeX = DataUtils.floatToInt(event.getX(), 0);
        int relativeY = DataUtils.floatToInt(event.getY(), 0);

        // When bindClickArea has stored a content view as the tag, the relative coordinates are
        // measured from that view's screen position. For example, a raw X of 500 with the content
        // at screen X 100 gives 400. If the location stays (0,0), because the view is at the
        // origin or the lookup threw, the event's own coordinates are kept.
        if (v.getTag() != null && v.getTag() instanceof View) {
            int[] contentLocation = new int[2];
            try {
                ((View) v.getTag()).getLocationOnScreen(contentLocation);
            } catch (Throwable throwable) {
                DspLogger.printStackTrace(throwable);
            }
            if (contentLocation[0] > 0 || contentLocation[1] > 0) {
                relativeX = absoluteX - contentLocation[0];
                relativeY = absoluteY - contentLocation[1];
            }
        }
        // A down event starts a fresh record. Up and cancel add the up keys only if a down was
        // seen first, but they log in either case.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchPositions == null) {
                touchPositions = new HashMap<>();
            } else {
                touchPositions.clear();
            }
            touchPositions.put(KEY_DOWN_X_ABS, absoluteX);
            touchPositions.put(KEY_DOWN_Y_ABS, absoluteY);
            touchPositions.put(KEY_DOWN_X_REL, relativeX);
            touchPositions.put(KEY_DOWN_Y_REL, relativeY);
        } else {
            if (touchPositions != null) {
                touchPositions.put(KEY_UP_X_ABS, absoluteX);
                touchPositions.put(KEY_UP_Y_ABS, absoluteY);
                touchPositions.put(KEY_UP_X_REL, relativeX);
                touchPositions.put(KEY_UP_Y_REL, relativeY);
            }
            if (DEBUG_ENABLED) {
                DspLogger.debug("DSP", "坐标信息::->" + DspStatReporter
                        .describeTouchPosition(touchPositions));
            }
        }
        return false;
    }

    /**
     * A null ad leaves the current entity and views unchanged. Otherwise the entity is replaced
     * and the subclass rebuilds its view.
     */
    public void showAd(ZZAdEntity ad) {
        DspLogger.info("DSP", "<DSP展示>" + "调用展示广告接口展示广告::->" + (ad != null ? ad.toString() : "null"));
        if (null == ad) {
            return;// 跳过这条无效广告
        }
        adEntity = ad;
        loadAdView();
    }

    /**
     * 渲染广告界面
     *
     * @param rootView 广告展示层
     */
    protected void renderAd(RelativeLayout rootView) {
        //广告整体容器
        RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(adWidth, adEntity.getViewType() == 1 ? RelativeLayout.LayoutParams.WRAP_CONTENT : adHeight);
        // The width is adWidth, and the height is wrap_content for view type 1 and adHeight
        // otherwise. Ads whose DSP type is not 1 are also centred in the parent, and every ad is
        // centred horizontally.
        if (adEntity.getDspType() != 1) {
            //广告整体居中处理
            adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        adLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // This line runs outside the try, so a null container (after releaseAd) throws here. Any
        // failure after addView is only logged, and the show is then not reported.
        adContainer.setLayoutParams(adLayoutParams);
        try {
            rootView.addView(adContainer);

            LinearLayout advertisementSignLinearLayout = new LinearLayout(getContext());
            advertisementSignLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

            if (DspAdRequest.isValidDspId(adEntity.getDspId())) {
                String s = ZZAdEntity.generateJsonObject(adEntity).toString();
            }

            String adLogo = adEntity.getMobAdLogo();
            // A null or empty logo URL gives a text badge. Otherwise Picasso loads the logo with
            // its height scaled from 35 and rounded corners of 30.
            if (null == adLogo || adLogo.equals("") || adLogo.length() <= 0) {
                TextView textView = new TextView(getContext());
                textView.setText("广告");
                textView.setTextColor(Color.parseColor("#cccccc"));
                textView.setBackgroundColor(Color.parseColor("#65000000"));
                // 添加到角标布局
                advertisementSignLinearLayout.addView(textView);
            } else {
                LinearLayout linearlayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearlayout.setLayoutParams(layoutParams);
                linearlayout.setOrientation(LinearLayout.HORIZONTAL);
                linearlayout.setGravity(Gravity.BOTTOM);

                ImageView adLogoImageView = new ImageView(getContext());
                adLogoImageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ScreenScaleUtils.scaleY(getContext(), 35)));
                adLogoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Picasso.with(getContext()).load(adLogo).transform(ImageTransforms.roundedCorners(getContext(), 30)).into(adLogoImageView);
                linearlayout.addView(adLogoImageView);
                // 添加到角标布局
                advertisementSignLinearLayout.addView(linearlayout);
            }

            //广告角标位置
            RelativeLayout.LayoutParams adLogoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT
                    , RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The badge sits at the container's bottom-right corner.
            adLogoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            adLogoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            advertisementSignLinearLayout.setLayoutParams(adLogoLayoutParams);
            adContainer.addView(advertisementSignLinearLayout);

            // The start time and the show report come only after the badge is attached, so a
            // failed render reports nothing.
            startTime = System.currentTimeMillis();
            DspStatReporter.reportShow(getContext(), adEntity);
            if (DEBUG_ENABLED) {
                DspLogger.info("DSP", "<广告展示>展示广告完成, 广告已经展示, 广告信息::->" + adEntity.toString());
            }
        } catch (Throwable t) {
            AdLogger.debug(t.getMessage());
        }
    }

    /**
     * @param ignoreImgEnable
     * @description 绑定点击区域
     */
    public void bindClickArea(View layout, final View view, final boolean ignoreImgEnable) {
        // A null layout binds nothing. The target view is stored as the tag so onTouch can compute
        // coordinates relative to it.
        if (layout == null) {
            return;
        }
        layout.setTag(view);
        layout.setOnTouchListener(this);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否能够进行点击
                if (ignoreImgEnable || adEntity == null || adEntity.isImgEnableClick()) {
                    handleAdClick();
                    if (adEntity != null) {
                        adEntity.getDspType();
                    }
                } else {
                    DspLogger.error("DSP", "<点击>" + "点击的广告不响应点击事件, 广告信息::->" + adEntity.toString());
                }
            }
        });
    }

    /**
     * @param url 广告落地页的地址
     * @description 绑定点击链接
     */
    public void bindClickUrl(String url) {
        // For action types 3 and 4 the URL goes into the download URL, and for all others into the
        // detail URL. An existing value is replaced only when isHttpUrl accepts the new URL.
        // handleAdClick runs even when the URL is empty or there is no entity.
        if (adEntity != null && !TextUtils.isEmpty(url)) {
            if (adEntity.getActionType() == 3 || adEntity.getActionType() == 4) {
                if (TextUtils.isEmpty(adEntity.getDownloadUrl())
                        || (!TextUtils.isEmpty(adEntity.getDownloadUrl())
                        && DataUtils.isHttpUrl(url))) {
                    adEntity.setDownloadUrl(url);
                }
            } else {
                if (TextUtils.isEmpty(adEntity.getDetailUrl())
                        || (!TextUtils.isEmpty(adEntity.getDetailUrl())
                        && DataUtils.isHttpUrl(url))) {
                    adEntity.setDetailUrl(url);
                }
            }
        }
        handleAdClick();
    }

    private void handleAdClick() {
        // With no entity or an action type of 0, the click is only logged.
        if (adEntity != null && adEntity.getActionType() != 0) {
            if (DEBUG_ENABLED) {
                boolean zoom = touchPositions != null && adEntity.getWidthZoomScale() > 0.0f && adEntity.getWidthZoomScale() < 1.0f;
                DspLogger.info("DSP", "<DSP点击>点击广告区域, 坐标(换算前--是否换算["
                        + zoom
                        + ", " + adEntity.getWidthZoomScale() + "])信息::->"
                        + DspStatReporter.describeTouchPosition(touchPositions));
            }
            // Scaling applies only when the width scale is strictly between 0 and 1; the height
            // scale is not range-checked. Each relative value is multiplied by its scale, for
            // example DX_R 400 × 0.5 gives 200, and is stored only if the result is positive. If
            // no up keys exist, get returns null and intValue throws. The catch logs this, and
            // keys already changed stay changed. The map is changed in place, so a second click
            // before a new down scales it again.
            if (touchPositions != null && adEntity.getWidthZoomScale() > 0.0f && adEntity.getWidthZoomScale() < 1.0f) {
                try {
                    int tX;
                    tX = DataUtils.floatToInt(touchPositions.get(KEY_DOWN_X_REL).intValue()
                            * adEntity.getWidthZoomScale(), touchPositions.get(KEY_DOWN_X_REL).intValue());
                    if (tX > 0) {
                        touchPositions.put(KEY_DOWN_X_REL, tX);
                    }
                    tX = DataUtils.floatToInt(touchPositions.get(KEY_DOWN_Y_REL).intValue()
                            * adEntity.getHeightZoomScale(), touchPositions.get(KEY_DOWN_Y_REL).intValue());
                    if (tX > 0) {
                        touchPositions.put(KEY_DOWN_Y_REL, tX);
                    }
                    tX = DataUtils.floatToInt(touchPositions.get(KEY_UP_X_REL).intValue()
                            * adEntity.getWidthZoomScale(), touchPositions.get(KEY_UP_X_REL).intValue());
                    if (tX > 0) {
                        touchPositions.put(KEY_UP_X_REL, tX);
                    }
                    tX = DataUtils.floatToInt(touchPositions.get(KEY_UP_Y_REL).intValue()
                            * adEntity.getHeightZoomScale(), touchPositions.get(KEY_UP_Y_REL).intValue());
                    if (tX > 0) {
                        touchPositions.put(KEY_UP_Y_REL, tX);
                    }
                    DspLogger.info("DSP", "<DSP点击>点击广告区域, 坐标(换算后, 宽度缩放比["
                            + adEntity.getWidthZoomScale()
                            + "], 高度缩放比[" + adEntity.getHeightZoomScale()
                            + "])信息::->" + DspStatReporter.describeTouchPosition(touchPositions));
                } catch (Throwable throwable) {
                    DspLogger.warn2("DSP", "<DSP点击>按照缩放比例[" + adEntity.getWidthZoomScale() + ", "
                            + adEntity.getHeightZoomScale() + "]换算坐标异常.", throwable);
                }
            }
            // 类型4和3的广告点击后不隐藏
            if (adEntity.getDspType() != 4 && adEntity.getDspType() != 3) {
                hideAd();
            }
            // Hiding, where it applies, happens before the click is handed on with the possibly
            // scaled coordinates.
            DspAdManager.handleAdClick(adEntity, touchPositions);
        } else {
            DspLogger.error("DSP", "<DSP点击>点击广告成功, 广告位无动作类型["
                    + (null != adEntity ? adEntity.getActionType() : "null") + "]广告或ZZAdEntity为空, 不做响应处理.");
        }
    }

    /**
     * @description 设置关闭按钮
     */
    public void bindCloseButton(View view) {

        // For DSP type 2 the close view is hidden and nothing is bound. In every other case the
        // view must be non-null, because a null view throws below.
        if (null != adEntity && adEntity.getDspType() == 2) {
            // 类型2的广告隐藏关闭按钮
            if (null != view) {
                view.setVisibility(View.GONE);
            }
            return;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上报取消次数
                DspStatReporter.reportCancel(getContext(), adEntity);
                hideAd();
            }
        });
    }

    /**
     * Reacts only to the system close-dialogs broadcast whose reason extra is "homekey" or
     * "recentapps".
     */
    public void onSystemBroadcast(BroadcastReceiver receiver, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                handleHomeKey();
            }
        }
    }

    private void handleHomeKey() {
        DspLogger.debug("DSP", "<Home>点击Home键.");
        // 特定广告位不处理home键
        if (!isSpecialGroup(adEntity.getGroupType())) {
            hideAd();
        }
    }

    public Context getContext() {
        // The context comes from the DspAdManager singleton each time, so this class stores no
        // context of its own.
        return DspAdManager.getInstance().getContext();
    }

    /**
     * @param
     * @description 隐藏广告
     */
    public void hideAd() {
        // hideAd can run more than once, and each call reports a close and sends the broadcast
        // again.
        if (countdownView != null) {
            countdownView.setVisibility(View.GONE);
        }
        if (skipView != null) {
            skipView.setVisibility(View.GONE);
        }
        if (adRootLayout != null) {
            adRootLayout.setVisibility(View.GONE);
            if (adRootLayout.getParent() != null) {
                // For DSP type 4 the parent view is hidden as well. The casts assume both the
                // parent and the grandparent are ViewGroups, and the height log dereferences the
                // grandparent.
                if (adEntity != null && adEntity.getDspType() == 4) {
                    ViewGroup adRv = (ViewGroup) adRootLayout.getParent();
                    adRv.setVisibility(View.GONE);
                    ViewGroup rvParent = (ViewGroup) adRv.getParent();
                    AdLogger.debug("广告ADView 高度:  " + adRv.getHeight() + "   新闻列表Item高度: " + rvParent.getHeight());
                }
            }
        }
        startTime = -1;
        // 上报广告关闭
        DspStatReporter.reportAutoClose(getContext(), adEntity);
        if (adContainer != null) {
            adContainer.clearAnimation();
            adContainer.clearFocus();
            adContainer.destroyDrawingCache();
            adContainer.removeAllViews();
        }
        // The close action is sent through the application context with the "ad" extra set to
        // false.
        Intent intent = new Intent(SplashScreenActivity.ACTION_CLOSE_INTER_VIEW);
        intent.putExtra("ad", false);
        getContext().getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 释放广告内存
     */
    public void releaseAd() {
        // Hides the ad, which reports and broadcasts, then recycles the container and drops it.
        // After this, renderAd fails on the null container.
        hideAd();
        ViewUtils.recycle(adContainer);
        adContainer = null;
    }

    public ZZAdEntity getAdEntity() {
        return adEntity;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }

    /**
     * Ads whose group type is 22 or 26 ignore the home and recent-apps keys.
     */
    private boolean isSpecialGroup(int adGroup) {
        return adGroup == 22 || adGroup == 26;
    }
}
