/*
 * Shows a pushed book's name with one chapter's title and text in a dialog that has a read button.
 * The setters must run before the dialog's view is created, because onCreateView reads book, title
 * and content, and it calls getBookName on book. Tapping read routes to the book with the source
 * tag and type, then closes the dialog.
 */
package com.ixrator.app.ui.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.bdtracker.ZdRouter;
import com.ixrator.mianfei.xiaoshuo.data.bean.RandomPushBean;
import com.moduyues.freereader.R;
import com.zzdm.ad.router.BaseData;

/** A pushed book with its first chapter; "read" opens the book's detail page. */
public class RandomPushBookDialog extends DialogFragment implements View.OnClickListener {
    /**
     * The source type and tag are passed to ZdRouter when read is tapped; the tag also builds the
     * BaseData.
     */
    private int sourceType;
    private String sourceTag;
    private RandomPushBean.BookBean book;
    private String content;
    private String title;

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setBook(RandomPushBean.BookBean book) {
        this.book = book;
    }

    public void setChapterContent(String content, String title) {
        this.content = content;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_random_push, container, false);
        ((TextView) view.findViewById(R.id.tv_book_name)).setText(book.getBookName());
        ((TextView) view.findViewById(R.id.tv_chapter_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        // Only the read button is wired, with the dialog itself as the listener.
        view.findViewById(R.id.btn_read).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // book must still be set here, since its id is read for the route.
        ZdRouter.navigate(getActivity(), String.valueOf(book.getBookId()), new BaseData(sourceTag), sourceTag, sourceType, "");
        dismiss();
    }
}
