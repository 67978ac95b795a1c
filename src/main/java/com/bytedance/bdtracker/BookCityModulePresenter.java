/*
 * Requests replacement content for one book-city module and passes it to a ChildChangeListener.
 * loadModule builds a comma-separated list of book ids to send as repeat ids, taken either from
 * the module's own columns or from the ids cached in BookIdCache for the module's type, and sends
 * nothing when that list is empty. updateChildIds records the books shown by one child slot in
 * that cache under the current moduleType and rebuilds idBuilder, so loadModule must run first to
 * set moduleType. Replies are observed on UiSchedulers.mainThread().
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ixrator.app.bean.BookChildColumnsBean;
import com.ixrator.app.bean.BookCityChildChangeBean;
import com.ixrator.app.bean.BookCityItemBean;
import com.ixrator.app.bean.BookCityModuleBean;
import com.ixrator.app.common.data.request.bookcity.BookCityMoreReq;
import com.ixrator.lib.base.app.http.ApiResponse;
import com.ixrator.lib.base.app.http.ApiCall;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

/**
 * 书城模块子项动态数据更新P层
 */
public class BookCityModulePresenter {
    private ChildChangeListener listener;
    private BookIdCache cache;
    /**
     * Key into the id cache for both updateChildIds and rebuildIds; it is set only by loadModule
     * and stays 0 until then.
     */
    private int moduleType;
    /**
     * Comma-separated ids with no trailing comma, e.g. 12,34,56; loadModule, collectBookIds and
     * rebuildIds each replace it with a fresh builder.
     */
    private StringBuilder idBuilder;
    private DisposableObserver subscription;

    public interface ChildChangeListener {
        void onChildChanged(BookCityChildChangeBean bean);
    }

    public BookCityModulePresenter(ChildChangeListener listener) {
        this.listener = listener;
        this.cache = BookIdCache.getInstance();
    }

    public void loadModule(BookCityModuleBean bean) {
        moduleType = bean.getType();
        if (bean.getMtType() == 0) {
            //从模块数据收集bookId
            collectBookIds(bean);
        } else {
            //从列表缓存读取
            SparseArray<List<Long>> list = cache.getIdCache().get(moduleType);
            // Reset on every call so ids from an earlier module don't carry over; with no cache
            // entry it stays empty and the empty check below stops the request.
            idBuilder = new StringBuilder();
            if (list != null) {
                // With cached slots {0: [12, 34], 2: [56]} this yields "12,34,56" once the
                // trailing comma is removed; SparseArray.valueAt walks keys in ascending order, so
                // slot order decides id order.
                for (int i = 0; i < list.size(); i++) {
                    for (Long id : list.valueAt(i)) {
                        idBuilder.append(id).append(",");
                    }
                }
                // Removes the trailing comma from the last append; the length check avoids
                // deleting from an empty builder when every cached list is empty.
                if (idBuilder.length() > 0) {
                    idBuilder.deleteCharAt(idBuilder.length() - 1);
                }
            }
        }
        // An empty id list means no request is sent and the listener is never called for this
        // module.
        if (TextUtils.isEmpty(idBuilder.toString())) return;

        BookCityMoreReq req = new BookCityMoreReq();
        req.setTag(bean.getTag());
        req.setTypeId(bean.getTypeId());
        req.setRepeatBookId(idBuilder.toString());
        req.setColumnId(bean.getId());
        subscription = new DisposableObserver<ApiResponse<BookCityChildChangeBean>>() {
            @Override
            public void onNext(ApiResponse<BookCityChildChangeBean> bookCityChildChangeBeanResult) {
                handleChildChange(bookCityChildChangeBeanResult);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            void handleChildChange(ApiResponse<BookCityChildChangeBean> result) {
                // Only status 1 with non-null data reaches the listener; any other reply is
                // dropped without notice.
                if (result.status == 1 && result.data != null) {
                    BookCityChildChangeBean bean = result.data;
                    listener.onChildChanged(bean);
                }
            }
        };
        new ApiCall.Builder<BookCityChildChangeBean>()
                .request(req)
                .responseType(BookCityChildChangeBean.class)
                .subscribeOn(WorkerSchedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(subscription);

    }

    /**
     * Replaces the cached ids for childIndex with the books in the new bean, then rebuilds
     * idBuilder from the whole module. If there is no entry for moduleType yet, one is created.
     */
    public void updateChildIds(int childIndex, BookCityChildChangeBean bean) {
        //更新idCache
        if (cache.getIdCache().get(moduleType) != null) {
            if (cache.getIdCache().get(moduleType).get(childIndex) != null) {
                cache.getIdCache().get(moduleType).remove(childIndex);
            }
        } else {
            cache.getIdCache().put(moduleType, new SparseArray<List<Long>>());
        }
        // Ids of every book across all child columns of the new bean go into one list for this
        // slot, in column order.
        List<Long> ids = new ArrayList<>();
        // A column with null books is skipped and the scan goes on with the next column.
        for (BookChildColumnsBean column : bean.getChildColumns()) {
            if (column.getBooks() == null) {
                continue;
            }
            for (BookCityItemBean book : column.getBooks()) {
                ids.add(Long.valueOf(book.getId()));
            }
        }
        // put replaces the slot's list, and rebuildIds then joins all slots of this module type,
        // so the rebuilt string covers the whole module, not just this child.
        cache.getIdCache().get(moduleType).put(childIndex, ids);
        rebuildIds();
    }

    /**
     * 收集每个模块的bookId，并拼接到idBuilder
     *
     * @param bean
     */
    void collectBookIds(BookCityModuleBean bean) {
        //收集idBuilder
        idBuilder = new StringBuilder();
        // A column with null books is skipped and collection goes on with the next column.
        for (BookChildColumnsBean childColumnsBean : bean.getChildColumns()) {
            if (childColumnsBean.getBooks() == null) continue;
            for (BookCityItemBean item : childColumnsBean.getBooks()) {
                idBuilder.append(item.getId()).append(",");
            }
        }
        if (idBuilder.length() > 0) {
            idBuilder.deleteCharAt(idBuilder.length() - 1);
        }
    }


    /**
     * 根据idCache重建idBuilder
     */
    void rebuildIds() {
        // Expects an entry for moduleType to exist; updateChildIds creates it before calling here,
        // and without it array.size() would throw a NullPointerException.
        idBuilder = new StringBuilder();
        SparseArray<List<Long>> array = cache.getIdCache().get(moduleType);
        for (int i = 0; i < array.size(); i++) {
            for (Long bookId : array.valueAt(i)) {
                idBuilder.append(bookId).append(",");
            }
        }
        if (idBuilder.length() > 0) {
            idBuilder.deleteCharAt(idBuilder.length() - 1);
        }
    }
}
