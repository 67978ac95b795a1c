/*
 * Holds page identifiers as String constants, plus two int codes, TYPE_EXCEPTION = 1 and
 * TYPE_SETTING = 2; nothing here reads or changes them. Most values equal their constant's name.
 * DISCOVER_PAGE, however, holds "DISCOVER", the same as DISCOVER, so the two constants are
 * interchangeable. Each PAGE_ID constant holds the decimal text of its own suffix. Many values
 * coincide with EventKeys strings, so a page key and an event key of the same text cannot be told
 * apart.
 */
package com.bytedance.bdtracker;

/**
 * The String and int fields are compile-time constants that javac inlines into callers, so
 * changing a value needs every caller recompiled.
 */
public class PageKeys {

    //get page keys
    /**
     * 分享弹窗
     */
    public static final String SHARE_POP = "SHARE_POP";
    /**
     * 商城
     */
    public static final String BOOKSTORE = "BOOKSTORE";
    /**
     * 书架
     */
    public static final String BOOKSHELF = "BOOKSHELF";
    /**
     * 排行
     */
    public static final String RANK = "RANK";
    /**
     * 搜索
     */
    public static final String SEARCH = "SEARCH";
    /**
     * 搜索出结果页面
     */
    public static final String SEARCH_RESULT = "SEARCH_RESULT";
    /**
     * Same text as EventKeys.SEARCH_AUTH_RESULT. SEARCH_RESULT above also matches its EventKeys
     * counterpart.
     */
    public static final String SEARCH_AUTH_RESULT = "SEARCH_AUTH_RESULT";
    /**
     * 书籍详情
     */
    public static final String BOOK_DETAIL = "BOOK_DETAIL";
    /**
     * 分类
     */
    public static final String CLASS = "CLASS";
    /**
     * 分类书籍列表
     */
    public static final String CLASS_LIST = "CLASS_LIST";
    /**
     * 我的
     */
    public static final String MINE = "MINE";
    /**
     * 发现
     */
    public static final String DISCOVER = "DISCOVER";
    /**
     * 阅读页面
     */
    public static final String READER = "READER";
    /**
     * 阅读结束页面
     */
    public static final String READER_END = "READER_END";
    /**
     * 书籍评分
     */
    public static final String BOOK_RATE = "BOOK_RATE";
    /**
     * 书籍所有评论
     */
    public static final String BOOK_COMLIST = "BOOK_COMLIST";
    /**
     * 进入PUSH
     */
    public static final String PUSH = "PUSH";
    /**
     * 商城连载
     */
    public static final String BOOKSTORE_SELECT = "BOOKSTORE_SELECT";
    /**
     * 商城新书
     */
    public static final String BOOKSTORE_NEW = "BOOKSTORE_NEW";
    /**
     * 商城完结
     */
    public static final String BOOKSTORE_FINISH = "BOOKSTORE_FINISH";
    /**
     * 历史记录
     */
    public static final String HISTORY = "HISTORY";
    /**
     * 用户登录
     */
    public static final String LOG_IN = "LOG_IN";
    /**
     * 反馈
     */
    public static final String FEEDBACK = "FEEDBACK";
    /**
     * 反馈历史记录
     */
    public static final String FEEDBACK_HISTORY = "FEEDBACK_HISTORY";
    /**
     * "SPLASH" does not occur among the EventKeys values, so it names only a page.
     */
    public static final String SPLASH = "SPLASH";
    /**
     * 开发者选项
     */
    public static final String DEVELOP = "DEVELOP";

    /**
     * h5页面
     */
    public static final String GEN_H5 = "GEN_H5";

    /**
     * 书籍目录
     */
    public static final String BOOK_CATA = "BOOK_CATA";

    /**
     * 设置页面
     */
    public static final String SETTING = "SETTING";

    /**
     * 关于阅读
     */
    public static final String ABOUT = "ABOUT";

    /**
     * 阅点
     */
    public static final String BEAN_H5 = "BEAN_H5";

    /**
     * 后台页面
     */
    public static final String BACKSTAGE = "BACKSTAGE";

    /**
     * NOTIF, HRMD and SETSEX each repeat the exact value of the EventKeys constant with the same
     * name.
     */
    public static final String NOTIF = "NOTIF";
    public static final String HRMD = "HRMD";
    public static final String SETSEX = "SETSEX";
    /**
     * 编辑精选标签
     */
    public static final String TAG_BOOKLIST = "TAG_BOOKLIST";
    /**
     * 下载页
     */
    public static final String DOWNLOAD = "DOWNLOAD";
    /**
     * "DOWNLOAD" is a prefix of "DOWNLOAD_POP", so only an exact equals keeps the download page
     * and this key apart.
     */
    public static final String DOWNLOAD_POP = "DOWNLOAD_POP";
    /**
     * 发现页
     */
    public static final String DISCOVER_PAGE = "DISCOVER";
    /**
     * 编辑精选
     */
    public static final String BOOKLIST = "BOOKLIST";
    /**
     * 阅读器设置页面
     */
    public static final String READER_SETTING = "READER_SETTING";

    /**
     * The page ids are Strings, not numbers, and run without a gap from "1" to "17". Comparing one
     * with an int needs parsing first; for example, Integer.parseInt(PAGE_ID_10) gives 10. Sorting
     * them as text puts "10" before "2".
     */
    public static final String PAGE_ID_1 = "1";
    public static final String PAGE_ID_2 = "2";
    public static final String PAGE_ID_3 = "3";
    public static final String PAGE_ID_4 = "4";
    public static final String PAGE_ID_5 = "5";
    public static final String PAGE_ID_6 = "6";
    public static final String PAGE_ID_7 = "7";
    public static final String PAGE_ID_8 = "8";
    public static final String PAGE_ID_9 = "9";
    public static final String PAGE_ID_10 = "10";
    public static final String PAGE_ID_11 = "11";
    public static final String PAGE_ID_12 = "12";
    public static final String PAGE_ID_13 = "13";
    public static final String PAGE_ID_14 = "14";
    public static final String PAGE_ID_15 = "15";
    public static final String PAGE_ID_16 = "16";
    /**
     * "17" is the highest id defined. A new id would continue as "18" to keep the sequence free of
     * gaps.
     */
    public static final String PAGE_ID_17 = "17";

    /**
     * 异常
     */
    public static final int TYPE_EXCEPTION = 1;
    /**
     * 设置
     */
    public static final int TYPE_SETTING = 2;

}
