/*
 * A generic BaseAdapter. The constructor builds one prototype per holder class. getItemViewType
 * returns the index of the first prototype whose accepts() is true. getView makes a new instance
 * of that prototype's class when no recycled view is given, binds the item with the shared extras
 * map, and returns the row view. Prototypes are used only for matching; rows get their own
 * instances.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list adapter whose rows are item views: each row takes the first holder class that accepts
 * its item. Extras are handed to every row.
 */
public class ListViewAdapter extends BaseAdapter {

    /** A row view; its class needs a (Context) constructor, or is an AbsItemView. */
    public interface ItemView {
        boolean accepts(Object item);

        void bind(Object item, Map<String, String> extras);
    }

    private final Context context;
    /**
     * List order sets priority, and each view type number is a holder's index in this list.
     */
    private final List<ItemView> holders = new ArrayList<>();
    private final Map<String, String> extras = new HashMap<>();
    /**
     * setData always replaces this list with its own copy.
     */
    private List<Object> data = new ArrayList<>();

    ListViewAdapter(Context context, List<Class<? extends ItemView>> holderClasses) {
        this.context = context;
        for (Class<? extends ItemView> holderClass : holderClasses) {
            holders.add(create(holderClass));
        }
    }

    private ItemView create(Class<? extends ItemView> holderClass) {
        try {
            // An AbsItemView is built with its no-arg constructor and then given the context and
            // the extras map through create.
            if (AbsItemView.class.isAssignableFrom(holderClass)) {
                AbsItemView<?> holder = (AbsItemView<?>) holderClass.getConstructor().newInstance();
                holder.create(context, extras);
                return holder;
            }
            Constructor<? extends ItemView> constructor = holderClass.getConstructor(Context.class);
            return constructor.newInstance(context);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure, such as a missing constructor, becomes an
            // IllegalArgumentException naming the class.
            throw new IllegalArgumentException(holderClass.getName(), e);
        }
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public void setData(List<Object> data) {
        // The copy means later edits to the caller's list do not change the rows; a null list
        // throws here.
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per holder class, a count that BaseAdapter requires to stay fixed once the
        // adapter is attached.
        return holders.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = data.get(position);
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).accepts(item)) {
                return i;
            }
        }
        // With holders [A, B], an item only B accepts gets type 1; an item neither accepts throws.
        throw new IllegalStateException("no holder for " + item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is used directly when it implements ItemView; otherwise its tag is cast
        // to ItemView.
        ItemView itemView = convertView == null
                ? create(holders.get(getItemViewType(position)).getClass())
                : convertView instanceof ItemView ? (ItemView) convertView : (ItemView) convertView.getTag();
        itemView.bind(data.get(position), extras);
        // AbsItemView rows return rootView(); any other ItemView must itself be a View.
        return itemView instanceof AbsItemView ? ((AbsItemView<?>) itemView).rootView() : (View) itemView;
    }
}
