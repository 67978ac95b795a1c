package com.ixrator.mianfei.xiaoshuo.data.api.definition;

/** Question calls of the book API; none is called yet. */
public interface QuestionApi {
}
