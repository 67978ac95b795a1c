package com.ixrator.app.ui.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdtracker.ayi;
import com.bytedance.bdtracker.azt;
import com.bytedance.bdtracker.bba;
import com.bytedance.bdtracker.bce;
import com.bytedance.bdtracker.beg;
import com.bytedance.bdtracker.beh;
import com.bytedance.bdtracker.brb;
import com.ixrator.app.bean.BookChildColumnsBean;
import com.ixrator.app.bean.BookCityChildChangeBean;
import com.ixrator.app.bean.BookNBean;
import com.moduyues.freereader.R;
import com.zzdm.ad.router.BaseData;

public class BookNLineView extends brb<BookNBean> implements ayi.a {

    private TextView titleView;
    private TextView switchView;
    private RecyclerView allList;

    private azt bookAdapter;
    private ayi presenter;
    private String pageId;
    private String pageChannel;

    @Override
    public void a() {
        f(R.layout.book_n_line_layout);

        // With no k(), both ids become empty strings and are then passed into the adapter and the
        // tracking text.
        pageId = k() != null ? bba.a((Object) k().a("page_id")):"";
        pageChannel = k() != null ? bba.a((Object) k().a("page_channel")):"";

        presenter = new ayi(this);

        titleView = a_4.findViewById(R.id.module_title);
        switchView = a_4.findViewById(R.id.tv_switch);
        // The view is the click listener both for the switch button and for the book cells, which
        // the adapter gets via this.
        switchView.setOnClickListener(this);

        allList = a_4.findViewById(R.id.rv_all_list);
        allList.setHasFixedSize(true);
        allList.setNestedScrollingEnabled(false);

        final GridLayoutManager manager = new GridLayoutManager(b, 3);
        allList.setLayoutManager(manager);
        bookAdapter = new azt(b, this,pageId,pageChannel);
        allList.setAdapter(bookAdapter);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while l() is false.
        if (!l()) {
            return;
        }
        long bookId;
        switch (v.getId()) {
            case R.id.cv:
            case R.id.tv_name:
            case R.id.tv_read:
                // Book cells carry their book id as a long tag; any other tag type throws here.
                bookId = (long) v.getTag();
                /*5代表书城模块 书城id + 管理后台渠道id */
                bce.a_4.a(b, String.valueOf(bookId),new BaseData("书城"),
                        "BOOKSTORE", "5 + "+ c_3.getBookCityModuleBean().getId()+" + " + pageChannel,999);
                // Tracking uses the same "5 + module id + channel" text as the open call above.
                beg.f(bba.a(c_3.getBookCityModuleBean().getId(),0),
                        "5 + "+ c_3.getBookCityModuleBean().getId()+" + " + pageChannel);
                break;
            case R.id.tv_switch:
                // The switch button asks the presenter for another batch; the reply comes back
                // through a(BookCityChildChangeBean).
                presenter.a(c_3.getBookCityModuleBean());
                beh.a(c_3.getBookCityModuleBean().getId());
                beg.e(bba.a(c_3.getBookCityModuleBean().getId(),0));
                break;
        }
    }

    @Override
    public void a(boolean initUI, boolean first, boolean modelUpdate) {
        if (modelUpdate) {
            titleView.setText(c_3.getBookCityModuleBean().getTitle());
            // Only the first child column is shown; an empty child column list throws here.
            bookAdapter.a(((BookChildColumnsBean) c_3.getBookCityModuleBean().getChildColumns().get(0)).getBooks(),
                    c_3.getBookCityModuleBean().getId());
        }
    }

    @Override
    public void a(BookCityChildChangeBean changeBean) {
        // The new columns replace the module's own, so later redraws and switches use this batch.
        c_3.getBookCityModuleBean().setChildColumns(changeBean.getChildColumns());
        // modelUpdate is true, which makes the title and book list redraw from the new columns.
        a(false, true,  true);
        presenter.a(Integer.valueOf(c_3.getBookCityModuleBean().getId()).intValue(), changeBean);
    }

}
