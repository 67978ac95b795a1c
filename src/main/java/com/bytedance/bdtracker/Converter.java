package com.bytedance.bdtracker;

public interface Converter<I, O> {
    O convert(I i);
}
