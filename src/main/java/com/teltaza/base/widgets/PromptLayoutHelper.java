package com.teltaza.base.widgets;

import android.view.View;
import android.widget.TextView;

import com.teltaza.base.R;

/**
 * Shows loading, or a prompt with a code (10 network error, 11 empty), over a page, in its
 * prompt layout (layout/load_prompt: a progress view and a text).
 */
public class PromptLayoutHelper {
    private final View rootView;
    private final View progressView;
    private final TextView textView;

    public PromptLayoutHelper(View rootView) {
        this.rootView = rootView;
        progressView = rootView.findViewById(R.id.prompt_progress);
        textView = rootView.findViewById(R.id.prompt_text);
    }

    public void showLoading() {
        rootView.setVisibility(View.VISIBLE);
        rootView.setOnClickListener(null);
        progressView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }

    public void showPrompt(int code, View.OnClickListener listener) {
        rootView.setVisibility(View.VISIBLE);
        rootView.setOnClickListener(listener);
        progressView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(code == 10 ? R.string.prompt_network_error : R.string.prompt_empty);
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }
}
