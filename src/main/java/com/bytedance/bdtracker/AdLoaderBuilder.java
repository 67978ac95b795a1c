/*
 * Fluent builder for ad loaders: filters, params, extras and sources are set through chained
 * with-calls, then load runs with a MODE_* value.
 */
package com.bytedance.bdtracker;

import java.util.HashMap;
import java.util.HashSet;

public interface AdLoaderBuilder extends LifecycleControl {

    /**
     * MODE_STOP is the value cancel passes to load in both shown implementations.
     */
    int MODE_STOP = -1;
    int MODE_SINGLE = 0;
    int MODE_DECREMENT = 1;
    int MODE_INCREMENT = 2;

    AdLoaderBuilder withCategoryFilter(HashSet<String> filter);
    AdLoaderBuilder withParams(String key, String value);
    AdLoaderBuilder withExtras(HashMap<String, String> extras);
    AdLoaderBuilder withTagFilter(HashSet<String> source);

    AdLoaderBuilder withSources(AdSpace2[] adSpaces);
    /**
     * @param mode 请求模式（MODE_*），单源加载器中直接作为优先级使用
     */
    void load(int mode);

}
