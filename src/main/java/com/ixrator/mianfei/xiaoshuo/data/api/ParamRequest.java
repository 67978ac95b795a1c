/*
 * Builds one book API call and unwraps its reply. A caller names the path and result class, chains
 * setForceUpdate and addParam to fill the body, and then calls request. The returned Single runs
 * ApiCall on subscription and yields the reply's data.
 */
package com.ixrator.mianfei.xiaoshuo.data.api;

import com.ixrator.lib.base.app.http.ApiCall;
import com.ixrator.lib.base.app.http.ApiRequest;
import com.ixrator.lib.base.app.http.ApiResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * A book API call built from an API interface's method: posts {forceUpdate, params} to the path
 * and gives the reply's data, or fails when the reply is not a success.
 */
public class ParamRequest<T> extends ApiRequest {
    /**
     * Marked transient because path and type describe the call rather than its content, unlike
     * forceUpdate and params, which make up the body.
     */
    private final transient String path;
    private final transient Class<T> type;
    private boolean forceUpdate;
    private final Map<String, Object> params = new HashMap<>();

    public ParamRequest(String path, Class<T> type) {
        this.path = path;
        this.type = type;
    }

    @Override
    public String path() {
        return path;
    }

    public ParamRequest<T> setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    /**
     * A repeated key replaces the earlier value, so addParam("page", 1).addParam("page", 2) sends
     * only page 2.
     */
    public ParamRequest<T> addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * Nothing is sent until subscription, and each subscriber posts again. A reply of {status:0,
     * msg:"x"} fails the Single with IOException "x", and so does status 1 with null data.
     * Exceptions thrown by execute also reach the subscriber as errors.
     */
    public Single<T> request() {
        return Single.fromCallable(new Callable<T>() {
            @Override
            public T call() throws IOException {
                ApiResponse<T> response = new ApiCall.Builder<T>().request(ParamRequest.this).responseType(type).execute();
                if (response.status != 1 || response.data == null) {
                    throw new IOException(response.msg);
                }
                return response.data;
            }
        });
    }
}
