/*
 * A base fragment that builds its view through onCreateContent and reports when it becomes visible
 * to the user, combining resume state with the user-visible hint. onResume, onPause and
 * setUserVisibleHint all pass through setVisibleToUser. That method calls onUserVisibleChanged
 * only when the combined value actually flips, and it flags the first flip.
 */
package com.teltaza.base.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: subclasses make their content in onCreateContent and hear when
 * the page becomes visible to the user or stops being so.
 */
public abstract class BaseFragment extends Fragment {
    private LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;
    private boolean visibleToUser;
    private boolean visibilityChanged;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // Subclasses must call setContentView here; if they don't, the previously stored
        // contentView, or null, is returned as the view.
        onCreateContent(savedInstanceState);
        return contentView;
    }

    protected abstract void onCreateContent(Bundle savedInstanceState);

    public View setContentView(int layoutResId) {
        // This uses the inflater and container captured in onCreateView. Calling it before then
        // throws a NullPointerException because the inflater is still null.
        contentView = inflater.inflate(layoutResId, container, false);
        return contentView;
    }

    public View findView(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        setVisibleToUser(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        setVisibleToUser(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before resume counts as not visible. onResume reads the hint again
        // later.
        setVisibleToUser(isResumed() && isVisibleToUser);
    }

    private void setVisibleToUser(boolean visible) {
        if (visible != visibleToUser) {
            visibleToUser = visible;
            // firstChange is true only on the first flip. Because visibleToUser starts false, that
            // first flip is always to visible.
            boolean firstChange = !visibilityChanged;
            visibilityChanged = true;
            onUserVisibleChanged(visible, firstChange);
        }
    }

    public void onUserVisibleChanged(boolean visible, boolean firstChange) {
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }
}
