/*
 * Fetches one feed ad through AdApi's loader and shows it as a full-width image banner in a
 * container supplied by the caller, reporting each outcome to an AdManager2.AdListener. show()
 * creates the loader once and starts a single-ad load. The loader's success callback passes the
 * list to renderAd, which takes the first item, finds an image URL in its JSON, inflates the
 * banner layout and loads the image with Picasso. The fields ad, downPoint and upPoint are shared
 * by the image, touch and click callbacks, so a click report carries the last recorded touch
 * points. destroy() releases the loader, reports the current ad closed and clears the references
 * the other methods use.
 */
package com.bytedance.bdtracker;

import com.ak.torch.core.ad.AdItem;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.moduyues.freereader.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ad360BannerView {
    private Activity activity;
    private ViewGroup container;
    private AdManager2.AdListener listener;
    private String appId;
    private String posId;
    private AdItem ad;
    private AdSpace2 request;
    private AdLoaderBuilder loader;
    /**
     * The smaller screen dimension is used as the banner width in both orientations, e.g.
     * 1080x1920 and 1920x1080 both give 1080. It stays 0 if the constructor's try block fails.
     */
    private int screenSize;
    /**
     * The press and release points are written by the touch listener and read by the click
     * listener, which hands them to reportClick.
     */
    private Point upPoint;
    private Point downPoint;

    public Ad360BannerView(Activity activity,
                           String appId,
                           String posId,
                           ViewGroup container,
                           AdManager2.AdListener listener) {

        super();

        // 保存相关的必要参数
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
        this.listener = listener;

        // A failure here is only logged and the object is still built, with screenSize 0 and
        // request null.
        try {
            // 记录下屏幕的宽度
            int[] screen = DeviceInfoUtils.getScreenSize(activity.getApplicationContext());
            screenSize = Math.min(screen[0], screen[1]);
            request = new AdSpace2(posId);
        } catch (Throwable t) {
            Logger.error("<横幅>初始化360广告接口异常:{}", t);
        }
    }

    public void show() {
        Logger.info("<横幅>调用展示360广告接口:{}, {}", appId, posId);

        // The loader is built only on the first show() and then reused. Each call starts a new
        // single-ad load, and its result replaces the ad being shown.
        if (loader == null) {
            loader = AdApi.createFeedLoader(activity, new ResultCallback<List<AdItem>>() {
                @Override
                public void onSuccess(List<AdItem> ads) {
                    Logger.info("<横幅>加载360广告完成:{}", ads != null ? ads.size() : "NULL");
                    renderAd(ads);
                }

                @Override
                public void onError(int code, String message) {
                    Logger.error("<横幅>加载360广告失败:{}, {}", code, message);
                    if (listener != null) listener.onAdFailed(code, message);
                    // After a load error the whole object is torn down, listener included, so the
                    // caller gets no further callbacks from it.
                    destroy();
                }
            }, request);
        }
        loader.load(AdLoaderBuilder.MODE_SINGLE);
    }

    private void renderAd(List<AdItem> ads) {
        // 表示没有广告可以展示
        if (ads == null || ads.isEmpty() || container == null) {
            Logger.error("<横幅>创建360广告View失败, 广告信息:{}, 广告容器:{}", ads, container);
            if (listener != null) listener.onAdFailed(-1, "ads is empty");
            return;
        }

        // 取出广告对象
        if (ad != null) ad.getAdConfig().reportClose(0);
        ad = ads.get(0);
        // 然后获取广告信息
        JSONObject json = ad.getAdConfig().getJsonObject();
        Logger.info("<横幅>挑选到要展示的360广告信息:{}", json);
        // 获取广告的图片信息
        String imgUrl = json.optString("contentimg", "");
        if (TextUtils.isEmpty(imgUrl)) {
            String key = "imgs";
            JSONArray imgs = json.has(key) ? json.optJSONArray(key) : null;
            if (imgs != null && imgs.length() > 0) {
                JSONObject img = imgs.optJSONObject(0);
                // A first entry that is not a JSON object makes imgUrl null, and TextUtils.isEmpty
                // treats null the same as empty.
                imgUrl = img != null ? img.optString("url", "") : null;
                Logger.info("<横幅>从多图中获取第一张图片作为360广告图片:{}", imgUrl);
            }
        }
        // 如果图片地址为空, 则不展示
        if (TextUtils.isEmpty(imgUrl)) {
            Logger.error("<横幅>360广告图片链接为空, 不展示.");
            if (listener != null) listener.onAdFailed(-1, "image is empty");
            return;
        }

        // 通知调用方成功加载了广告
        if (listener != null) listener.onAdLoaded("SDK_0004");

        // 构建自定义的AdView
        LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so the layout params set below decide its size.
        final View view = inflater.inflate(R.layout.sdk_banner_layout, null, false);
        // 添加到容器中
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);
        // 按广告图片宽高比计算View高度
        int w = json.optInt("w", 0);
        int h = json.optInt("h", 0);
        // The height keeps the image ratio at full width, e.g. screenSize 1080, w 640, h 100 gives
        // 168. A missing w or h lets the height wrap the image.
        int viewHeight = (w > 0 && h > 0) ? (int) ((float) screenSize / (float) w * h) : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(new RelativeLayout.LayoutParams(screenSize, viewHeight));

        // 获取广告图片
        ImageView imageView = (ImageView) view.findViewById(R.id.ad_img);
        // 加载广告图片
        RequestCreator creator = Picasso.with(activity.getApplicationContext()).load(Uri.parse(imgUrl));
        // WRAP_CONTENT is negative, so in that case, or when screenSize is 0, no resize is asked
        // for and Picasso keeps the image's own size.
        if (screenSize > 0 && viewHeight > 0)
            creator.resize(screenSize, viewHeight);

        creator.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                Logger.info("<横幅>加载360广告图片成功.");
                // The show is reported only after the image is displayed, never on a failed image.
                if (ad != null) ad.getAdConfig().reportShow(view, true, 0);
                if (listener != null) listener.onAdReady(view);
            }

            @Override
            public void onError() {
                Logger.error("<橫幅>加载360广告图片失败.");
                if (listener != null) listener.onAdError(-1, "load image error");
                // The failed banner is taken out of the container before destroy() clears the
                // container reference.
                if (container != null) container.removeView(view);
                destroy();
            }
        });

        // 绑定广告关闭按钮
        ImageView closeButton = (ImageView) view.findViewById(R.id.ad_close_btn);
        // The order matters here because destroy() nulls both container and listener.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.error("<橫幅>点击关闭360广告.");
                // 先移除容器中的所有View
                if (container != null) container.removeAllViews();
                if (listener != null) listener.onAdDismissed();
                // 然后销毁
                destroy();
            }
        });

        // 绑定广告触摸和点击事件
        bindClickListeners(view);
    }

    private void bindClickListeners(final View view) {
        // 绑定触摸事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    downPoint = new Point((int) event.getX(), (int) event.getY());
                else if (event.getAction() == MotionEvent.ACTION_UP)
                    upPoint = new Point((int) event.getX(), (int) event.getY());
                // Returning false lets the event go on to the view's click handling, so onClick
                // still fires after the points are recorded.
                return false;
            }
        });
        // 绑定广告点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打印下点击的信息
                Logger.info("<横幅>360广告点击:{}, {}, {}, {}",
                        downPoint != null ? downPoint.x : "NULL",
                        downPoint != null ? downPoint.y : "NULL",
                        upPoint != null ? upPoint.x : "NULL",
                        upPoint != null ? upPoint.y : "NULL"
                );
                // Either point may be null if no touch reached the view first. Points from an
                // earlier touch stay in place until new ones overwrite them.
                if (ad != null) ad.getAdConfig().reportClick(activity, view, downPoint, upPoint);
                if (listener != null) listener.onClick(v);
            }
        });
    }

    /**
     * A second call finds loader and ad already null, sends no extra close report and just clears
     * the fields again.
     */
    public void destroy() {
        Logger.error("<横幅>360广告被销毁了");
        request = null;
        if (loader != null) {
            loader.release();
            loader = null;
        }
        if (ad != null) {
            ad.getAdConfig().reportClose(0);
            ad = null;
        }
        upPoint = null;
        downPoint = null;
        activity = null;
        appId = null;
        container = null;
        listener = null;
    }
}
