/*
 * Asks bookcity/index for the book-city page; it carries no parameters of its own.
 */
package com.ixrator.app.common.data.request.bookcity;

import com.ixrator.lib.base.app.http.ApiRequest;

/** The book-city page. */
public class BookCityReq extends ApiRequest {
    @Override
    public String path() {
        return "bookcity/index";
    }
}
