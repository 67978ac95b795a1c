/*
 * Sends search/count a list of SearchCountBean entries and a batch number, each set through a
 * setter. The list is kept by reference, so later changes the caller makes to it show in this
 * request.
 */
package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.app.bean.SearchCountBean;
import com.ixrator.lib.base.app.http.ApiRequest;

import java.util.List;

/** Reports how often keywords were searched; the batch number marks a repeat. */
public class SearchCountReq extends ApiRequest {
    private List<SearchCountBean> searchList;
    private String batchNumber;

    @Override
    public String path() {
        return "search/count";
    }

    public void setSearchList(List<SearchCountBean> searchList) {
        this.searchList = searchList;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNumber = batchNumber;
    }
}
