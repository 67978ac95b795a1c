/*
 * Abstract base for an ad view: it owns a root RelativeLayout, keeps the current ZZAdEntity, and
 * records touch coordinates that are passed on with clicks. showAd stores the entity and hands off
 * to the subclass's renderAd. showAdInLayout attaches the root to a parent, adds an "广告" label and
 * reports the show through StatisticsReporter. bindTouchAndClick makes this object the touch
 * listener, so down and up positions reach touchPoints before the click handler runs handleClick,
 * which rescales them and passes them with the entity to DspAdManager3.handleAdClick. hideAd and
 * destroy undo the display and broadcast DspConstants.DSP_CLOSE_ACTION.
 */
package com.bytedance.bdtracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseDspAdView implements View.OnTouchListener {

    public static final boolean ENABLED = true;

    /**
     * Keys of touchPoints: the _A entries hold raw screen coordinates and the _R entries hold
     * coordinates relative to the touched view or its tag view, for both the down and the up
     * event.
     */
    public static final String KEY_DOWN_X_ABS = "DX_A";
    public static final String KEY_DOWN_Y_ABS = "DY_A";
    public static final String KEY_UP_X_ABS = "UX_A";
    public static final String KEY_UP_Y_ABS = "UY_A";
    public static final String KEY_DOWN_X_REL = "DX_R";
    public static final String KEY_DOWN_Y_REL = "DY_R";
    public static final String KEY_UP_X_REL = "UX_R";
    public static final String KEY_UP_Y_REL = "UY_R";

    /**
     * 显示渠道的文案
     */
    public TextView channelNameTv;

    /**
     * 广告容器
     */
    public RelativeLayout adContainer;

    /**
     * 根布局
     */
    protected RelativeLayout rootLayout;
    /**
     * 根布局的默认宽度
     */
    protected int viewWidth;
    /**
     * 根布局的默认高度
     */
    protected int viewHeight;

    /**
     * 标签信息
     */
    public TextView labelBottom;

    /**
     * 广告实体
     */
    public ZZAdEntity adEntity;

    /**
     * 上一次显示开始时间
     */
    private long lastShowTime;

    /**
     * 触摸坐标信息
     */
    private Map<String, Integer> touchPoints = null;

    /**
     * Calls initRootLayout during construction, so an overriding initRootLayout runs before the
     * subclass's own field initialisers and constructor body. position becomes the root layout's
     * gravity.
     */
    public BaseDspAdView(int position) {
        initRootLayout(position);
    }

    /**
     * 初始化广告根布局
     */
    protected void initRootLayout(int position) {
        // The root wraps its content until showAdInLayout replaces these params with a size that
        // depends on the entity.
        rootLayout = new RelativeLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(params);
        rootLayout.setGravity(position);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // CANCEL, DOWN and UP all record coordinates, and CANCEL is stored the same way as UP;
        // other actions are ignored. Every path returns false, so the event is not consumed and
        // the view's click listener still fires.
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP: {
                // Float positions are converted to int by JsonUtil.toInt, with 0 as the fallback.
                int rawX = JsonUtil.toInt(event.getRawX(), 0);
                int rawY = JsonUtil.toInt(event.getRawY(), 0);
                int x = JsonUtil.toInt(event.getX(), 0);
                int y = JsonUtil.toInt(event.getY(), 0);
                // The tag is the View set by bindTouchAndClick, and relative coordinates are then
                // taken against that view's screen position. Example: raw x 500 with the tag view
                // at x 100 gives x 400. If getLocationOnScreen fails or the tag view sits at (0,
                // 0), the offsets stay zero and the event's own x and y are kept.
                if (v.getTag() != null && v.getTag() instanceof View) {
                    int[] offsets = new int[2];
                    View tagView = (View) v.getTag();
                    try {
                        tagView.getLocationOnScreen(offsets);
                    } catch (Throwable e) {
                        DspLog.printStackTrace(e);
                    }
                    if (offsets[0] > 0 || offsets[1] > 0) {
                        x = rawX - offsets[0];
                        y = rawY - offsets[1];
                    }
                }
                // Each new down starts a fresh map, dropping the previous gesture's values.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (touchPoints == null) {
                        touchPoints = new HashMap<>();
                    } else {
                        touchPoints.clear();
                    }
                    touchPoints.put(KEY_DOWN_X_ABS, rawX);
                    touchPoints.put(KEY_DOWN_Y_ABS, rawY);
                    touchPoints.put(KEY_DOWN_X_REL, x);
                    touchPoints.put(KEY_DOWN_Y_REL, y);
                } else {
                    // Up values are stored only after a down has created the map; an up or cancel
                    // with no prior down is only logged.
                    if (touchPoints != null) {
                        touchPoints.put(KEY_UP_X_ABS, rawX);
                        touchPoints.put(KEY_UP_Y_ABS, rawY);
                        touchPoints.put(KEY_UP_X_REL, x);
                        touchPoints.put(KEY_UP_Y_REL, y);
                    }
                    DspLog.debug("DSP", "坐标信息::->" + StatisticsReporter.describeTouchPoints(touchPoints));
                }
            }
            return false;
            default:
                return false;
        }
    }

    /**
     * 显示广告
     *
     * @param adEntity 广告实体
     */
    public void showAd(ZZAdEntity adEntity) {
        DspLog.info("DSP", "<DSP展示>调用展示广告接口展示广告::->" + (adEntity != null ? adEntity.toString() : "null"));
        // A null entity is logged and ignored, leaving any previous entity and view as they were.
        if (adEntity == null) {
            return;
        }
        this.adEntity = adEntity;
        renderAd();
    }

    /**
     * 显示具体样式
     */
    protected abstract void renderAd();

    /**
     * 展示广告
     * <p>该方法必须在主线程调用</p>
     */
    protected void showAdInLayout(RelativeLayout adBelongParent) {
        // Width is viewWidth; height wraps content for view type 1 and uses viewHeight otherwise,
        // and both fields are 0 unless a subclass sets them. The root is centred in the parent for
        // every dsp type except 1, and it is always centred horizontally.
        LayoutParams params = new LayoutParams(viewWidth,
            adEntity.getViewType() == 1
            ? LayoutParams.WRAP_CONTENT
            : viewHeight);
        if (adEntity.getDspType() != 1) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rootLayout.setLayoutParams(params);
        try {
            // addView throws if the root already has a parent, which happens on a second call
            // before destroy detaches it. The catch swallows that, so lastShowTime is not set and
            // no show is reported.
            adBelongParent.addView(rootLayout);
            LinearLayout channelNameLayout = new LinearLayout(getContext());
            channelNameLayout.setOrientation(LinearLayout.HORIZONTAL);
            if (SspDsp.isValidSspId(adEntity.getDspId())) {
                ZZAdEntity.generateJsonObject(adEntity).toString();
            }
            TextView adLabelTv = new TextView(getContext());
            adLabelTv.setText("广告");
            adLabelTv.setTextColor(Color.parseColor("#cccccc"));
            adLabelTv.setBackgroundColor(Color.parseColor("#65000000"));
            channelNameLayout.addView(adLabelTv);
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            channelNameLayout.setLayoutParams(params1);
            rootLayout.addView(channelNameLayout);

            // lastShowTime is set and the show reported only when every view step above has
            // succeeded.
            this.lastShowTime = System.currentTimeMillis();
            StatisticsReporter.reportShow(getContext(), adEntity);
            DspLog.info("DSP", "<广告展示>展示广告完成, 广告已经展示, 广告信息::->" + adEntity.toString());
        } catch (Throwable e) {
            DspLog.printStackTrace(e);
        }
    }


    /**
     * 设置点击事件
     *
     * @param view         点击区域
     * @param tagView      用于换算相对坐标的视图
     * @param ignoreAction 忽略图片不可点击的限制
     */
    public void bindTouchAndClick(View view, View tagView, boolean ignoreAction) {
        if (view == null) {
            return;
        }
        // The tag view overwrites any existing tag on view; onTouch reads it to compute relative
        // coordinates.
        view.setTag(tagView);
        view.setOnTouchListener(this);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unless ignoreAction is set, an entity marked not clickable stops the click here.
                // A null entity passes through, and handleClick then logs and returns.
                if (!ignoreAction && adEntity != null && !adEntity.isImgEnableClick()) {
                    DspLog.error("DSP", "<点击>点击的广告不响应点击事件, 广告信息::->" + adEntity.toString());
                    return;
                }
                handleClick();
                if (adEntity != null) {
                    adEntity.getDspType();
                }
            }
        });
    }

    /**
     * 设置广告点击链接
     *
     * @param clickUrl 点击地址
     */
    public void setClickUrl(String clickUrl) {
        // Action types 3 and 4 target the download URL, and all others target the detail URL. The
        // existing value is replaced when it is empty or when clickUrl passes JsonUtil.isUrl, so a
        // string that fails that check only fills an empty slot.
        if (adEntity != null && !TextUtils.isEmpty(clickUrl)) {
            if (adEntity.getActionType() == 3
                || adEntity.getActionType() == 4) {
                if (TextUtils.isEmpty(adEntity.getDownloadUrl())
                    || (!TextUtils.isEmpty(adEntity.getDownloadUrl()) && JsonUtil.isUrl(clickUrl))) {
                    adEntity.setDownloadUrl(clickUrl);
                }
            } else {
                if (TextUtils.isEmpty(adEntity.getDetailUrl())
                    || (!TextUtils.isEmpty(adEntity.getDetailUrl()) && JsonUtil.isUrl(clickUrl))) {
                    adEntity.setDetailUrl(clickUrl);
                }
            }
        }
        // The click is handled even when clickUrl is empty or adEntity is null, so calling this
        // method acts as a click.
        handleClick();
    }

    /**
     * 处理点击事件
     */
    private void handleClick() {

        // Action type 0 means there is no action, so the click is only logged.
        if (adEntity == null || adEntity.getActionType() == 0) {
            DspLog.error("DSP", "<DSP点击>点击广告成功, 广告位无动作类型[" + (adEntity != null ? adEntity.getActionType() : "null") + "]广告或ZZAdEntity为空, 不做响应处理.");
            return;
        }
        // Rescaling runs only when a width scale strictly between 0 and 1 exists; the height scale
        // is applied under the same condition without its own check.
        boolean needZoom = touchPoints != null
            && adEntity.getWidthZoomScale() > 0 && adEntity.getWidthZoomScale() < 1;
        DspLog.info("DSP", "<DSP点击>点击广告区域, 坐标(换算前--是否换算[" + needZoom + ", " + adEntity.getWidthZoomScale() + "])信息::->" + StatisticsReporter.describeTouchPoints(touchPoints));
        if (needZoom) {
            // 按照缩放比例换算坐标
            try {
                // Each relative coordinate is multiplied by its scale and kept only if the result
                // is positive, e.g. down x 200 at scale 0.5 becomes 100. The map is changed in
                // place. If an up key is missing, unboxing its null value throws, and the catch
                // logs it after the down values were already replaced.
                int tempX = JsonUtil.toInt(touchPoints.get(KEY_DOWN_X_REL) * adEntity.getWidthZoomScale(), touchPoints.get(KEY_DOWN_X_REL));
                if (tempX > 0) {
                    touchPoints.put(KEY_DOWN_X_REL, tempX);
                }
                int tempY = JsonUtil.toInt(touchPoints.get(KEY_DOWN_Y_REL) * adEntity.getHeightZoomScale(), touchPoints.get(KEY_DOWN_Y_REL));
                if (tempY > 0) {
                    touchPoints.put(KEY_DOWN_Y_REL, tempY);
                }
                tempX = JsonUtil.toInt(touchPoints.get(KEY_UP_X_REL) * adEntity.getWidthZoomScale(), touchPoints.get(KEY_UP_X_REL));
                if (tempX > 0) {
                    touchPoints.put(KEY_UP_X_REL, tempX);
                }
                tempY = JsonUtil.toInt(touchPoints.get(KEY_UP_Y_REL) * adEntity.getHeightZoomScale(), touchPoints.get(KEY_UP_Y_REL));
                if (tempY > 0) {
                    touchPoints.put(KEY_UP_Y_REL, tempY);
                }
                DspLog.info("DSP", "<DSP点击>点击广告区域, 坐标(换算后, 宽度缩放比[" + adEntity.getWidthZoomScale() + "], 高度缩放比[" + adEntity.getHeightZoomScale() + "])信息::->" + StatisticsReporter.describeTouchPoints(touchPoints));

            } catch (Throwable e) {
                DspLog.logErrorWithThrowable("DSP", "<DSP点击>按照缩放比例[" + adEntity.getWidthZoomScale() + ", " + adEntity.getHeightZoomScale() + "]换算坐标异常.", e);
            }
        }
        // Types 3 and 4 stay visible after a click; all other types are hidden before the click is
        // passed on, and touchPoints may still be null there.
        if (adEntity.getDspType() != 4
            && adEntity.getDspType() != 3) {
            hideAd();
        }
        DspAdManager3.handleAdClick(adEntity, touchPoints);
    }

    /**
     * 设置关闭广告的响应
     *
     * @param closeView 广告关闭区域
     */
    public void bindCloseListener(View closeView) {
        // Type 2 hides the close view and gets no close listener. In every other case closeView
        // must be non-null, because its listener is set without a check.
        if (adEntity != null && adEntity.getDspType() == 2) {
            // 该类型隐藏关闭按钮
            if (closeView != null) {
                closeView.setVisibility(View.GONE);
            }
            return;
        }
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A close click reports a cancel, and then hideAd reports an auto close, so both
                // events are sent.
                StatisticsReporter.reportCancel(getContext(), adEntity);
                hideAd();
            }
        });
    }

    public void onSystemDialogReceived(BroadcastReceiver context, Intent intent) {
        // 监听home键
        String action = intent != null ? intent.getAction() : null;
        // A null intent gives a null action, so nothing happens. Only the "homekey" and
        // "recentapps" reasons of a system-dialog close reach handleHomeKey; the receiver argument
        // is not used.
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason) || "recentapps".equals(reason)) { //菜单键reason是recentapps
                handleHomeKey();
            }
        }
    }

    /**
     * 处理Home键事件
     * <p>组合类型不在保留列表中时隐藏广告</p>
     */
    private void handleHomeKey() {
        DspLog.debug("DSP", "<Home>点击Home键.");
        // Requires adEntity to be set, which means showAd has run with a non-null entity.
        if (!isCloseGroupType(adEntity.getGroupType())) {
            hideAd();
        }
    }

    /** 获取上下文 */
    public Context getContext() {
        // Every view and report in this class uses the context held by the DspAdManager3
        // singleton.
        return DspAdManager3.getInstance().getContext();
    }

    /**
     * 隐藏广告
     */
    public void hideAd() {

        // Each step is null-guarded, so hideAd can run before rendering or more than once. Every
        // call still reports an auto close and sends the broadcast.
        if (channelNameTv != null) {
            channelNameTv.setVisibility(View.GONE);
        }
        if (labelBottom != null) {
            labelBottom.setVisibility(View.GONE);
        }
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
            if (adContainer.getParent() != null) {
                // 该类型同时隐藏父布局
                if (adEntity != null && adEntity.getDspType() == 4) {
                    ViewGroup adRootParent = (ViewGroup) adContainer.getParent();
                    adRootParent.setVisibility(View.GONE);
                    ViewGroup parentItem = (ViewGroup) adRootParent.getParent();
                    DspLog.error("DSP", "<DSP>广告ADView高度:" + adRootParent.getHeight()
                        + ", 新闻列表Item高度:" + parentItem.getHeight());
                }
            }
        }
        // -1 marks that no ad is on screen; showAdInLayout sets the time again on a successful
        // show.
        this.lastShowTime = -1;
        StatisticsReporter.reportAutoClose(getContext(), adEntity);
        // The root is emptied but stays attached to its parent; only destroy detaches it.
        if (rootLayout != null) {
            rootLayout.clearAnimation();
            rootLayout.clearFocus();
            rootLayout.destroyDrawingCache();
            rootLayout.removeAllViews();
        }
        // 发送关闭广播
        Intent intent = new Intent(DspConstants.DSP_CLOSE_ACTION);
        intent.putExtra("ad", false);
        getContext().getApplicationContext().sendBroadcast(intent);
    }

    /**
     * 销毁广告视图
     */
    public void destroy() {
        hideAd();
        // After this, rootLayout is null, so this instance cannot be shown again, because
        // showAdInLayout dereferences rootLayout.
        ViewUtils.removeFromParent(rootLayout);
        rootLayout = null;
    }

    public ZZAdEntity getAdEntity() {
        return adEntity;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /** Home键时不隐藏广告的组合类型 */
    private boolean isCloseGroupType(int groupType) {
        // Group types 22 and 26 keep the ad visible when the Home or recent-apps key is pressed.
        return groupType == 22
            || groupType == 26;
    }

}
