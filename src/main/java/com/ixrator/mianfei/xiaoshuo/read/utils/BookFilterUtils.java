/*
 * Filters newList against existingList for four kinds of book beans. Each method gathers the ids
 * of one bean type from existingList, then walks newList and removes, in place, the entries of
 * that type whose id is already present. It returns the same newList object; entries of other
 * types, and repeats inside newList itself, are kept.
 */
package com.ixrator.mianfei.xiaoshuo.read.utils;

import com.ixrator.app.bean.BookCityItemBean;
import com.ixrator.app.bean.BookRankItemBean;
import com.ixrator.app.bean.CategoryBookBean;
import com.ixrator.app.bean.SearchResultBean;

import java.util.ArrayList;
import java.util.List;

public class BookFilterUtils {
    /**
     * Compares by getId(), e.g. existing ids [1, 2] and new entries with ids [2, 3, 2] leave only
     * the entry with id 3.
     */
    public static List<Object> removeDuplicateCityItems(List<Object> existingList, List<Object> newList) {
        List<BookCityItemBean> tempList = new ArrayList<>();
        for (int i = 0; i < existingList.size(); i++) {
            Object object = existingList.get(i);
            if (object instanceof BookCityItemBean) {
                tempList.add((BookCityItemBean) object);
            }
        }

        // contains is a linear scan, so the cost grows with the product of the two list sizes.
        List<Long> cityItemIdList = new ArrayList<>();
        for (int i = 0; i < tempList.size(); i++) {
            cityItemIdList.add(tempList.get(i).getId());
        }

        for (int i = 0; i < newList.size(); i++) {
            Object object = newList.get(i);
            if (object instanceof BookCityItemBean) {
                if (cityItemIdList.contains(((BookCityItemBean) object).getId())) {
                    newList.remove(i);
                    // After remove(i) every later entry shifts left by one, so i steps back to
                    // check the entry that moved into slot i.
                    i--;
                }
            }
        }

        return newList;
    }

    public static List<Object> removeDuplicateRankItems(List<Object> existingList, List<Object> newList) {
        List<BookRankItemBean> tempList = new ArrayList<>();
        for (int i = 0; i < existingList.size(); i++) {
            Object object = existingList.get(i);
            if (object instanceof BookRankItemBean) {
                tempList.add((BookRankItemBean) object);
            }
        }

        // The ids are held as Objects here, but contains compares with equals, so boxed ids still
        // match by value.
        List<Object> rankItemIdList = new ArrayList<>();
        for (int i = 0; i < tempList.size(); i++) {
            rankItemIdList.add(tempList.get(i).getId());
        }

        for (int i = 0; i < newList.size(); i++) {
            Object object = newList.get(i);
            if (object instanceof BookRankItemBean) {
                if (rankItemIdList.contains(((BookRankItemBean) object).getId())) {
                    newList.remove(i);
                    i--;
                }
            }
        }

        return newList;
    }

    /**
     * Same filter for category books, keyed on getBookId() instead of getId().
     */
    public static List<Object> removeDuplicateCategoryBooks(List<Object> existingList, List<Object> newList) {
        List<CategoryBookBean> tempList = new ArrayList<>();
        for (int i = 0; i < existingList.size(); i++) {
            Object object = existingList.get(i);
            if (object instanceof CategoryBookBean) {
                tempList.add((CategoryBookBean) object);
            }
        }

        List<Long> bookIdList = new ArrayList<>();
        for (int i = 0; i < tempList.size(); i++) {
            bookIdList.add(tempList.get(i).getBookId());
        }

        for (int i = 0; i < newList.size(); i++) {
            Object object = newList.get(i);
            if (object instanceof CategoryBookBean) {
                if (bookIdList.contains(((CategoryBookBean) object).getBookId())) {
                    newList.remove(i);
                    i--;
                }
            }
        }

        return newList;
    }

    /**
     * Both lists hold only SearchResultBean, so every new entry is checked without a type test.
     */
    public static List<SearchResultBean> removeDuplicateSearchResults(List<SearchResultBean> existingList, List<SearchResultBean> newList) {
        List<Integer> bookIdList = new ArrayList<>();
        for (int i = 0; i < existingList.size(); i++) {
            bookIdList.add(existingList.get(i).getBookId());
        }

        for (int i = 0; i < newList.size(); i++) {
            SearchResultBean bean = newList.get(i);
            if (bookIdList.contains(bean.getBookId())) {
                newList.remove(i);
                i--;
            }
        }

        return newList;
    }
}
