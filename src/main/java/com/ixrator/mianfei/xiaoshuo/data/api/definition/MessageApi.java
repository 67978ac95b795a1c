package com.ixrator.mianfei.xiaoshuo.data.api.definition;

import com.ixrator.mianfei.xiaoshuo.data.api.ParamRequest;
import com.ixrator.mianfei.xiaoshuo.data.bean.FeedBackMsgBean;

/** Message calls of the book API; each method's name is its path. */
public interface MessageApi {
    ParamRequest<FeedBackMsgBean> feedBackHistory();
}
