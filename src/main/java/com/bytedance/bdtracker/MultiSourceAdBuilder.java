/*
 * Loads ads from several ad spaces at once. Each load call makes one TorchAdBuilder per source,
 * wraps each in a LoaderTask with a priority derived from the mode, and schedules it. All loaders
 * of one call share a ResultCollector, which counts callbacks. When the last source answers, it
 * posts either the merged list or the last error to the listener on the UI thread. The priority
 * counters, the collector's count and its results are guarded by a lock on the class object, which
 * every instance shares.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.ak.base.log.AdLogger;
import com.ak.torch.core.ad.AdItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// 多个广告源
public class MultiSourceAdBuilder implements AdLoaderBuilder {
    /**
     * Builders and tasks from every load call accumulate here, so release can release and
     * unschedule them all.
     */
    private List<AdLoaderBuilder> builders = new ArrayList<>();
    private List<ScheduledTask> tasks = new ArrayList<>();
    private AdSpace2[] sources;
    /**
     * Set to null by release; both dispatch tasks check it before calling back.
     */
    ResultCallback listener;
    private HashMap<String, String> extras;
    private HashSet<String> tagFilter;
    private HashSet<String> categoryFilter;
    private String paramKey;
    private String paramValue;
    private int adStyle = 4;
    /**
     * Counters for the increment and decrement modes; they change only inside load and persist
     * across calls.
     */
    private int sequence = 1;

    private int priorityCounter = -1;
    private Context context;

    public MultiSourceAdBuilder(Context context, ResultCallback<List<AdItem>> listener, AdSpace2... sources) {
        this.listener = listener;
        this.sources = sources;
        this.context = context;
    }

    @Override
    public void cancel() {
        load(MODE_STOP);
    }

    @Override
    public void load(int mode) {
        // The lock is on the class, so loads of different instances also run one at a time, and
        // the collectors take the same lock.
        synchronized (MultiSourceAdBuilder.class) {
            int priority;// 带有优先级
            switch (mode) {
                case MODE_SINGLE:
                    priority = 1;
                    break;
                // sequence starts at 1, so the first increment load gets priority 2 and the next
                // gets 3.
                case MODE_INCREMENT:
                    sequence++;
                    priority = sequence;
                    break;
                // priorityCounter starts at -1, so the first decrement load gets -2 and the next
                // gets -3.
                case MODE_DECREMENT:
                    priorityCounter--;
                    priority = priorityCounter;
                    break;
                // MODE_STOP and any unknown mode get Integer.MIN_VALUE; cancel comes through here,
                // so it still builds and schedules loaders with that priority.
                default:
                    priority = Integer.MIN_VALUE;
                    break;
            }
            // 每个广告源一个加载器，结果汇总到 collector
            ResultCollector collector = new ResultCollector(sources.length);
            // The collector waits for exactly sources.length callbacks; with no sources no loader
            // is created and the listener is never called.
            List<AdLoaderBuilder> list = new ArrayList<>();
            for (int i = 0; i < sources.length; i++) {
                // The collector is each builder's result listener, so every source reports into
                // the same count.
                TorchAdBuilder builder = new TorchAdBuilder(context, sources[i], collector);
                builder.applyExtras(extras);
                builder.applyTagFilter(tagFilter);
                builder.applyCategoryFilter(categoryFilter);
                builder.applyParams(paramKey, paramValue);
                builder.setAdStyle(adStyle);
                list.add(builder);
            }
            for (AdLoaderBuilder item : list) {
                ScheduledTask task = new LoaderTask(item, priority);
                TaskScheduler.getInstance().schedule(task);
                // Tasks are kept so that release can unschedule any that have not run yet.
                tasks.add(task);
            }
            builders.addAll(list);
            AdLogger.info(Arrays.toString(sources) + "" + Constants.S_PN);
        }
    }

    @Override
    public void release() {
        // Clearing the listener first makes any dispatch task posted later skip its callback.
        this.listener = null;
        for (AdLoaderBuilder loader : builders) {
            loader.release();
        }
        builders.clear();
        for (ScheduledTask task : tasks) {
            TaskScheduler.getInstance().unschedule(task);
        }
    }

    public final MultiSourceAdBuilder setAdStyle(int adStyle) {
        this.adStyle = adStyle;
        return this;
    }

    @Override
    public AdLoaderBuilder withSources(AdSpace2[] adSpaces) {
        if (adSpaces == null || adSpaces.length == 0) return this;
        this.sources = adSpaces;
        return this;
    }

    @Override
    public AdLoaderBuilder withParams(String paramKey, String paramVal) {
        this.paramKey = paramKey;
        this.paramValue = paramVal;
        return this;
    }

    @Override
    public AdLoaderBuilder withCategoryFilter(HashSet categoryFilter) {
        this.categoryFilter = categoryFilter;
        return this;
    }

    @Override
    public AdLoaderBuilder withTagFilter(HashSet tagFilter) {
        this.tagFilter = tagFilter;
        return this;
    }

    @Override
    public AdLoaderBuilder withExtras(HashMap extras) {
        this.extras = extras;
        return this;
    }

    final class ResultCollector implements ResultCallback {
        final MultiSourceAdBuilder owner = MultiSourceAdBuilder.this;
        /**
         * Incremented only in isComplete, always under the class lock.
         */
        private volatile int completedCount = 0;
        private List<AdItem> results = new CopyOnWriteArrayList<>();
        List<AdItem> mergedResults = new ArrayList<>();
        private final int expectedCount;

        public ResultCollector(int expectedCount) {
            this.expectedCount = expectedCount;
        }

        private boolean isComplete() {
            // Counts one callback and returns true only on the last one: with 3 sources, the third
            // call returns true whether it is a success or an error.
            return ++completedCount == expectedCount;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final void onSuccess(Object result) {
            synchronized (MultiSourceAdBuilder.class) {
                results.addAll((List) result);
                if (isComplete()) {
                    finish();
                }
            }
        }

        @Override
        public final void onError(int code, String msg) {
            synchronized (MultiSourceAdBuilder.class) {
                // On the last callback an error still finishes with success if any earlier source
                // returned ads; only when nothing was collected is this call's code and message
                // sent.
                if (isComplete()) {
                    if (results.size() != 0) {
                        finish();
                    } else {
                        AppContext.runOnUiThread(new ErrorDispatchTask(this, code, msg));
                    }
                }
            }
        }

        private void finish() {
            // Results are copied into mergedResults, which the success task reads on the UI
            // thread.
            mergedResults.addAll(results);
            AppContext.runOnUiThread(new SuccessDispatchTask(this));
        }
    }
}
