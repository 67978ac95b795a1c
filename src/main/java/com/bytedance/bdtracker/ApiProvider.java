package com.bytedance.bdtracker;

import com.ixrator.mianfei.xiaoshuo.data.api.definition.MessageApi;
import com.ixrator.mianfei.xiaoshuo.data.api.definition.QuestionApi;

import org.jetbrains.annotations.Nullable;

@kotlin.Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0003\u001a\u00020\u0004J\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007", d2 = {"Lcom/ixrator/mianfei/xiaoshuo/data/api/Api;",
        "", "()V", "Question", "Lcom/ixrator/mianfei/xiaoshuo/data/api/definition/QuestionApi;", "message",
        "Lcom/ixrator/mianfei/xiaoshuo/data/api/definition/MessageApi;", "app_AKXSSQ_freeRelease"})
public final class ApiProvider {
    public static final ApiProvider INSTANCE = new ApiProvider();

    private ApiProvider() {
    }

    @Nullable
    public final QuestionApi getQuestionApi() {
        return ApiFactory.INSTANCE.create(QuestionApi.class);
    }

    @Nullable
    public final MessageApi getMessageApi() {
        return ApiFactory.INSTANCE.create(MessageApi.class);
    }
}
