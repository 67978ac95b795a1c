/*
 * Builds and shows the activity-mode splash on the UI thread, filling the SplashController view
 * fields that its listeners later read. It overlays a full-size RelativeLayout on the activity's
 * content view and adds an app info header and the ad layout, built for video or image. The two
 * are positioned by whether the layout has a template. Then it adds either the default countdown
 * skip view or the caller's custom view inside a corner container. Last, it registers lifecycle
 * tracking, notifies the start listener and reports the impression.
 */
package com.ak.torch.core.loader.view.splash;

import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ak.torch.core.ad.AdData;
import com.bytedance.bdtracker.AppContext;

import org.json.JSONObject;
import com.bytedance.bdtracker.DisplayUtils2;

final class InitRunnable implements Runnable {

    private SplashController controller;
    private String title;
    private String subtitle;
    private boolean isAutoPlay;
    private View customView;

    private AdData ad;

    InitRunnable(SplashController controller, String title, String subtitle, boolean isAutoPlay, View customView, AdData ad) {
        this.controller = controller;
        this.title = title;
        this.subtitle = subtitle;
        this.isAutoPlay = isAutoPlay;
        this.customView = customView;
        this.ad = ad;
    }

    @Override
    public final void run() {
        //初始化容器
        controller.container = controller.activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);
        controller.contentLayout = new RelativeLayout(AppContext.getContext());
        // Touches go to the controller, which records the down and up points and then hands the
        // event to this detector; clicks also go to the controller.
        controller.gestureDetector = new GestureDetector(AppContext.getContext(), new TapClickListener(controller.contentLayout));
        controller.contentLayout.setOnTouchListener(controller);
        controller.contentLayout.setOnClickListener(controller);
        // -1 is MATCH_PARENT for width and height, so the layout covers the whole content area.
        controller.container.addView(controller.contentLayout, -1, -1);

        //APP信息
        controller.infoView = new AppInfoHeader(AppContext.getContext(), title, subtitle);

        //初始化内容布局
        JSONObject template = controller.ad.getExtJson();
        if (controller.ad.isVideo()) {
            controller.contentView = new SplashAdLayout(controller.activityRef.get(), template.optString("ext_text"), controller.ad.getMediaInfo(), controller.playListener, isAutoPlay);
        } else {
            controller.contentView = new SplashAdLayout(AppContext.getContext(), controller.ad);
        }

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) controller.contentView.getLayoutParams();
        RelativeLayout.LayoutParams mainParams;
        // With no template the header is 100 dp tall at the bottom and the ad content sits above
        // it; with a template the header fills the space below the content view.
        if (TextUtils.isEmpty(controller.contentView.getTemplate())) {
            mainParams = new RelativeLayout.LayoutParams(-1, DisplayUtils2.dpToPx(100F));
            contentParams.addRule(RelativeLayout.ABOVE, controller.infoView.getId());
        } else {
            mainParams = new RelativeLayout.LayoutParams(-1, -1);
            mainParams.addRule(RelativeLayout.BELOW, controller.contentView.getId());
        }
        mainParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        controller.contentLayout.addView(controller.infoView, mainParams);
        controller.contentLayout.addView(controller.contentView, contentParams);
        controller.contentLayout.requestLayout();
        // Hands the content view to the click callback, which in SplashAd stores it as the view
        // that getView returns.
        if (controller.listener != null) {
            controller.listener.onViewClicked(controller.contentView);
        }

        //跳过控件
        if (customView == null) {
            if (!ad.isVideo()) {
                controller.countdownView = new CountdownSkipView(AppContext.getContext(), controller);
                controller.contentLayout.addView(controller.countdownView);
            } else {
                controller.countdownView = new CountdownSkipView(AppContext.getContext(), controller, (byte) 0);
                controller.contentLayout.addView(controller.countdownView);
            }
        } else {
            CornerContainer container = new CornerContainer(AppContext.getContext());
            // A view can have only one parent, so it is detached from any previous one before it
            // goes into the corner container.
            if (customView.getParent() != null) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            container.addView(customView);
            controller.contentLayout.addView(container);
        }

        //生命周期管理开始
        controller.activityCallback.register();
        //通知回调
        controller.splashListener.onStart();
        //通知广告显示
        if (!TextUtils.isEmpty(controller.contentView.getTemplate())) {
            controller.ad.getAdConfig().setTemplate(controller.contentView.getTemplate());
        }
        controller.ad.getAdConfig().reportShow(controller.contentLayout, false, 0);
    }
}
