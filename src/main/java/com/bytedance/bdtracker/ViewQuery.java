package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.androidquery.AbstractAQuery;

/**
 * Binds AbstractAQuery's type parameter to this class; every constructor only forwards to super.
 */
public class ViewQuery extends AbstractAQuery<ViewQuery> {

  public ViewQuery(Activity activity) {
    super(activity);
  }

  public ViewQuery(Activity activity, View view) {
    super(activity, view);
  }

  public ViewQuery(View view) {
    super(view);
  }

  public ViewQuery(Context context) {
    super(context);
  }

}
