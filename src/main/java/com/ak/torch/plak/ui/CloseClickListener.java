/*
 * Closes the page by finishing its host activity when the close button is clicked.
 */
package com.ak.torch.plak.ui;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private InstalledPage page;

    CloseClickListener(InstalledPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.getActivity().finish();
    }
}
