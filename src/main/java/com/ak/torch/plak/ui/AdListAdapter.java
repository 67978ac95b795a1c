package com.ak.torch.plak.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ak.torch.core.ad.AdItem;

import java.util.List;

/**
 * One AppItemView a list ad: shown (reportShow), and a tap on it is the ad's click, with the
 * touch points its ItemTouchListeners kept.
 */
final class AdListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<AdItem> ads;

    AdListAdapter(Activity activity, List<AdItem> ads) {
        this.activity = activity;
        this.ads = ads;
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public AdItem getItem(int position) {
        return ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AdItem ad = ads.get(position);
        final AppItemView item = new AppItemView(activity);
        item.bind(ad);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.handleClick(activity, item, item.getIconSize(), item.getButtonSize());
            }
        });
        ad.getAdConfig().reportShow(item, false, 0);
        return item;
    }
}
