package com.bytedance.bdtracker;

public interface AdLoadable extends AdSource {
    void startLoad();
}
