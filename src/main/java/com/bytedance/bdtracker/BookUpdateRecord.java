/*
 * Loads every stored reading record and maps each book id to its recorded chapter in a JSON
 * object. A record that fails to be put is logged and skipped.
 */
package com.bytedance.bdtracker;

import com.teltaza.base.data.dao.BookRecordBean;
import com.teltaza.base.data.dao.DaoHelper;
import com.teltaza.base.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The chapter each book was last read at, from the reading records. */
public class BookUpdateRecord {
    public static JSONObject getChapterRecords() {
        JSONObject records = new JSONObject();
        for (BookRecordBean record : DaoHelper.session().getBookRecordBeanDao().loadAll()) {
            try {
                // If a book id appears twice, the record loaded last wins.
                records.put(record.getBookId(), record.getChapter());
            } catch (JSONException e) {
                LogUtils.e("BookUpdateRecord", record.getBookId(), e);
            }
        }
        return records;
    }
}
