package com.zz.sdk.core.splash;

import com.bytedance.bdtracker.DeviceUtils;
import com.bytedance.bdtracker.ScreenScaleUtils;
import com.bytedance.bdtracker.ViewUtils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zz.sdk.core.common.dsp.ZZAdEntity;

/**
 * 开屏图文图
 * */
public class SplashImageAndTextView extends BaseSplashView {
    private ImageView iconView;
    private TextView titleView, descView;
    private LinearLayout headerLayout, textContainer;

    public SplashImageAndTextView(SplashHost host) {
        super(host);
        // The -1 is MATCH_PARENT and is used below as the button's layout width. The resize code
        // only runs when buttonMaxWidth > 0, so it skips this class.
        buttonMaxWidth = -1; // -1表示宽度为父控件宽度
        initViews();
    }

    private void initViews() {
        int padding = ScreenScaleUtils.scaleX(getContext(), 28);
        // 内容
        contentLayout = new RelativeLayout(getContext());
        contentLayout.setBackgroundColor(Color.parseColor("#FCFCFC"));
        textContainer = new LinearLayout(getContext());
        // The result of this call is discarded.
        DeviceUtils.getScreenSize(getContext());
        textContainer.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Called with false, unlike the action button's true.
        host.attachView(textContainer, contentLayout, false);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        // 头部
        headerLayout = new LinearLayout(getContext());
        GradientDrawable mGroupDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor("#2B89EC"), Color.parseColor("#26CEFF")});
        ViewUtils.setBackground(headerLayout, mGroupDrawable);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);
        headerLayout.setPadding(padding, padding, padding, padding);
        iconView = new ImageView(getContext());
        int iconSize = ScreenScaleUtils.scaleX(getContext(), 95);
        iconView.setLayoutParams(new LayoutParams(iconSize, iconSize));
        headerLayout.addView(iconView);
        titleView = new TextView(getContext());
        titleView.setMaxLines(2);
        titleView.setPadding(padding, 0, 0, 0);
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        ScreenScaleUtils.setScaledTextSize(titleView, 34);
        if(titleView.getPaint() != null) { // 设置文字加粗效果
            titleView.getPaint().setFakeBoldText(true);
        }
        headerLayout.addView(titleView);
        textContainer.addView(headerLayout);
        // 描述
        descView = new TextView(getContext());
        descView.setMaxLines(3);
        host.attachView(descView, contentLayout, false);
        descView.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        int mg = ScreenScaleUtils.scaleX(getContext(), 33);
        descView.setPadding(padding, mg, mg, padding);
        ScreenScaleUtils.setScaledTextSize(descView, 28);
        descView.setTextColor(Color.parseColor("#666666"));
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textContainer.addView(descView);
        contentLayout.addView(textContainer);
        // 操作栏
        operationLayout = new LinearLayout(getContext());
        operationLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        operationLayout.setPadding(mg, mg, mg, mg);
        operationLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // operationLayout must already exist, because the base updateActionButton hides it when
        // the button is disabled.
        initActionButton(false, Color.parseColor("#FFFFFF"), Color.parseColor("#46A3FF"), Color.parseColor("#2683E5"));
        if(actionButton.getPaint() != null) { // 设置文字加粗效果
            actionButton.getPaint().setFakeBoldText(true);
        }
        // The width of -1 makes the button span the bar.
        operationLayout.addView(actionButton, new LayoutParams(buttonMaxWidth, ScreenScaleUtils.scaleY(getContext(), 70)));
        contentLayout.addView(operationLayout);

        // Index 0 keeps the content below the close container.
        addView(contentLayout, 0);
    }

    public void bind(Bitmap bitmap, ZZAdEntity adEntity) {
        updateActionButton(adEntity);
        ViewUtils.setImageBitmap(iconView, bitmap);
        if (null != adEntity) {
            if (null != titleView) {
                titleView.setText(TextUtils.isEmpty(adEntity.getTitle()) ? "" : Html.fromHtml(adEntity.getTitle()));
            }
            if (null != descView) {
                // When the description is empty, the title is shown in its place. An entity with
                // neither gets empty text.
                String str = TextUtils.isEmpty(adEntity.getDesc()) ? adEntity.getTitle() : adEntity.getDesc();
                CharSequence content = TextUtils.isEmpty(str) ? "" : Html.fromHtml(str);
                descView.setText(content);
            }
            if (null != actionButton) {
                // This runs after updateActionButton and sets the text even when it is null or
                // empty, so it overrides the base rule of keeping the old text.
                actionButton.setText(adEntity.getActionBtnText());
            }
        }
    }

    @Override
    public void release() {
        super.release();
        ViewUtils.releaseView(iconView);
        iconView = null;
        ViewUtils.releaseView(titleView);
        titleView = null;
        if(descView != null){
            descView.setMovementMethod(null);
            ViewUtils.releaseView(descView);
            descView = null;
        }
        ViewUtils.releaseView(headerLayout);
        headerLayout = null;
        ViewUtils.releaseView(textContainer);
        textContainer = null;
    }
}
