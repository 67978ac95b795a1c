package com.ixrator.app.bean;

import java.util.List;

/** The feedback types to pick from. */
public class FeedConfigBean {
    private List<FeedConfigItemBean> configList;

    public List<FeedConfigItemBean> getConfigList() {
        return configList;
    }
}
