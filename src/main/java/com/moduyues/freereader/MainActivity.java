package com.moduyues.freereader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.bdtracker.RandomPushController;
import com.ixrator.app.ui.activity.BookBagActivity;
import com.ixrator.app.ui.activity.BookCategoryActivity;
import com.ixrator.app.ui.activity.BookCityActivity;
import com.ixrator.app.ui.activity.BookListActivity;
import com.ixrator.app.ui.activity.BookMoreActivity;
import com.ixrator.app.ui.activity.BookNewActivity;
import com.ixrator.app.ui.activity.BookRankActivity;
import com.ixrator.app.ui.activity.StartGuideActivity;
import com.ixrator.app.ui.activity.BookShelfActivity;
import com.ixrator.app.ui.activity.SearchActivity;
import com.ixrator.app.ui.activity.SplashScreenActivity;
import com.ixrator.app.ui.news.NewsActivity;
import com.ixrator.mianfei.xiaoshuo.book.ui.list.SelectedActivity;
import com.ixrator.mianfei.xiaoshuo.mine.ui.FeedActivity;
import com.teltaza.base.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: starts the splash for its REQUEST_CODE; under it, a plain home with one entry per
 * top-level screen, and one that pushes a random book (the code names no place for it). The home
 * shows once the splash finishes.
 */
public class MainActivity extends BaseActivity {
    private final List<String> titles = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView list = findViewById(R.id.home_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (intents.get(position) == null) {
                    new RandomPushController(MainActivity.this, getSupportFragmentManager(), 0, "home").requestRandomPush(0);
                } else {
                    startActivity(intents.get(position));
                }
            }
        });
        addEntry(getString(R.string.entrances_new), new Intent(this, BookListActivity.class).putExtra("data_key", "male")
                .putExtra("type", 1).putExtra("chan", 1).putExtra("curr_page_id", "book_city_new_book")
                .putExtra("page_channel", "1").putExtra("adSite", 0));
        addEntry(getString(R.string.entrance_book_city), new Intent(this, BookCityActivity.class).putExtra("page_channel", "1"));
        addEntry(getString(R.string.entrance_ranks), new Intent(this, BookRankActivity.class).putExtra("rankId", 9001L)
                .putExtra("rankFrequency", "1"));
        addEntry(getString(R.string.entrance_column_more), new Intent(this, BookMoreActivity.class).putExtra("columnId", "101")
                .putExtra("tag", "Fantasy").putExtra("typeId", "1").putExtra("repeatBookId", ""));
        addEntry(getString(R.string.entrance_new_books), new Intent(this, BookNewActivity.class));
        addEntry(getString(R.string.entrance_categories), new Intent(this, BookCategoryActivity.class));
        addEntry(getString(R.string.entrance_start_guide), new Intent(this, StartGuideActivity.class));
        addEntry(getString(R.string.entrance_bag_complete), new Intent(this, BookBagActivity.class));
        addEntry(getString(R.string.entrance_selected), new Intent(this, SelectedActivity.class).putExtra("type", 2).putExtra("chan", 1));
        addEntry(getString(R.string.entrances_shelf), new Intent(this, BookShelfActivity.class));
        addEntry(getString(R.string.entrance_random_push), null);
        addEntry(getString(R.string.search_entry), new Intent(this, SearchActivity.class));
        addEntry(getString(R.string.feed_entry), new Intent(this, FeedActivity.class));
        addEntry(getString(R.string.entrance_news), new Intent(this, NewsActivity.class));
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, SplashScreenActivity.class), SplashScreenActivity.REQUEST_CODE);
        }
    }

    private void addEntry(String title, Intent intent) {
        titles.add(title);
        intents.add(intent);
    }
}
