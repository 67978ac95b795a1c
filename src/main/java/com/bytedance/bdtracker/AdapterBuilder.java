package com.bytedance.bdtracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Builds a {@link ListViewAdapter} from its row classes, in order of preference. */
public class AdapterBuilder {
    private final List<Class<? extends ListViewAdapter.ItemView>> holders = new ArrayList<>();

    public AdapterBuilder addHolder(Class<? extends ListViewAdapter.ItemView> holder) {
        holders.add(holder);
        return this;
    }

    public ListViewAdapter build(Context context) {
        return new ListViewAdapter(context, holders);
    }
}
