/*
 * Shows one book-city module as a title, a switch button and a three-column grid of books.
 * onCreate builds the views, reads the page id and channel from the params and wires both the
 * presenter and the adapter back to this object. onSetData draws the title and the books of the
 * first child column. A switch click asks the presenter for new children, which arrive in
 * onChildChanged; that stores them, redraws through onSetData and then reports the new child ids
 * to the presenter. A book click opens the book whose id is in the clicked view's tag, and tracks
 * the click.
 */
package com.ixrator.app.ui.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.bdtracker.AbsItemView;
import com.bytedance.bdtracker.BookCityItemAdapter;
import com.bytedance.bdtracker.BookCityModulePresenter;
import com.bytedance.bdtracker.BookTracker;
import com.bytedance.bdtracker.EventTracker;
import com.bytedance.bdtracker.StringFormat;
import com.bytedance.bdtracker.ZdRouter;
import com.ixrator.app.bean.BookChildColumnsBean;
import com.ixrator.app.bean.BookCityChildChangeBean;
import com.ixrator.app.bean.BookNBean;
import com.moduyues.freereader.R;
import com.zzdm.ad.router.BaseData;

public class BookNLineView extends AbsItemView<BookNBean> implements BookCityModulePresenter.ChildChangeListener {

    private TextView titleView;
    private TextView switchView;
    private RecyclerView allList;

    private BookCityItemAdapter bookAdapter;
    private BookCityModulePresenter presenter;
    private String pageId;
    private String pageChannel;

    @Override
    public void onCreate() {
        setRootView(R.layout.book_n_line_layout);

        // With no params, both ids become empty strings and are then passed into the adapter and
        // the tracking text.
        pageId = getParams() != null ? StringFormat.parmsStr((Object) getParams().get("page_id")):"";
        pageChannel = getParams() != null ? StringFormat.parmsStr((Object) getParams().get("page_channel")):"";

        // The presenter is given this object as its ChildChangeListener, so results of loadModule
        // come back to onChildChanged.
        presenter = new BookCityModulePresenter(this);

        titleView = rootView().findViewById(R.id.module_title);
        switchView = rootView().findViewById(R.id.tv_switch);
        switchView.setOnClickListener(this);

        allList = rootView().findViewById(R.id.rv_all_list);
        allList.setHasFixedSize(true);
        allList.setNestedScrollingEnabled(false);

        final GridLayoutManager manager = new GridLayoutManager(context(), 3);
        allList.setLayoutManager(manager);
        // The adapter gets this object as its click listener, so clicks on its book views (cv,
        // tv_name, tv_read) reach the same onClick as the switch button.
        bookAdapter = new BookCityItemAdapter(context(), this,pageId,pageChannel);
        allList.setAdapter(bookAdapter);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while checkClick() is false.
        if (!checkClick()) {
            return;
        }
        long bookId;
        switch (v.getId()) {
            case R.id.cv:
            case R.id.tv_name:
            case R.id.tv_read:
                // The cast needs the clicked view's tag to hold a Long; a null tag throws
                // NullPointerException on unboxing and any other type throws ClassCastException.
                bookId = (long) v.getTag();
                /*5代表书城模块 书城id + 管理后台渠道id */
                ZdRouter.navigate(context(), String.valueOf(bookId),new BaseData("书城"),
                        "BOOKSTORE", "5 + "+ data().getBookCityModuleBean().getId()+" + " + pageChannel,999);
                // The source text sent here is built the same way as the one sent to navigate, so
                // the route and the event carry the same module and channel.
                EventTracker.trackTryRead(StringFormat.parmsStrInt(data().getBookCityModuleBean().getId(),0),
                        "5 + "+ data().getBookCityModuleBean().getId()+" + " + pageChannel);
                break;
            case R.id.tv_switch:
                // The switch button asks the presenter for another batch; the reply comes back
                // through onChildChanged(BookCityChildChangeBean).
                presenter.loadModule(data().getBookCityModuleBean());
                BookTracker.onModuleSwitch(data().getBookCityModuleBean().getId());
                EventTracker.trackBookstoreExchangeClick(StringFormat.parmsStrInt(data().getBookCityModuleBean().getId(),0));
                break;
        }
    }

    @Override
    public void onSetData(boolean initUI, boolean first, boolean modelUpdate) {
        // initUI and first are ignored; nothing is redrawn unless modelUpdate is true.
        if (modelUpdate) {
            titleView.setText(data().getBookCityModuleBean().getTitle());
            // Only the first child column is shown, so an empty child column list throws
            // IndexOutOfBoundsException, and its first element must be a BookChildColumnsBean.
            bookAdapter.setItems(((BookChildColumnsBean) data().getBookCityModuleBean().getChildColumns().get(0)).getBooks(),
                    data().getBookCityModuleBean().getId());
        }
    }

    @Override
    public void onChildChanged(BookCityChildChangeBean changeBean) {
        // The new columns must be stored before onSetData, because onSetData reads them back from
        // the module bean; passing modelUpdate as true makes the redraw happen.
        data().getBookCityModuleBean().setChildColumns(changeBean.getChildColumns());
        onSetData(false, true,  true);
        presenter.updateChildIds(Integer.valueOf(data().getBookCityModuleBean().getId()).intValue(), changeBean);
    }

}
