/*
 * View extensions: HTML text with null treated as empty, and a visible-or-gone toggle.
 */
package com.bytedance.bdtracker

import android.text.Html
import android.view.View
import android.widget.TextView

fun TextView.setHtmlText(html: String?) {
    text = Html.fromHtml(html ?: "")
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
