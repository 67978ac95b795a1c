/*
 * Checks that removeDuplicateCityItems drops page books whose ids already appear in the shown
 * list, while keeping items that are not books. Books are built from JSON that holds only an id.
 */
package com.ixrator.mianfei.xiaoshuo.read.utils;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.ixrator.app.bean.BookCityItemBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookFilterUtilsTest {
    private static BookCityItemBean book(long id) {
        return new Gson().fromJson("{\"id\":" + id + "}", BookCityItemBean.class);
    }

    @Test
    public void dropsEveryRepeatIncludingConsecutiveOnesAndKeepsOtherItems() {
        List<Object> shown = new ArrayList<>(Arrays.<Object>asList(book(1), book(2)));
        List<Object> page = new ArrayList<>(Arrays.<Object>asList(book(2), book(1), book(3), "row"));
        // Ids 2 and 1 are already shown, so from the page only book 3 and the string "row" remain,
        // in page order.
        List<Object> kept = BookFilterUtils.removeDuplicateCityItems(shown, page);
        assertEquals(2, kept.size());
        assertEquals(3L, ((BookCityItemBean) kept.get(0)).getId());
        assertEquals("row", kept.get(1));
    }
}
