package com.bytedance.bdtracker;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.teltaza.base.widgets.wheel.WheelChangeListener;

/**
 * Wheel view adapter interface.
 */
public interface WheelViewAdapter {
	/**
     * Gets items count
     * @return the count of wheel items
     */
	public int getItemsCount();
	
	/**
     * 获取Item的View
     * Get a View that displays the data at the specified position in the data set.
     * You can either create a View manually or inflate it from an XML layout file.
     *
     * @param index the position of the item within the adapter's data set of the item whose view we want.
     * @param convertView the old view to reuse or null.
     * @param parent the parent that this view will eventually be attached to.
     * @return the item view.
     */
	public View getItemView(int index, View convertView, ViewGroup parent);

    /**
     * 获取空的view
     * Get a View that displays null data at the specified position in the data set.
     * You can either create a View manually or inflate it from an XML layout file.
     *
     * @param convertView the old view to reuse or null.
     * @param parent the parent that this view will eventually be attached to.
     * @return the null view.
     */
    public View getEmptyItemView(View convertView, ViewGroup parent);
	
	/**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
	public void addDataSetObserver(DataSetObserver observer);

    public void setWheelChangeListener(WheelChangeListener listener);
	
	/**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #addDataSetObserver}.
     * @param observer the object to unregister.
     */
	public void removeDataSetObserver(DataSetObserver observer);
	
	/**
     * 获取wheelchangelistener
     * @return the wheel change listener.
     */
	public WheelChangeListener getWheelChangeListener();
}
