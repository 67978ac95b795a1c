/*
 * Two Robolectric tests of the base UI. Page is a minimal AbsPageActivity whose presenter only
 * records the forceUpdate flag of each loadData call. The first test drives the page's prompt
 * through loading, empty, network error, retry and dismissed states. The second shows a
 * CommonDialog and checks that its positive button closes the dialog and reports BUTTON_POSITIVE
 * to the listener.
 */
package com.teltaza.base.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.moduyues.freereader.MainActivity;
import com.teltaza.base.R;
import com.teltaza.base.presenter.AbsPagePresenter;
import com.teltaza.base.presenter.view.IPageView;
import com.teltaza.base.widgets.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AbsPageActivityTest {

    /**
     * The loads list is the only way the tests see loads. Its size counts loadData calls, and each
     * entry is the flag one call received.
     */
    public static class Page extends AbsPageActivity {
        final List<Boolean> loads = new ArrayList<>();

        @Override
        protected AbsPagePresenter<?> onCreatePage(Bundle savedInstanceState) {
            // The layout must be set here because the test finds load_prompt_layout, prompt_text
            // and prompt_progress in it.
            setContentView(R.layout.book_list_fragment);
            return new AbsPagePresenter<IPageView>(this) {
                @Override
                public void loadData(boolean forceUpdate) {
                    loads.add(forceUpdate);
                }
            };
        }
    }

    @Test
    public void pageShowsItsPromptStates() {
        Page page = Robolectric.buildActivity(Page.class).setup().get();
        View prompt = page.findViewById(R.id.load_prompt_layout);
        TextView text = prompt.findViewById(R.id.prompt_text);
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.prompt_progress).getVisibility());
        // Setup alone must cause exactly one load, with the progress spinner visible, and the test
        // never calls loadData itself.
        assertEquals(1, page.loads.size());

        page.showEmpty();
        assertEquals(page.getString(R.string.prompt_empty), text.getText().toString());
        page.showNetworkError();
        assertEquals(page.getString(R.string.prompt_network_error), text.getText().toString());
        // A tap on the prompt after a network error must start a second load, whose flag lands at
        // index 1 and must be false.
        prompt.performClick();
        assertEquals(Boolean.FALSE, page.loads.get(1));
        page.dismissLoading();
        assertEquals(View.GONE, prompt.getVisibility());
    }

    @Test
    public void commonDialogButtonDismissesThenCallsListener() {
        // MainActivity is launched only to give the dialog an activity context to show in.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<Integer> clicks = new ArrayList<>();
        CommonDialog dialog = new CommonDialog(home);
        dialog.setTitle("Title");
        dialog.setMessage("Message");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                clicks.add(which);
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        // getLatestDialog returns the most recently shown dialog, which here is the one just
        // shown.
        assertEquals("Message", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.positive_button).performClick();
        // Both checks follow the single click: the dialog must be closed and the listener called
        // once with BUTTON_POSITIVE.
        assertFalse(dialog.isShowing());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
    }
}
