package com.ixrator.lib.base.app.http;

/**
 * The book API's reply envelope: {"status":1,"msg":"...","data":{...}}; status 1 means success.
 */
public class ApiResponse<T> {
    public int status;
    public String msg;
    public T data;
}
