/*
 * Shows a paged news feed in a pull-to-refresh list and mixes native ad rows into it. createView
 * must run first, because it sets the context, builds the list and creates displayItems; it then
 * schedules the first fetch, and reaching the last row schedules each later one. fetchNews loads
 * one page on a background thread, parses it into fetchedItems and grows the per-position ad
 * lists, then posts to showHandler. showHandler appends the page to displayItems, creates or
 * refreshes NewsAdapter, and allows fetching again. NewsAdapter draws each row according to its
 * picture type, asks for an ad at every fifth position, and reattaches ad views from adSlots when
 * rows are recycled.
 */
package com.ixrator.app.ui.news;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.AdFacade;
import com.bytedance.bdtracker.AdManager2;
import com.bytedance.bdtracker.DataUtils;
import com.bytedance.bdtracker.DspLogger;
import com.bytedance.bdtracker.DspStatReporter;
import com.bytedance.bdtracker.HttpUtils;
import com.bytedance.bdtracker.TaskExecutor;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.lorsatix.showcontrol.LogUtils;
import com.lorsatix.widget.library.PullToRefreshBase;
import com.lorsatix.widget.library.PullToRefreshListView;
import com.ixrator.app.ui.activity.NewDetialActivity;
import com.ixrator.app.ui.activity.SplashScreenActivity;
import com.ixrator.app.ui.view.RoundRecImageView;
import com.qq.e.ads.nativ.ADSize;
import com.squareup.picasso.Picasso;
import com.zzdm.ad.R;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListFragment {
    public static final String DEV_LIST_URL = "http://192.168.0.243:9988/front/list";
    /**
     * fetchNews takes this base and appends the paging query built from pageIndex, lastPubTime,
     * lastWeight and lastId.
     */
    public static final String LIST_URL = "http://news.example/front/list";
    public static final String BACKUP_LIST_URL = "http://news.example/front/list";
    public static final String DETAIL_URL = "http://news.example/detail/detailInfo";//详情地址
    public static boolean adEnabled;
    Context context;    // 上下文
    View rootView;

    private RelativeLayout rootLayout;
    private PullToRefreshListView listView;
    private NewsAdapter adapter;
    private LinearLayout loadingView;// 加载中布局
    private List<NewsItem> displayItems;    //当前正在显示的新闻列表
    /**
     * Sent as the "num" query value. Page 1 creates the adapter in bindItems, and every bind after
     * that only appends rows.
     */
    private int pageIndex = 1;    //新闻第几页
    /**
     * lastId, lastPubTime and lastWeight are copied from the last item of each parsed page and
     * sent with the next request.
     */
    private int lastId = 0;             //  起始新闻id
    private long lastPubTime = 0;       // 起始新闻时间
    private int lastWeight = 1;     //  起始新闻权重
    /**
     * Cleared when the last-row listener schedules a fetch. It is set again by showHandler after
     * binding, or by the empty and error callbacks, so a second fetch cannot start while one is
     * pending.
     */
    boolean canFetch = true;        // 是否可以请求新闻数据

    /**
     * Refilled by every successful response (cleared first) and then appended to displayItems in
     * bindItems, so it holds only the latest page.
     */
    List<NewsItem> fetchedItems = new ArrayList<>();    //请求得到的新闻列表

    /**
     * Inflates the news layout and wires up the list and the close receiver. The first fetch is
     * delayed 3000 ms, while loadingView stays on screen until bindItems hides it.
     */
    public View createView(Context context) {
        TaskExecutor.init();
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.activity_news, null);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_new_root);
        initListView();
        displayItems = new ArrayList<>();
        registerCloseReceiver();
        fetchHandler.sendEmptyMessageDelayed(0, 3000);
        return rootView;
    }

    /**
     * Builds the PullToRefreshListView in code and adds it to rootLayout. With Mode.DISABLED,
     * neither pull gesture refreshes, so paging depends only on the last-item listener.
     */
    void initListView() {
        loadingView = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        listView = new PullToRefreshListView(context);
        ListView refreshableView = listView.getRefreshableView();
        // A fully transparent cache hint and selector, together with a divider height of 0, keep
        // the list from drawing its own background, highlight or separators over the rows.
        refreshableView.setCacheColorHint(Color.parseColor("#00000000"));
        // Five times the platform scroll friction makes a fling stop sooner.
        refreshableView.setFriction(ViewConfiguration.getScrollFriction() * 5);
        refreshableView.setDividerHeight(0);
        try {
            refreshableView.setSelector(new ColorDrawable(0));
        } catch (Exception e) {
            LogUtils.log("" + e.getMessage());
        }
        listView.setLayoutParams(new ViewGroup.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)));
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Checking and clearing the flag here stops repeated last-item callbacks from
                // queuing more fetches; the 1000 ms delay comes before the request starts.
                if (canFetch) {
                    canFetch = false;
                    fetchHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        });
        rootLayout.addView(listView);
    }

    /**
     * Handler created with no Looper argument, so it runs on the looper of the thread that
     * constructs this object. Any message starts fetchNews, whatever its contents.
     */
    Handler fetchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            fetchNews();
        }
    };

    /**
     * Receives the message posted from the network callback and runs bindItems on this handler's
     * looper thread. It then allows fetching again.
     */
    Handler showHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            bindItems();
            canFetch = true;
        }
    };

    /**
     * 拉取新的数据时调用,通过判断pageIndex,决定是否需要在原基础数据上继续添加index对应的新数据
     */
    void bindItems() {
        if (pageIndex == 1) {                   //第一次加载新闻数据
            displayItems.addAll(fetchedItems);
            LogUtils.log(getClass().getSimpleName() + "===>>>新闻数据开始加载 初始化 ListView" + "   newsIndex=" + pageIndex);
            // The adapter keeps a reference to displayItems itself, not a copy. Later appends in
            // the else branch therefore show up after notifyDataSetChanged.
            adapter = new NewsAdapter(displayItems);
            listView.setAdapter(adapter);
            loadingView.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            displayItems.addAll(fetchedItems);
            adapter.notifyDataSetChanged();
        }
        pageIndex++;
    }

    /**
     * One parsed entry from the "news" array. picType selects the row layout in bindItem; for the
     * triple-image type, picUrl holds URLs separated by commas.
     */
    public class NewsItem {
        public static final int TYPE_SINGLE_IMAGE = 1;  //  单图新闻
        public static final int TYPE_BIG_IMAGE = 2;     //  大图新闻
        public static final int TYPE_TRIPLE_IMAGE = 3;  //  三图新闻
        public static final int TYPE_TEXT = 4;          //  纯文字新闻

        public int newsId;
        public int picType;
        public String picUrl;
        public String title;
        public long pubTime;
        public int weight;
        public int tag;
        public int clickCountA, clickCountB;
        public String detailPath;
    }

    /**
     * Builds the request from the current paging cursor and runs it through TaskExecutor. On a
     * parsed response it fills fetchedItems and the ad lists, moves the cursor, and posts to
     * showHandler.
     */
    public void fetchNews() {
        LogUtils.log(" getNews() --->>> 获取新闻列表");
        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean inReview = false;
                String url = LIST_URL;
                url += "?labelId=36&pubtime=" + lastPubTime + "&weight=" + lastWeight + "&columnId=106" + "&domain=208" + "&num=" + pageIndex + "&lastId=" + lastId;
                HttpUtils.getWithParams(context, null, url, null, inReview, new HttpUtils.ResultCallback() {
                    @Override
                    public void onEmptyResponse(Object data) {
                        // An empty or failed response binds nothing and leaves pageIndex
                        // unchanged, so the next last-row event asks for the same page again.
                        canFetch = true;
                    }

                    @Override
                    public void onError(String message) {
                        canFetch = true;
                    }

                    @Override
                    public void onResponse(Object result) {
                        JSONObject jsonObject = (JSONObject) result;
                        // If the result is null, neither canFetch is reset nor showHandler posted.
                        if (jsonObject != null) {
                            fetchedItems.clear();
                            try {
                                // If there is no "news" array, optJSONArray returns null. The
                                // length call then throws, the catch posts to showHandler, and an
                                // empty page is bound.
                                JSONArray newsArray = jsonObject.optJSONArray("news");
                                for (int i = 0; i < newsArray.length(); i++) {
                                    JSONObject news = newsArray.getJSONObject(i);
                                    if (news != null) {
                                        NewsItem newsItem = new NewsItem();
                                        newsItem.newsId = news.optInt("id");
                                        newsItem.picType = news.optInt("litpictype");
                                        newsItem.picUrl = news.optString("litpic");
                                        newsItem.title = news.optString("title");
                                        newsItem.pubTime = news.optLong("pubtime");
                                        newsItem.tag = news.optInt("tag");
                                        newsItem.weight = news.optInt("weight");
                                        newsItem.clickCountA = news.optInt("click1");
                                        newsItem.clickCountB = news.optInt("click2");
                                        newsItem.detailPath = news.optString("detailPath");
                                        fetchedItems.add(newsItem);
                                        // adTypes and adLoaded each get exactly one entry per
                                        // added item, so their indexes match row positions in
                                        // displayItems across pages.
                                        adTypes.add(-1);
                                        int index = adTypes.size() - 1;
                                        // Every nonzero multiple of 5 gets an ad type from the
                                        // rotation. Starting from adRotation 2, index 5 gets 2, 10
                                        // gets 3, 15 gets 1, 20 gets 0, and 25 gets 2 again.
                                        if (index % 5 == 0 && index != 0) {
                                            switch (adRotation) {
                                                case 0:
                                                    LogUtils.log("CJSF:IAD");
                                                    adTypes.set(index, 0);
                                                    adRotation = 2;
                                                    break;
                                                case 1:
                                                    LogUtils.log("CJSF:百度");
                                                    adTypes.set(index, 1);
                                                    adRotation = 0;
                                                    break;
                                                case 2:
                                                    LogUtils.log("CJSF:穿山甲");
                                                    adTypes.set(index, 2);
                                                    adRotation = 3;
                                                    break;
                                                case 3:
                                                    LogUtils.log("CJSF:广点通");
                                                    adTypes.set(index, 3);
                                                    adRotation = 1;
                                                    break;
                                                default:
                                                    break;
                                            }

                                        }
                                        adLoaded.add(false);
                                        // Only the last element moves the cursor. If that element
                                        // is null, the cursor keeps the values from the previous
                                        // page.
                                        if (i == newsArray.length() - 1) {
                                            lastId = newsItem.newsId;
                                            lastPubTime = newsItem.pubTime;
                                            lastWeight = newsItem.weight;
                                        }
                                    }
                                }
                                LogUtils.log("请求新闻数据成功....");
                                showHandler.sendEmptyMessage(0);
                            } catch (Exception ex) {
                                LogUtils.log(ex.getMessage());
                                showHandler.sendEmptyMessage(0);
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Next value in the ad-type rotation. It is read and advanced only at indexes that are nonzero
     * multiples of 5.
     */
    int adRotation = 2;
    /**
     * One flag per row position. getView or loadAd sets it once an ad has been requested or shown
     * there, and bindItem shows the row's ad container only while it is true.
     */
    List<Boolean> adLoaded = new ArrayList<>();
    List<Integer> adTypes = new ArrayList<>();    //广告类型 -1无广告 0-IAD 1-百度 2-穿山甲 3-广点通

    /**
     * Adapter over displayItems that also carries ad state. Each ad view is kept in adSlots
     * together with its row position, so it can be moved into whichever recycled row view is
     * showing that position.
     */
    class NewsAdapter extends BaseAdapter {
        /**
         * The eight keys under which setupAdTouch stores the press and release coordinates in
         * touchPositions, both absolute on screen and relative to the view.
         */
        public static final String UP_X_ABS = "UX_A";
        public static final String UP_Y_ABS = "UY_A";
        public static final String UP_X_REL = "UX_R";
        public static final String UP_Y_REL = "UY_R";
        public static final String DOWN_X_ABS = "DX_A";
        public static final String DOWN_Y_ABS = "DY_A";
        public static final String DOWN_X_REL = "DX_R";
        public static final String DOWN_Y_REL = "DY_R";
        List<NewsItem> items;
        LayoutInflater inflater;
        String packageName;
        TTAdNative ttAdNative;
        /**
         * Grows by one entry for each ad that arrives, through onAdReady in getView or onAdShown
         * in loadAd.
         */
        List<AdSlot2> adSlots = new ArrayList<>();
        int adCount = 0;
        boolean adLoading = false;

        /**
         * Pairs a row position with the view group that holds that row's ad.
         */
        class AdSlot2 {
            public static final int TYPE_FIRST = 0;
            public static final int TYPE_SECOND = 1;
            public static final int TYPE_THIRD = 2;
            public static final int TYPE_FOURTH = 3;
            public int position;
            public ViewGroup adView;

            public AdSlot2(int position, ViewGroup adView) {
                this.position = position;
                this.adView = adView;
            }
        }

        public NewsAdapter(List<NewsItem> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
            this.packageName = context.getPackageName();
        }

        /**
         * Caches the child views of a row. createItemView attaches it with setTag, and getView
         * reads it back when a view is recycled.
         */
        class ViewHolder {
            TextView titleView;
            RoundRecImageView rightImage;
            RoundRecImageView bigImage;
            RoundRecImageView oneImage;
            RoundRecImageView twoImage;
            RoundRecImageView threeImage;
            LinearLayout threeImgLayout;
            LinearLayout oneImgLayout;
            RelativeLayout adContainer;
            LinearLayout imgContainer;

        }

        /**
         * The count follows items, which is displayItems, so rows appear only after bindItems has
         * appended them.
         */
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = createItemView(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            try {
                bindItem(viewHolder, position);
                LogUtils.log("当前位置:" + position);
                if (position % 5 == 0 && position != 0 && adLoaded.get(position) == false) {
                    // The flag is set before the asynchronous request, so scrolling back and
                    // redrawing this row does not request another ad.
                    adLoaded.set(position, true);
                    AdManager2.showNative((Activity) context, viewHolder.adContainer, new AdManager2.AdListener() {
                        @Override
                        public void onAdDismissed() {
                        }

                        @Override
                        public void onAdReady(View adView) {
                            if (adSlots != null) {
                                // Storing the slot and then notifying makes bindItem run again,
                                // and it moves adView into the container of whichever row view is
                                // now showing this position.
                                adSlots.add(new AdSlot2(position, (ViewGroup) adView));
                            }
                            NewsAdapter.this.notifyDataSetChanged();
                        }

                        @Override
                        public void onAdError(int code, String msg) {
                        }

                        @Override
                        public void onAdFailed(int flag, String msg) {
                        }

                        @Override
                        public void onAdLoaded(String radio) {
                        }

                        @Override
                        public void onClick(View view) {
                        }
                    }, "NEWS");
                }
            } catch (Exception e) {
                LogUtils.log("" + e.getMessage());
            }
            return view;
        }

        /**
         * Inflates the row from the freereader module's R class and fills the holder. The holder
         * is stored as the view's tag for getView.
         */
        public View createItemView(ViewHolder viewHolder) {
            View view = LayoutInflater.from(context).inflate(com.moduyues.freereader.R.layout.item_new_sone, null);
            viewHolder.rightImage = (RoundRecImageView) view.findViewById(com.moduyues.freereader.R.id.img_right);
            viewHolder.oneImage = (RoundRecImageView) view.findViewById(com.moduyues.freereader.R.id.img_one);
            viewHolder.twoImage = (RoundRecImageView) view.findViewById(com.moduyues.freereader.R.id.img_two);
            viewHolder.threeImage = (RoundRecImageView) view.findViewById(com.moduyues.freereader.R.id.img_three);
            viewHolder.threeImgLayout = (LinearLayout) view.findViewById(com.moduyues.freereader.R.id.ll_threeImg);
            viewHolder.oneImgLayout = (LinearLayout) view.findViewById(com.moduyues.freereader.R.id.ll_oneImg);
            viewHolder.bigImage = (RoundRecImageView) view.findViewById(com.moduyues.freereader.R.id.img_big);
            viewHolder.titleView = (TextView) view.findViewById(com.moduyues.freereader.R.id.txt_msg);
            viewHolder.adContainer = (RelativeLayout) view.findViewById(com.moduyues.freereader.R.id.ad_view);
            viewHolder.imgContainer = (LinearLayout) view.findViewById(com.moduyues.freereader.R.id.ll_img_container);
            view.setTag(viewHolder);

            return view;
        }

        /**
         * Sets the ad container first, then the click target, then the image layout chosen by
         * picType. Each step sets visibility explicitly, because a recycled view keeps its
         * previous state.
         */
        public void bindItem(ViewHolder viewHolder, final int position) {

            boolean isLoaded = adLoaded.get(position);
            if (isLoaded == false) {
                viewHolder.adContainer.setVisibility(View.GONE);
            } else {
                viewHolder.adContainer.setVisibility(View.VISIBLE);
                // Clearing the container drops ad views left over from a different position that
                // was shown in this recycled view.
                viewHolder.adContainer.removeAllViews();
                for (AdSlot2 slot : adSlots) {
                    if (slot.position == position) {
                        // An ad view can have only one parent. If it still sits in another row's
                        // container, that parent's first child is removed before the view is added
                        // here.
                        if (slot.adView.getParent() != null) {
                            ViewGroup viewGroup = (ViewGroup) slot.adView.getParent();
                                viewGroup.removeViewAt(0);
                        }

                        viewHolder.adContainer.addView(slot.adView);
                    }
                }
            }
            // The listener captures this row's position and opens the detail screen. It passes
            // detailPath under the "url" extra, with request code 1289.
            viewHolder.imgContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsItem newsItem = displayItems.get(position);
                    if (newsItem != null) {
                        String path = newsItem.detailPath;
                        Intent intent = new Intent(context, NewDetialActivity.class);
                        intent.putExtra("url", path);
                        ((Activity) context).startActivityForResult(intent, 1289);
                    }
                }
            });
            final NewsItem item = items.get(position);
            // A picType outside 1 to 4 matches no case, so the title and image visibilities stay
            // as the recycled view had them.
            switch (item.picType) {
                case NewsItem.TYPE_SINGLE_IMAGE:
                    viewHolder.oneImgLayout.setVisibility(View.GONE);
                    viewHolder.threeImgLayout.setVisibility(View.GONE);
                    viewHolder.rightImage.setVisibility(View.VISIBLE);
                    // RGB_565 uses 2 bytes per pixel, half of ARGB_8888, which cuts memory for
                    // thumbnails that need no alpha.
                    Picasso.with(context).load(item.picUrl).config(Bitmap.Config.RGB_565).into(viewHolder.rightImage);
                    viewHolder.titleView.setText(item.title);
                    break;
                case NewsItem.TYPE_BIG_IMAGE:
                    LogUtils.log("绘制 大图新闻  position -->" + position);
                    viewHolder.rightImage.setVisibility(View.GONE);
                    viewHolder.threeImgLayout.setVisibility(View.GONE);
                    viewHolder.oneImgLayout.setVisibility(View.VISIBLE);
                    viewHolder.bigImage.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(item.picUrl).config(Bitmap.Config.RGB_565).into(viewHolder.bigImage);
                    viewHolder.titleView.setText(item.title);
                    break;
                case NewsItem.TYPE_TRIPLE_IMAGE:
                    viewHolder.oneImgLayout.setVisibility(View.GONE);
                    viewHolder.threeImgLayout.setVisibility(View.VISIBLE);
                    viewHolder.rightImage.setVisibility(View.GONE);
                    viewHolder.oneImage.setVisibility(View.VISIBLE);
                    viewHolder.twoImage.setVisibility(View.VISIBLE);
                    viewHolder.threeImage.setVisibility(View.VISIBLE);
                    // Only the first three pieces are loaded, one per image view. For example,
                    // "a,b,c,d" loads a, b and c and ignores d.
                    String[] strs = item.picUrl.split(",");
                    for (int i = 0; i < strs.length; i++) {
                        switch (i) {
                            case 0:
                                Picasso.with(context).load(strs[i]).config(Bitmap.Config.RGB_565).into(viewHolder.oneImage);
                                break;
                            case 1:
                                Picasso.with(context).load(strs[i]).config(Bitmap.Config.RGB_565).into(viewHolder.twoImage);
                                break;
                            case 2:
                                Picasso.with(context).load(strs[i]).config(Bitmap.Config.RGB_565).into(viewHolder.threeImage);
                                break;
                        }
                    }
                    viewHolder.titleView.setText(item.title);
                    break;
                case NewsItem.TYPE_TEXT:
                    viewHolder.titleView.setText(item.title);
                    viewHolder.oneImgLayout.setVisibility(View.GONE);
                    if (viewHolder.oneImage != null) {
                        viewHolder.oneImage.setVisibility(View.GONE);
                    }
                    if (viewHolder.twoImage != null) {
                        viewHolder.twoImage.setVisibility(View.GONE);
                    }
                    if (viewHolder.rightImage != null) {
                        viewHolder.rightImage.setVisibility(View.GONE);
                    }
                    if (viewHolder.threeImage != null) {
                        viewHolder.threeImage.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        /**
         * Filled by setupAdTouch: reset on each press, then extended with release or cancel
         * coordinates.
         */
        private Map<String, Integer> touchPositions = null;
        boolean adsVisible = false;
        /**
         * Full width with automatic height, built from ADSize constants.
         */
        private ADSize adSize() {
            return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        }

        /**
         * Records touch coordinates on an ad view and hides the view when it is clicked. Setting
         * the view's tag to itself lets the touch listener find the view whose screen position the
         * relative coordinates are measured from.
         */
        public void setupAdTouch(final View target, final ZZAdEntity zzAdEntity) {
            if (target == null) {
                return;
            }
            target.setTag(target);
            target.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            int xAbs = DataUtils.floatToInt(event.getRawX(), 0);
                            int yAbs = DataUtils.floatToInt(event.getRawY(), 0);
                            int xRel = DataUtils.floatToInt(event.getX(), 0);
                            int yRel = DataUtils.floatToInt(event.getY(), 0);
                            // A press starts a new record. Release and cancel only add to the
                            // record made by the last press, and are skipped if no press has
                            // happened yet.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                if (touchPositions == null) {
                                    touchPositions = new HashMap<>();
                                } else {
                                    touchPositions.clear();
                                }
                                // 相对坐标改为相对于标记控件在屏幕上的位置
                                if (view.getTag() != null && view.getTag() instanceof View) {
                                    int[] loc = new int[2];
                                    try {
                                        ((View) view.getTag()).getLocationOnScreen(loc);
                                    } catch (Throwable e) {
                                        DspLogger.printStackTrace(e);
                                    }
                                    // When the view's screen location is nonzero, the relative
                                    // coordinates are taken from the raw ones. For example, raw
                                    // (300, 800) with the view at (0, 600) gives relative (300,
                                    // 200).
                                    if (loc[0] > 0 || loc[1] > 0) {
                                        xRel = xAbs - loc[0];
                                        yRel = yAbs - loc[1];
                                    }
                                }
                                touchPositions.put(DOWN_X_ABS, xAbs);
                                touchPositions.put(DOWN_Y_ABS, yAbs);
                                touchPositions.put(DOWN_X_REL, xRel);
                                touchPositions.put(DOWN_Y_REL, yRel);

                            } else {
                                if (touchPositions != null) {
                                    touchPositions.put(UP_X_ABS, xAbs);
                                    touchPositions.put(UP_Y_ABS, yAbs);
                                    touchPositions.put(UP_X_REL, xRel);
                                    touchPositions.put(UP_Y_REL, yRel);
                                }
                                DspLogger.debug("DSP", "坐标信息::->" + DspStatReporter.describeTouchPosition(touchPositions));

                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the click listener below
                    // still fires and hides the target.
                    return false;
                }
            });
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Fills a new wrap-content container through AdFacade.showAd. The container is attached to
         * the row only when onAdShown reports an entity with DSP type 4; other types are ignored.
         */
        public void loadAd(RelativeLayout adViewGroup, final int position) {
            final RelativeLayout parent = adViewGroup;
            final RelativeLayout container = new RelativeLayout(context);
            container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            AdFacade.showAd(container, 0, 0L, 4, new AdFacade.AdEventListener() {
                @Override
                public void onAdShown(String event, Bundle extras) {
                    if (extras != null) {
                        ZZAdEntity zzAdEntity = (ZZAdEntity) extras.getSerializable("zzAdEntity");
                        if (zzAdEntity != null && zzAdEntity.getDspType() == 4) {
                            ((Activity)context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Marking the position and storing the slot before notifying
                                    // means the redraw in bindItem shows the container and
                                    // reattaches this ad view.
                                    adLoaded.set(position, true);
                                    LogUtils.log("信息流广告展示-->>  position = " + position);
                                    parent.setVisibility(View.VISIBLE);
                                    adSlots.add(new AdSlot2(position, container));
                                    LogUtils.log("广告视图数量:" + adSlots.size());
                                    parent.addView(container);
                                    NewsAdapter.this.notifyDataSetChanged();
                                    adCount++;
                                    LogUtils.log("[广告请求成功次数]: " + adCount + "  [广告个数]: " + adSlots.size() + " [当前位置] " + position);
                                }
                            });
                        }
                    }

                }

                @Override
                public void onAdClosed(String event, Bundle extras) {
                }
            });


        }
    }

    /**
     * Registered on the application context, so the receiver is tied to the application and not to
     * the hosting Activity.
     */
    public void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SplashScreenActivity.ACTION_CLOSE_INTER_VIEW);
        context.getApplicationContext().registerReceiver(closeAdReceiver, filter);
    }

    /**
     * When the close broadcast arrives after the adapter exists, the list takes back focus and
     * redraws its rows. Before the first page is bound, the broadcast does nothing.
     */
    BroadcastReceiver closeAdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null && listView != null) {
                listView.setFocusable(true);
                listView.setFocusableInTouchMode(true);
                listView.requestFocus();
                listView.requestFocusFromTouch();
                adapter.notifyDataSetChanged();
            }
        }
    };

}
