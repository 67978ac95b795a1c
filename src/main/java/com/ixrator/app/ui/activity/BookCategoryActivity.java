/*
 * Shows category groups on the left and the selected group's categories on the right, both as
 * vertical lists. onCreate wires both adapters and shows loading, and the presenter answers
 * through onCategoriesLoaded with both sexes' lists. That callback keeps the list for the stored
 * sex in groups, then selects the first group. After that, a group tap swaps the right list and a
 * category tap opens CategoryBookActivity.
 */
package com.ixrator.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bytedance.bdtracker.BookCategoryPresenter;
import com.bytedance.bdtracker.CategoryAdapter;
import com.bytedance.bdtracker.GenderPrefs;
import com.bytedance.bdtracker.LeftGroupAdapter;
import com.ixrator.app.bean.BookCategoryListBean;
import com.ixrator.app.bean.BookRankCategoryBean;
import com.ixrator.app.bean.CategoryGroupBean;
import com.ixrator.app.ui.view.BookCategoryView;
import com.moduyues.freereader.R;
import com.teltaza.base.ui.activity.BaseActivity;
import com.teltaza.base.widgets.PromptLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/** The reader's sex's category groups on the left, the chosen group's categories on the right. */
public class BookCategoryActivity extends BaseActivity implements BookCategoryView {
    private final LeftGroupAdapter groupAdapter = new LeftGroupAdapter();
    private CategoryAdapter categoryAdapter;
    private PromptLayoutHelper prompt;
    private List<BookRankCategoryBean> groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_category);
        RecyclerView groupView = findViewById(R.id.rv_group);
        groupView.setLayoutManager(new LinearLayoutManager(this));
        groupView.setAdapter(groupAdapter);
        // Positions match groups because onCategoriesLoaded builds the names in the same order.
        // The listener reads categoryAdapter and groups, which are assigned later.
        groupAdapter.setOnItemClickListener((group, position) -> {
            groupAdapter.setSelectedPosition(position);
            categoryAdapter.setItems(groups.get(position).getCategories());
        });
        categoryAdapter = new CategoryAdapter(this);
        RecyclerView categoryView = findViewById(R.id.rv_category);
        categoryView.setLayoutManager(new LinearLayoutManager(this));
        categoryView.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener((category, position) -> {
            // Only items of view type 1 open a book list; taps on other types do nothing.
            if (category.getViewType() == 1) {
                startActivity(new Intent(this, CategoryBookActivity.class).putExtra("category", category));
            }
        });
        prompt = new PromptLayoutHelper(findViewById(R.id.load_prompt_layout));
        prompt.showLoading();
        // The presenter is not kept; the page waits for onCategoriesLoaded or onLoadFailed.
        new BookCategoryPresenter(this);
    }

    @Override
    public void onLoadFailed() {
        prompt.showPrompt(10, v -> {
            prompt.showLoading();
            new BookCategoryPresenter(this);
        });
    }

    @Override
    public void onCategoriesLoaded(BookCategoryListBean male, BookCategoryListBean female) {
        prompt.hide();
        // A stored sex of 2 picks the female list; any other value picks male.
        groups = (GenderPrefs.getSex() == 2 ? female : male).getItems();
        List<CategoryGroupBean> names = new ArrayList<>();
        for (BookRankCategoryBean group : groups) {
            names.add(new CategoryGroupBean(group.getName(), group.isSelected()));
        }
        groupAdapter.setItems(names);
        // The first group's categories are set directly below rather than through the tap
        // listener. This needs at least one group, since get(0) throws on an empty list.
        groupAdapter.setSelectedPositionSilently(0);
        categoryAdapter.setItems(groups.get(0).getCategories());
    }
}
