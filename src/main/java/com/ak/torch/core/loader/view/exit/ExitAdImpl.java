package com.ak.torch.core.loader.view.exit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ak.torch.core.ad.AdData;
import com.bytedance.bdtracker.AdSpace2;
import com.bytedance.bdtracker.BannerAdImpl;
import com.bytedance.bdtracker.RetryCancelListener;

/**
 * AdApi.createExitView: the space's image ad in an exit dialog; "退出" ends it (listener onFinish
 * with the ad's key), "取消" cancels the exit (onCancel).
 */
public final class ExitAdImpl extends BannerAdImpl implements ExitAdView {
    private final RetryCancelListener exitListener;

    public ExitAdImpl(Context context, AdSpace2 space, RetryCancelListener listener) {
        super((Activity) context, space, listener, null);
        this.exitListener = listener;
    }

    @Override
    protected void place(View image, final AdData ad) {
        new AlertDialog.Builder(activity).setView(image)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ad.getAdConfig().reportClose(0);
                        exitListener.onFinish(ad.getAdConfig().getKey());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.onCancel();
                    }
                }).show();
    }
}
