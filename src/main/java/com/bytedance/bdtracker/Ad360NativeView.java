/*
 * Fetches one feed ad through AdApi's loader and shows it as a native card in a container supplied
 * by the caller: title, description and one large image inset from both screen edges. load()
 * creates the loader once and starts a single-ad load. On success renderAd picks the first item,
 * resolves an image URL from its JSON, fills the inflated layout and loads the image with Picasso.
 * The fields ad, downPoint and upPoint are shared by the image, touch and click callbacks. A load
 * error only notifies the listener, while an image error, the close button and destroy() all
 * release the loader and report the ad closed.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.moduyues.freereader.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ad360NativeView {
    private Activity activity;
    private ViewGroup container;
    private AdManager2.AdListener listener;
    private String appId;
    private String posId;
    private AdItem ad;
    private AdSpace2 request;
    private AdLoaderBuilder loader;
    private int screenSize;
    private Point upPoint;
    private Point downPoint;

    public Ad360NativeView(Activity activity,
            String appId,
            String posId,
            ViewGroup container,
            AdManager2.AdListener listener) {
        super();
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
        this.listener = listener;
        // 记录下屏幕的宽度
        int[] screen = DeviceInfoUtils.getScreenSize(activity.getApplicationContext());
        screenSize = Math.min(screen[0], screen[1]);
        request = new AdSpace2(posId);
    }

    public void load() {
        Logger.info("<信息流>加载360广告开始:{}, {}", appId, posId);

        // The loader is built only on the first load() and reused afterwards. Each call fetches a
        // new single ad that replaces the current one.
        if (loader == null) {
            loader = AdApi.createFeedLoader(activity, new ResultCallback<List<AdItem>>() {
                @Override
                public void onSuccess(List<AdItem> ads) {
                    Logger.info("<信息流>加载360广告完成:{}", ads != null ? ads.size() : "NULL");
                    renderAd(ads);
                }

                @Override
                public void onError(int code, String message) {
                    Logger.error("<信息流>加载360广告失败:{}, {}", code, message);
                    // A load error only notifies the listener. The loader and fields stay in
                    // place, so load() can be called again.
                    if (listener != null) listener.onAdFailed(code, message);
                }
            }, request);
        }
        loader.load(AdLoaderBuilder.MODE_SINGLE);
    }

    private void renderAd(List<AdItem> ads) {
        // 表示没有广告可以展示
        if (ads == null || ads.isEmpty() || container == null) {
            Logger.error("<信息流>创建360广告View失败, 广告信息:{}, 广告容器:{}", ads, container);
            if (listener != null) listener.onAdFailed(-1, "ads is empty");
            return;
        }

        // 取出广告对象
        if (ad != null) ad.getAdConfig().reportClose(0);
        ad = ads.get(0);
        // 然后获取广告信息
        JSONObject json = ad.getAdConfig().getJsonObject();
        Logger.info("<信息流>挑选到要展示的360广告信息:{}", json);
        // 获取广告的图片信息
        String imgUrl = json.optString("contentimg", "");
        if (TextUtils.isEmpty(imgUrl)) {
            String key = "imgs";
            JSONArray imgs = json.has(key) ? json.optJSONArray(key) : null;
            if (imgs != null && imgs.length() > 0) {
                JSONObject img = imgs.optJSONObject(0);
                imgUrl = img != null ? img.optString("url", "") : null;
                Logger.info("<信息流>从多图中获取第一张图片作为360广告图片:{}", imgUrl);
            }
        }
        // 如果图片地址为空, 则不展示
        if (TextUtils.isEmpty(imgUrl)) {
            Logger.error("<信息流>360广告图片链接为空, 不展示.");
            if (listener != null) listener.onAdFailed(-1, "image is empty");
            return;
        }

        // 通知调用方成功加载了广告
        if (listener != null) listener.onAdLoaded("SDK_0004");

        // 构建自定义的AdView
        LayoutInflater inflater = (LayoutInflater)activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with no parent lets the layout params set below decide the sizes.
        final View view = inflater.inflate(R.layout.sdk_native_layout, null, false);
        // 添加到容器中
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);

        // 获取标题和描述文本框
        TextView titleTV = (TextView) view.findViewById(R.id.ad_title_textview);
        TextView descTV = (TextView) view.findViewById(R.id.ad_desc_textview);
        // 设定标题和描述
        titleTV.setText(json.optString("title", ""));
        // Missing title or desc fields fall back to empty text.
        descTV.setText(json.optString("desc", ""));

        // 广告图片的原始宽高
        int w = json.optInt("w", 0);
        // The image width is screenSize minus the scaled 17 taken off each side. For example, if
        // scaleWidth returns 51 on a 1080 screen, imgW is 1080 - 102 = 978. Both the big-image
        // area and the image view get the same imgW by imgH size.
        int h = json.optInt("h", 0);

        // 左右各移动17DP像素
        int imgW = screenSize - ScreenAdapter.scaleWidth(activity.getApplicationContext(), 17) * 2;
        // The height keeps the image ratio, e.g. imgW 978, w 690, h 388 gives 549. A missing w or
        // h lets the height wrap the image.
        int imgH = (w > 0 && h > 0) ? (int) ((float) imgW / (float) w * h) : ViewGroup.LayoutParams.WRAP_CONTENT;

        // 获取到大图区域
        ((RelativeLayout) view.findViewById(R.id.ad_big_image_layout)).setLayoutParams(new LinearLayout.LayoutParams(imgW, imgH));
        // 获取广告图片
        ImageView imageView = (ImageView) view.findViewById(R.id.ad_big_imageview);
        // 设定图片尺寸和上边距
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(imgW, imgH);
        // The top margin is 15, scaled the same way as the side inset.
        param.setMargins(0, ScreenAdapter.scaleWidth(activity.getApplicationContext(), 15), 0, 0);
        imageView.setLayoutParams(param);

        // 加载广告图片
        RequestCreator creator = Picasso.with(activity.getApplicationContext()).load(Uri.parse(imgUrl));
        // When w or h is missing, imgH is WRAP_CONTENT, which is negative, so no resize is asked
        // for and Picasso keeps the image's own size.
        if (imgW > 0 && imgH > 0)
            creator.resize(imgW, imgH);

        creator.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                Logger.info("<信息流>加载360广告图片成功.");
                // The show is reported only after the image is displayed, never on a failed image.
                if (ad != null) ad.getAdConfig().reportShow(view, true, 0);
                if (listener != null) listener.onAdReady(view);
            }

            @Override
            public void onError() {
                Logger.error("<信息流>加载360广告图片失败.");
                if (listener != null) listener.onAdError(-1, "load image error");
                // An image error releases the loader, reports the ad closed and drops the
                // listener, so no onAdReady follows.
                destroy();
            }
        });

        // 绑定广告关闭按钮
        ImageView closeButton = (ImageView) view.findViewById(R.id.ad_close_btn);
        // Clearing the container and notifying the listener must come first, because destroy()
        // nulls both references.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.error("<信息流>点击关闭360广告.");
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
                // Returning false passes the event on, so the click listener below still runs
                // after the points are stored.
                return false;
            }
        });
        // 绑定广告点击事件
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打印下点击的信息
                Logger.info("<信息流>360广告点击:{}, {}, {}, {}",
                        downPoint != null ? downPoint.x : "NULL",
                        downPoint != null ? downPoint.y : "NULL",
                        upPoint != null ? upPoint.x : "NULL",
                        upPoint != null ? upPoint.y : "NULL"
                );
                // Either point may be null if no touch reached the view first. Otherwise they hold
                // the latest press and release.
                if (ad != null) ad.getAdConfig().reportClick(activity, view, downPoint, upPoint);
                if (listener != null) listener.onClick(v);
            }
        });
    }

    /**
     * A second call finds loader and ad already null, skips the close report and only clears the
     * fields again.
     */
    public void destroy() {
        Logger.error("<信息流>360广告被销毁了");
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
