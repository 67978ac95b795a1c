/*
 * The base class for a list row. create() stores the context and params, runs the subclass's
 * onCreate, which must call setRootView, and then tags the root with the row. bind() stores each
 * new item and tells onSetData what changed. accepts() matches items against the class's type
 * argument.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

/**
 * A list row built from a layout for items of type T. ListViewAdapter makes one per row with the
 * no-argument constructor and finds it again through its root view's tag.
 */
public abstract class AbsItemView<T> implements ListViewAdapter.ItemView, View.OnClickListener {
    private static final long CLICK_INTERVAL = 500;

    private Context context;
    private View rootView;
    private T data;
    private Map<String, String> params;
    private long lastClickTime;

    void create(Context context, Map<String, String> params) {
        this.context = context;
        this.params = params;
        onCreate();
        // rootView is null here unless onCreate called setRootView.
        rootView.setTag(this);
    }

    public abstract void onCreate();

    public abstract void onSetData(boolean isFirstSetData, boolean isPosChanged, boolean isDataChanged);

    public void setRootView(int layoutId) {
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View rootView() {
        return rootView;
    }

    public Context context() {
        return context;
    }

    public T data() {
        return data;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** False for a second click within CLICK_INTERVAL. */
    public boolean checkClick() {
        long now = SystemClock.elapsedRealtime();
        // A lastClickTime of 0 means no click has happened yet. For clicks at 1000 and 1300 ms,
        // the second is within 500 ms and returns false, leaving the time at 1000, so a click at
        // 1600 passes.
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    @Override
    public boolean accepts(Object item) {
        // This works only when the concrete class extends AbsItemView directly with a concrete
        // type argument, because the direct superclass's generic signature is read.
        Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return type.isInstance(item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bind(Object item, Map<String, String> extras) {
        // first is true only until an item is bound. changed compares references, so an equal but
        // new object counts as changed, while rebinding the same object does not. The position and
        // data flags both get this same value.
        boolean first = data == null;
        boolean changed = item != data;
        data = (T) item;
        params = extras;
        onSetData(first, changed, changed);
    }
}
