/*
 * Shows short Android toasts, either always or only while DspLogger.debugEnabled is set.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

	public static void showIfDebug(Context mContext, String msg) {
		if(DspLogger.debugEnabled)
			showToast(mContext, msg);
	}

	public static void showToast(Context mContext, String msg) {
		// Logs the request first, even when the toast is then skipped for a null context or an
		// empty message.
		DspLogger.error(DspLogger.TAG_EMPTY, "" + mContext + "" + msg);
		if(null != mContext && !TextUtils.isEmpty(msg))
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}
}
