/*
 * Builds the splash ad view in one of three looks, chosen by the shared static
 * SplashConstants.style. The looks are a full-width image, a video player, or a template that
 * places an app name, title, content image, button text and a remotely configured bottom image at
 * fixed scaled positions. Each constructor sets the style first and then calls setupAd. setupAd
 * builds the children for that style, sizes this layout from adHeight and SplashConstants.mode,
 * and adds an ad label at the bottom for every look. Template positions come from 720-wide design
 * units passed through setLayoutSizes. The pause, resume, stop and isPlaying calls act only in the
 * video look.
 */
package com.ak.torch.core.loader.view.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.log.AdLogger;
import com.ak.torch.player.AdEventListener;
import com.ak.torch.player.AdMediaView;
import com.ak.torch.core.ad.AdData;
import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.RemoteConfig;

import java.io.File;
import java.net.URI;

import org.json.JSONObject;
import com.bytedance.bdtracker.ImageLoader;
import android.graphics.BitmapFactory;

public final class SplashAdLayout
        extends RelativeLayout {

    /**
     * Stays -1 unless setupAd computes it; -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so an
     * unset height fills the parent.
     */
    private int adHeight = -1;

    private ImageView imageView;

    private AdMediaView videoView;

    private String template = "";

    private int appNameTopMargin = 0;

    private int imageTopMargin = 0;

    private int imageLeftMargin = 0;

    private int imageWidth = 0;

    private int imageHeight = 0;

    private int titleTopMargin = 0;

    private int titleMaxWidth = 0;

    private int buttonTopMargin = 0;

    /**
     * Screen width divided by the 720-unit design width; it is set only for the template look and
     * applied to every template size.
     */
    private float scale = 0;

    private ImageView contentImage;

    private ImageView bottomImage;

    private String bottomImageUrl = "";

    private TextView appNameText;

    private TextView titleText;

    private TextView buttonText;

    private String appName;

    private int appNameColor = Color.parseColor("#252525");

    private int titleColor = Color.parseColor("#191919");

    private int buttonColor = Color.parseColor("#171717");

    private AdData adData;

    public SplashAdLayout(Context context, String extText, String videoUrl, AdEventListener listener, boolean mute) {
        super(context);

        // The value is static and shared; setupAd reads it right after, so it must be set before
        // that call.
        SplashConstants.style = 2;
        setupAd("", 0, 0, extText, videoUrl, listener, mute);
    }

    public SplashAdLayout(Context context, AdData adData) {
        super(context);

        boolean flag = false;
        this.adData = adData;

        // Only a non-video style 122 ad sized 720x360, 720x405 or 720x480 gets the template look;
        // every other ad falls back to the big image.
        if (adData.getAdInfo().getStyle() == 122 && !adData.getAdInfo().isVideo()) {
            JSONObject jsonObject = adData.getContentJson();
            int w = jsonObject.optInt("w");
            int h = jsonObject.optInt("h");

            if (w == 720 && h == 360 ||
                    w == 720 && h == 405 ||
                    w == 720 && h == 480) {
                flag = true;
            }
        }

        if (flag) {
            AdLogger.debug("这是一条模版广告");
            SplashConstants.style = 3;
            // Only the template look reads appName; setupAd replaces an empty name with default
            // text.
            appName = adData.getAppInfoJson().optString("app_name");
        } else {
            AdLogger.debug("这是一条大图广告");
            SplashConstants.style = 1;
        }
        JSONObject json = adData.getContentJson();
        // No listener or video URL is passed here, because the video look is built by the other
        // constructor.
        setupAd(json.optString("contentimg"), json.optInt("w"), json.optInt("h"), json.optString("ext_text"), null, null, false);
    }

    private void setupAd(final String imgUrl, int w, int h, String extTxt, String videoUrl, AdEventListener listener, boolean mute) {

        switch (SplashConstants.style) {
        case 1:
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.load(imgUrl, imageView);

            // In mode 2 the height follows the image's aspect ratio; in every other mode the image
            // fills the parent.
            if (SplashConstants.mode == 2) {
                if (w != 0) {
                    AdLogger.debug("渲染开屏非Activity w：" + w + "  h:" + h);
                    // Keeps the image's aspect ratio at width ScreenUtils.getScreenWidth(); for example, 1080 wide with
                    // w=720 and h=360 gives a height of 540. Skipped when w is 0 to avoid dividing
                    // by zero.
                    adHeight = (int) ((float) ScreenUtils.getScreenWidth() / w * h);
                    addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, adHeight);
                } else {
                    addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            } else {
                addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            break;
        case 2:
            videoView = new AdMediaView(getContext());
            videoView.setPlayMode(1);
            videoView.setMuted(mute);
            addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            videoView.setAdEventListener(listener);
            videoView.setVideoUrl(videoUrl);
            break;
        case 3:
            JSONObject jsonObject = adData.getContentJson();

            // An empty remote value falls back to "tool". A value other than tool, news or desktop
            // matches no case below and leaves every size, margin and image size at 0.
            template = RemoteConfig.getString("template", "");
            if (TextUtils.isEmpty(template)) {
                template = "tool";
            }

            int originWidth = jsonObject.optInt("w");
            int originHeight = jsonObject.optInt("h");
            scale = ScreenUtils.getScreenWidth() / 720f;
            // On a 1080-pixel-wide screen this gives scale 1.5 and adHeight 1620, the 720x1080
            // design scaled up.
            adHeight = (int) (scale * 1080f);

            // At most one of the three size blocks matches. Each block reads its own remote
            // bottom-image key, falls back to a fixed image, then sets the template's positions.
            if (originWidth == 720 && originHeight == 360) {
                bottomImageUrl = RemoteConfig.getString("720-360", "");
                if (TextUtils.isEmpty(bottomImageUrl)) {
                    bottomImageUrl = "http://img.example/t013f063705485ddf4a.png";
                }
                switch (template) {
                case "tool":
                    setLayoutSizes(170, 281, 600, 875, 72, 584, 548);
                    // Half the width gives a 2:1 box; tool on a 1080-wide screen gives 876 by 438.
                    imageHeight = imageWidth / 2;
                    break;
                case "news":
                    setLayoutSizes(180, 311, 665, 810, 40, 640, 540);
                    imageHeight = imageWidth / 2;
                    // Only the news template changes colors; tool and desktop keep the field
                    // defaults.
                    appNameColor = Color.parseColor("#f68429");
                    titleColor = Color.parseColor("#e97a22");
                    buttonColor = Color.parseColor("#171717");
                    break;
                case "desktop":
                    setLayoutSizes(140, 286, 640, 838, 58, 606, 548);
                    imageHeight = imageWidth / 2;
                    break;
                }
            }
            if (originWidth == 720 && originHeight == 405) {
                bottomImageUrl = RemoteConfig.getString("720-405", "");
                if (TextUtils.isEmpty(bottomImageUrl)) {
                    bottomImageUrl = "http://img.example/t01ac551f91e028c75a.png";
                }
                switch (template) {
                case "tool":
                    setLayoutSizes(170, 254, 615, 875, 72, 584, 548);
                    // For 405-high images the height is its own scaled design value, not derived
                    // from the width; tool on a 1080-wide screen gives 493.
                    imageHeight = (int) (scale * 329f);
                    break;
                case "news":
                    setLayoutSizes(170, 280, 670, 815, 50, 620, 540);
                    imageHeight = (int) (scale * 350f);
                    appNameColor = Color.parseColor("#f68429");
                    titleColor = Color.parseColor("#e97a22");
                    buttonColor = Color.parseColor("#171717");
                    break;
                case "desktop":
                    setLayoutSizes(140, 283, 667, 835, 60, 605, 569);
                    imageHeight = (int) (scale * 382f);
                    break;
                }
            }
            if (originWidth == 720 && originHeight == 480) {
                bottomImageUrl = RemoteConfig.getString("720-480", "");
                if (TextUtils.isEmpty(bottomImageUrl)) {
                    bottomImageUrl = "http://img.example/t01b9ee1e05aabc0c66.png";
                }
                switch (template) {
                case "tool":
                    setLayoutSizes(155, 234, 631, 875, 71, 586, 550);
                    // Integer division runs first: tool on a 1080-wide screen gives 876 / 3 * 2 =
                    // 584, a 3:2 box.
                    imageHeight = imageWidth / 3 * 2;
                    break;
                case "news":
                    setLayoutSizes(158, 255, 670, 815, 78, 570, 540);
                    imageHeight = imageWidth / 3 * 2;
                    appNameColor = Color.parseColor("#f68429");
                    titleColor = Color.parseColor("#e97a22");
                    buttonColor = Color.parseColor("#171717");
                    break;
                case "desktop":
                    setLayoutSizes(126, 254, 685, 843, 60, 604, 568);
                    imageHeight = imageWidth / 3 * 2;
                    break;
                }
            }

            jsonObject = adData.getContentJson();
            if (TextUtils.isEmpty(appName)) {
                appName = "今日热推";
            }
            String title = jsonObject.optString("title");
            String contentImg = jsonObject.optString("contentimg");
            String btnTxt = jsonObject.optString("btntext");

            appNameText = new TextView(AppContext.getContext());
            appNameText.setMaxEms(6);
            appNameText.setSingleLine();
            // Padding, like the margins, is in pixels, while setTextSize takes sp.
            appNameText.setPadding(15, 0, 15, 0);
            appNameText.setTextColor(appNameColor);
            appNameText.setTextSize(28);
            appNameText.setGravity(Gravity.CENTER);
            appNameText.setEllipsize(TextUtils.TruncateAt.END);
            appNameText.setText(appName);
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = appNameTopMargin;
            layoutParams.addRule(CENTER_HORIZONTAL);
            appNameText.setLayoutParams(layoutParams);


            titleText = new TextView(AppContext.getContext());
            titleText.setMaxEms(16);
            titleText.setMaxLines(2);
            // The width is capped at titleMaxWidth; with two lines and an end ellipsis, longer
            // titles are cut.
            titleText.setMaxWidth(titleMaxWidth);
            titleText.setTextColor(titleColor);
            titleText.setTextSize(24);
            titleText.setGravity(Gravity.LEFT);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            titleText.setText(title);
            RelativeLayout.LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams1.topMargin = titleTopMargin;
            layoutParams1.addRule(CENTER_HORIZONTAL);
            titleText.setLayoutParams(layoutParams1);


            contentImage = new ImageView(AppContext.getContext());
            // Local files are decoded directly; anything else goes through ImageLoader.
            if (contentImg.startsWith("file://")) {
                Bitmap bitmap = BitmapFactory.decodeFile(new File(URI.create(contentImg)).getAbsolutePath());
                contentImage.setImageBitmap(bitmap);
            } else {
                ImageLoader.load(contentImg, contentImage);
            }
            contentImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Unlike the texts, which are centred horizontally, the image is placed by explicit
            // top and left margins.
            RelativeLayout.LayoutParams layoutParams2 = new LayoutParams(imageWidth, imageHeight);
            layoutParams2.topMargin = imageTopMargin;
            layoutParams2.leftMargin = imageLeftMargin;
            contentImage.setLayoutParams(layoutParams2);


            buttonText = new TextView(AppContext.getContext());
            buttonText.setMaxEms(4);
            buttonText.setMaxLines(1);
            buttonText.setTextColor(buttonColor);
            buttonText.setTextSize(26);
            buttonText.setGravity(Gravity.CENTER);

            btnTxt = StringTruncator.truncate(btnTxt);
            buttonText.setText(btnTxt);
            RelativeLayout.LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams3.topMargin = buttonTopMargin;
            layoutParams3.addRule(CENTER_HORIZONTAL);
            buttonText.setLayoutParams(layoutParams3);


            bottomImage = new ImageView(AppContext.getContext());
            bottomImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // The bottom image is as tall as the whole template layout, so it covers the layout's
            // full area.
            RelativeLayout.LayoutParams layoutParams4 = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (scale * 1080f));
            bottomImage.setLayoutParams(layoutParams4);
            ImageLoader.load(bottomImageUrl, bottomImage);


            // Child order sets drawing order: the bottom image is drawn over the content image,
            // and the three texts are drawn over both.
            addView(contentImage);
            addView(bottomImage);
            addView(appNameText);
            addView(titleText);
            addView(buttonText);

            setBackgroundColor(Color.parseColor("#B2E2FC"));
            setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight));
            break;
        }


        RelativeLayout.LayoutParams params;
        // The template look always uses its scaled height. Otherwise mode 1 fills the parent, and
        // any other mode uses adHeight. adHeight is still -1, that is MATCH_PARENT, for video and
        // for images outside the mode 2 aspect path.
        if (SplashConstants.style == 3) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight);
        } else {
            if (SplashConstants.mode == 1) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight);
            }
        }
        // These params and the ALIGN_PARENT_TOP rule only take effect when the parent is a
        // RelativeLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        setLayoutParams(params);

        setId(hashCode());

        TextView adIcon = new TextView(AppContext.getContext());

        // When ext_text is present, it is appended to the label after a dash.
        if (TextUtils.isEmpty(extTxt)) {
            adIcon.setText("广告");
        } else {
            adIcon.setText("广告-" + extTxt);
        }
        adIcon.setTextColor(Color.parseColor("#FFFFFF"));
        // The label is sized in dp, so it ignores the user's font scale, unlike the other texts
        // here.
        adIcon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        adIcon.setMaxLines(1);
        adIcon.setEllipsize(TextUtils.TruncateAt.END);
        adIcon.setPadding(10, 5, 10, 5);
        // -2 is WRAP_CONTENT; with only ALIGN_PARENT_BOTTOM set, the label sits in the bottom-left
        // corner.
        RelativeLayout.LayoutParams adIconParams = new RelativeLayout.LayoutParams(-2, -2);
        adIconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adIconParams.setMargins(10, 10, 10, 10);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#B1858585"));
        drawable.setCornerRadius(5);
        adIcon.setBackgroundDrawable(drawable);

        addView(adIcon, adIconParams);
    }

    /**
     * The playback controls act only in the video look; in the other looks videoView is null and
     * these calls do nothing.
     */
    public final void pauseAd() {
        if (null != videoView) {
            videoView.pause();
        }
    }

    public final void resumeAd() {
        if (null != videoView) {
            videoView.resume();
        }
    }

    public final void stopAd() {
        if (null != videoView) {
            videoView.stopPlayback();
        }
    }

    /**
     * Returns false whenever there is no video view, so image and template ads never report
     * playing.
     */
    public final boolean isPlaying() {
        return null != videoView && videoView.getPlayState() == AdMediaView.STATE_PLAYING;
    }

    /**
     * Arguments are in 720-wide design units and are multiplied by scale, so scale must be set
     * first. For example, an app name margin of 170 on a 1080-wide screen becomes 255 pixels; the
     * casts drop fractions.
     */
    private void setLayoutSizes(int _appNameTopMargin, int _imageTopMargin, int _titleTopMargin, int _buttonTopMargin, int _imageLeftMargin, int _imageWidth, int _titleMaxWidth) {
        appNameTopMargin = (int) (scale * _appNameTopMargin);
        imageTopMargin = (int) (scale * _imageTopMargin);
        titleTopMargin = (int) (scale * _titleTopMargin);
        buttonTopMargin = (int) (scale * _buttonTopMargin);
        imageLeftMargin = (int) (scale * _imageLeftMargin);
        imageWidth = (int) (scale * _imageWidth);
        titleMaxWidth = (int) (scale * _titleMaxWidth);
    }

    /**
     * Stays empty unless the template look ran; then it holds the remote value or "tool".
     */
    public final String getTemplate() {
        return template;
    }
}
