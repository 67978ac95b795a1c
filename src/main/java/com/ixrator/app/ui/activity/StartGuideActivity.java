/*
 * Shows the categories for the reader's stored sex as a three-column grid of check boxes, and
 * keeps the ids the reader ticks. onCreate restores the saved ids into picked, sets up the grid
 * and a loading prompt, then constructs BookCategoryPresenter with this view. Results come back
 * through onCategoriesLoaded or onLoadFailed. Each tap in onClassifyClick toggles its box, updates
 * picked and rewrites the whole comma-joined list to preferences, so picked and the stored string
 * stay in step.
 */
package com.ixrator.app.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.bytedance.bdtracker.BookCategoryPresenter;
import com.bytedance.bdtracker.ClassifyAdapter;
import com.bytedance.bdtracker.GenderPrefs;
import com.ixrator.app.bean.BookCategoryListBean;
import com.ixrator.app.bean.BookRankCategoryBean;
import com.ixrator.app.ui.view.BookCategoryView;
import com.moduyues.freereader.R;
import com.teltaza.base.data.bean.CategoryBean;
import com.teltaza.base.ui.activity.BaseActivity;
import com.teltaza.base.widgets.PromptLayoutHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start guide: the reader's sex's categories to tick; the ticked ids are kept. */
public class StartGuideActivity extends BaseActivity implements BookCategoryView, ClassifyAdapter.OnClassifyClickListener {
    /**
     * Preference key for the ticked ids, kept as one comma-joined string such as "3,7".
     */
    private static final String KEY_IDS = "classify_ids";
    private SharedPreferences prefs;
    /**
     * Ids the reader has ticked, in tap order. The list is handed to the adapter so that restored
     * picks show as checked.
     */
    private final List<String> picked = new ArrayList<>();
    private ClassifyAdapter adapter;
    private PromptLayoutHelper prompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_guide);
        prefs = getSharedPreferences("start_guide", MODE_PRIVATE);
        String ids = prefs.getString(KEY_IDS, "");
        // The guard matters: splitting an empty string yields one empty element, which would then
        // be taken as an id.
        if (!ids.isEmpty()) {
            picked.addAll(Arrays.asList(ids.split(",")));
        }
        // The adapter starts with no categories; setCategories fills it once the load succeeds.
        adapter = new ClassifyAdapter(this, null);
        adapter.setClickListener(this);
        RecyclerView classifyView = findViewById(R.id.rv_classify);
        classifyView.setLayoutManager(new GridLayoutManager(this, 3));
        classifyView.setAdapter(adapter);
        prompt = new PromptLayoutHelper(findViewById(R.id.load_prompt_layout));
        prompt.showLoading();
        new BookCategoryPresenter(this);
    }

    @Override
    public void onLoadFailed() {
        // A failed load shows the code-10 prompt, and its action retries by building a fresh
        // presenter.
        prompt.showPrompt(10, v -> {
            prompt.showLoading();
            new BookCategoryPresenter(this);
        });
    }

    @Override
    public void onCategoriesLoaded(BookCategoryListBean male, BookCategoryListBean female) {
        prompt.hide();
        List<CategoryBean> categories = new ArrayList<>();
        // A stored sex of 2 selects the female list; any other value falls back to the male list.
        for (BookRankCategoryBean group : (GenderPrefs.getSex() == 2 ? female : male).getItems()) {
            for (CategoryBean category : group.getCategories()) {
                // Only categories of view type 1 are offered; the rest of each group is skipped.
                if (category.getViewType() == 1) {
                    categories.add(category);
                }
            }
        }
        adapter.setCategories(categories, picked);
    }

    @Override
    public void onClassifyClick(int position, CheckBox checkBox) {
        // The box is toggled first, so isChecked below reads the new state.
        checkBox.toggle();
        String id = adapter.getCategory(position).getId();
        if (checkBox.isChecked()) {
            picked.add(id);
        } else {
            // With a String argument this is remove(Object), so it drops the first equal id rather
            // than an index.
            picked.remove(id);
        }
        // apply writes in the background. An empty pick list stores "", which onCreate then treats
        // as nothing picked.
        prefs.edit().putString(KEY_IDS, TextUtils.join(",", picked)).apply();
    }
}
