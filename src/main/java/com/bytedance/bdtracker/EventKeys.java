/*
 * Holds string constants used as event identifiers. Each value is the constant's own name spelled
 * the same way, except TASK_BEAN, whose value is "TASK". Nothing here sends or records anything,
 * so the strings matter only to the code that passes them on. Changing a value changes what that
 * code emits, while renaming a constant changes only the Java side. Several values also appear in
 * PageKeys, such as BOOKSHELF, SEARCH, MINE and DISCOVER, so anything given only the string cannot
 * tell an event key from a page key with the same text.
 */
package com.bytedance.bdtracker;

/**
 * Every field is a static final String set from a literal, so each one is a compile-time constant
 * that javac copies into its callers. After changing a value, recompile every caller; a stale
 * class would keep sending the old text.
 */
public class EventKeys {
    /**
     * String comparison is case-sensitive, so a value such as "SKIPF" matches only that exact
     * upper-case text. Keep new values in the same spelling as their names so that the
     * name-equals-value pattern still holds.
     */
    public static final String SKIPF="SKIPF";//跳过广告
    /**
     * SHARE and EJSHARE carry the same trailing note, but their strings "SHARE" and "EJSHARE"
     * differ, so they count as two separate events.
     */
    public static final String SHARE="SHARE";//分享
    /**
     * "BOOKSHELF" is also the value of PageKeys.BOOKSHELF, so the same text serves as both an
     * event key and a page key.
     */
    public static final String BOOKSHELF="BOOKSHELF";//书架
    public static final String SJDLY="SJDLY";
    public static final String EPSJDLY="EPSJDLY";
    public static final String J2="J2";
    public static final String EPJ3="EPJ3";
    public static final String J3="J3";
    public static final String J4="J4";
    public static final String J5="J5";
    public static final String J6="J6";
    public static final String J7="J7";
    public static final String EPJ8="EPJ8";
    public static final String J8="J8";
    public static final String EPJ9="EPJ9";
    public static final String J9="J9";
    public static final String J10="J10";
    public static final String EJTOP="EJTOP";//点击置顶
    public static final String EJSHARE="EJSHARE";//分享
    public static final String EJRMV="EJRMV";//删除书籍
    /**
     * "BOOKSTORE" matches PageKeys.BOOKSTORE character for character.
     */
    public static final String BOOKSTORE="BOOKSTORE";
    public static final String C2="C2";
    public static final String SCTAB="SCTAB";
    public static final String EPCB="EPCB";
    public static final String CB="CB";
    public static final String SCICON="SCICON";
    public static final String EPCF="EPCF";
    public static final String CF="CF";
    public static final String SCEXCH="SCEXCH";
    public static final String C11="C11";
    public static final String SCTASTE="SCTASTE";//试读
    public static final String EPSCRANK="EPSCRANK";
    public static final String SCRANK="SCRANK";//排行榜标签
    public static final String SCRANKM="SCRANKM";//更多榜单
    public static final String BRANK="BRANK";//男频
    public static final String GRANK="GRANK";//女频
    /**
     * "READ" is a prefix of "READ_WORDAD", so a startsWith test on READ also catches this key.
     * Only equals tells the two apart.
     */
    public static final String READ_WORDAD="READ_WORDAD";
    public static final String CLOSEADPOP="CLOSEADPOP";//弹窗取消
    /**
     * EXITPOP, EP_EXITPOP and C_EXITPOP are three distinct strings, even though the last two share
     * a trailing note.
     */
    public static final String EXITPOP="EXITPOP";//弹窗退出
    /**
     * TASK_BEAN further down also holds "TASK", so an event sent with either constant is the same
     * string and cannot be separated after sending.
     */
    public static final String TASK="TASK";
    public static final String H5SIGNV="H5SIGNV";//阅读签到
    public static final String REWARD="REWARD";
    public static final String REST="REST";
    /**
     * "SEARCH" is also PageKeys.SEARCH. SEARCH_RESULT and SEARCH_AUTH_RESULT further down are
     * shared with PageKeys in the same way.
     */
    public static final String SEARCH="SEARCH";
    public static final String D7="D7";
    public static final String S1="S1";
    public static final String S2="S2";
    public static final String S3="S3";
    public static final String S4="S4";
    public static final String S5="S5";
    public static final String S6="S6";
    public static final String D8="D8";
    public static final String PREAD="PREAD";
    public static final String B1="B1";
    public static final String B2="B2";
    public static final String BPA="BPA";
    public static final String BPS="BPS";
    public static final String ADD="ADD";//加入书架
    public static final String ERD="ERD";//去阅读
    public static final String AB1="AB1";
    public static final String AB2="AB2";
    public static final String EPRP="EPRP";
    public static final String RP="RP";
    public static final String RPR="RPR";
    public static final String EPRS="EPRS";
    public static final String RS="RS";
    public static final String RSR="RSR";
    public static final String BCODE="BCODE";//分享二维码
    public static final String EPBCODE="EPBCODE";//二维码
    /**
     * CLASS ("CLASS") and CLS ("CLS") are different strings, so neither one matches the other.
     */
    public static final String CLASS="CLASS";//分类跳转
    public static final String FLTAB="FLTAB";//分类标签
    public static final String F4="F4";
    public static final String FLC="FLC";
    public static final String FLJR="FLJR";
    public static final String FLJZT="FLJZT";
    public static final String FLJZS="FLJZS";
    public static final String FLJTAG="FLJTAG";//分类标签
    public static final String FLJSC="FLJSC";
    public static final String RANKTAB="RANKTAB";//榜单切换
    public static final String EPBRANK="EPBRANK";
    public static final String EPGRANK="EPGRANK";
    /**
     * Same text as PageKeys.MINE.
     */
    public static final String MINE="MINE";//我的
    public static final String M2="M2";
    public static final String M3="M3";
    public static final String M4="M4";
    public static final String M5="M5";
    public static final String READ="READ";
    public static final String DREAD="DREAD";
    /**
     * "RD_PV" is a prefix of RD_PVB, RD_PVT, RD_PVS and RD_PVIEW. A startsWith("RD_PV") test
     * therefore matches five keys, and an exact equals is needed to pick this one.
     */
    public static final String RD_PV="RD_PV";
    public static final String RD_PVB="RD_PVB";
    public static final String RD_PVT="RD_PVT";
    public static final String RD_CV="RD_CV";
    public static final String ERENL="ERENL";
    public static final String RD_CC="RD_CC";
    public static final String RD_CS="RD_CS";
    public static final String RD_NM="RD_NM";
    public static final String RD_DM="RD_DM";
    public static final String RD_AA="RD_AA";
    public static final String RD_AL="RD_AL";
    public static final String RD_AS="RD_AS";
    public static final String RD_BN="RD_BN";
    public static final String RD_SBN="RD_SBN";
    public static final String RD_BG1="RD_BG1";
    public static final String RD_BG2="RD_BG2";
    public static final String RD_BG3="RD_BG3";
    public static final String RD_BG4="RD_BG4";
    public static final String RD_PU="RD_PU";
    public static final String RD_PD="RD_PD";
    public static final String RD_ESC="RD_ESC";//退出
    public static final String RD_EH="RD_EH";
    public static final String D9="D9";
    public static final String RD_PVS="RD_PVS";
    public static final String EXIT="EXIT";//退出
    public static final String CHECKIN="CHECKIN";//签到
    /**
     * BEAN's value "BEAN" differs from TASK_BEAN's "TASK". The word BEAN in TASK_BEAN's name does
     * not appear in its value.
     */
    public static final String BEAN="BEAN";//阅点
    /**
     * Holds the same value as TASK, so TASK.equals(TASK_BEAN) is true and the two constants are
     * interchangeable at runtime.
     */
    public static final String TASK_BEAN="TASK";
    /**
     * NOTIF, PUSH, HRMD, SETSEX, BOOKLIST and DISCOVER below each hold the same text as the
     * PageKeys constant of the same name.
     */
    public static final String NOTIF="NOTIF";
    public static final String EPNOTIFB="EPNOTIFB";
    public static final String NOTIFB="NOTIFB";
    public static final String EPSTPOP="EPSTPOP";
    public static final String STPOP="STPOP";
    public static final String DPLINK="DPLINK";
    public static final String STTCNB="STTCNB";
    public static final String EOLNL="EOLNL";
    public static final String ESVNL="ESVNL";
    public static final String RD_MORE="RD_MORE";
    public static final String RD_MOREL="RD_MOREL";
    public static final String RD_RPT="RD_RPT";//举报
    public static final String CTREAD="CTREAD";
    public static final String PUSH="PUSH";
    public static final String EPPUSH="EPPUSH";
    public static final String NEWGIFT="NEWGIFT";
    public static final String CLS="CLS";
    public static final String CLTAG="CLTAG";
    public static final String EPHRMD="EPHRMD";
    public static final String HRMD="HRMD";
    public static final String HRMDADD="HRMDADD";
    public static final String HRMDXC="HRMDXC";
    public static final String FEEDB="FEEDB";
    public static final String SETT="SETT";
    public static final String SETTBSR="SETTBSR";
    public static final String TAGL="TAGL";
    public static final String EPTAGL="EPTAGL";
    public static final String SETTBTR="SETTBTR";
    public static final String SETTADW="SETTADW";
    public static final String SETSEX="SETSEX";
    public static final String SEXREAD="SEXREAD";
    public static final String RD_LSP="RD_LSP";
    public static final String RD_OFFSC="RD_OFFSC";
    public static final String RD_FRTY="RD_FRTY";
    public static final String RD_FBK="RD_FBK";
    public static final String DL="DL";
    public static final String DLC="DLC";
    public static final String TRYR="TRYR";
    public static final String RD_FAIL="RD_FAIL";
    public static final String EPFLOAT="EPFLOAT";
    public static final String FLOAT="FLOAT";
    public static final String EPSCSLE="EPSCSLE";
    public static final String SCSLE="SCSLE";
    public static final String EPSCNEW="EPSCNEW";
    public static final String SCNEW="SCNEW";
    public static final String EPSCFIN="EPSCFIN";
    public static final String SCFIN="SCFIN";
    public static final String NEAR="NEAR";
    public static final String NEARREAD="NEARREAD";
    public static final String NEARADD="NEARADD";
    public static final String BOOKLIST="BOOKLIST";
    public static final String EPSETPUSH="EPSETPUSH";
    public static final String SETPUSH="SETPUSH";
    public static final String DISCOVER="DISCOVER";
    public static final String EPNEAR="EPNEAR";
    public static final String EPBOOKLIST="EPBOOKLIST";
    public static final String RD_PVIEW="RD_PVIEW";
    public static final String RD_PSET="RD_PSET";
    public static final String RD_SETTING="RD_SETTING";
    /**
     * Each step of the upgrade flow noted from here through UPDATE_FIRST_START has its own string.
     * Code that tracks the full sequence must handle all seven keys.
     */
    public static final String EP_UPDATE_POP="EP_UPDATE_POP";//升级弹窗
    public static final String CLICK_UPDATE_OK="CLICK_UPDATE_OK";//点击升级
    public static final String CLICK_UPDATE_CANCEL="CLICK_UPDATE_CANCEL";//取消升级
    public static final String UPDATE_START_DL="UPDATE_START_DL";//开始下载
    public static final String UPDATE_DL_CPLT="UPDATE_DL_CPLT";//下载完成
    public static final String UPDATE_START_INSTALL="UPDATE_START_INSTALL";//开始安装
    public static final String UPDATE_FIRST_START="UPDATE_FIRST_START";//升级后首次启动
    /**
     * The HOT_ prefix appears in both the name and the value, so none of the three HOT_UPDATE
     * strings equals any UPDATE_ string. However, startsWith("HOT_UPDATE") matches all three of
     * them.
     */
    public static final String HOT_UPDATE_START_DL="HOT_UPDATE_START_DL";//补丁下载
    public static final String HOT_UPDATE_DL_CPLT="HOT_UPDATE_DL_CPLT";
    public static final String HOT_UPDATE_SUCCESS="HOT_UPDATE_SUCCESS";
    /**
     * All eight AD_VIDEO_ keys share that prefix in their values. A
     * startsWith("AD_VIDEO_APP_DOWNLOAD") test matches three of them: the plain, PAUSE and FAIL
     * variants.
     */
    public static final String AD_VIDEO_BUFFER="AD_VIDEO_BUFFER";//当视频播放过程中发生缓冲时调用
    public static final String AD_VIDEO_PALYED="AD_VIDEO_PALYED";
    public static final String AD_VIDEO_ERROR="AD_VIDEO_ERROR";//当视频播放发生错误时调用
    public static final String AD_VIDEO_REWARD="AD_VIDEO_REWARD";//视频广告播放完成，可以给予奖励时调用
    public static final String AD_VIDEO_APP_DOWNLOAD="AD_VIDEO_APP_DOWNLOAD";
    public static final String AD_VIDEO_APP_DOWNLOAD_PAUSE="AD_VIDEO_APP_DOWNLOAD_PAUSE";//视频广告下载暂停后调用
    public static final String AD_VIDEO_APP_DOWNLOAD_FAIL="AD_VIDEO_APP_DOWNLOAD_FAIL";//视频广告下载失败后调用
    public static final String AD_VIDEO_APP_INSTALLED="AD_VIDEO_APP_INSTALLED";//视频已安装时调用
    public static final String RD_SHOW_FAIL="RD_SHOW_FAIL";//阅读页随机获取广告展示失败
    public static final String S7="S7";
    public static final String EP_AUTH="EP_AUTH";
    /**
     * SEARCH_RESULT and SEARCH_AUTH_RESULT below repeat the text of the PageKeys constants with
     * the same names.
     */
    public static final String SEARCH_KEYWORD="SEARCH_KEYWORD";//搜索关键字添加到历史
    public static final String SEARCH_AUTH_RESULT="SEARCH_AUTH_RESULT";//点击联想
    public static final String SEARCH_RESULT="SEARCH_RESULT";//点击搜索
    public static final String EP_SEARCH_RESULT="EP_SEARCH_RESULT";//搜索结果界面
    public static final String EP_S8="EP_S8";
    public static final String C_S8="C_S8";
    /**
     * EP_EXITPOP and C_EXITPOP carry an identical trailing note, yet their values differ, so they
     * are reported as separate events.
     */
    public static final String EP_EXITPOP="EP_EXITPOP";//阅读器退出弹窗
    public static final String C_EXITPOP="C_EXITPOP";//阅读器退出弹窗
    /**
     * EPREST is a different string from REST and C_RESTAD, so each one arrives as a separate key.
     */
    public static final String EPREST="EPREST";
    public static final String C_RESTAD="C_RESTAD";
    /**
     * REWARD, EPREWARD and C_REWARD hold three different strings, and none of them is a prefix of
     * another.
     */
    public static final String EPREWARD="EPREWARD";
    public static final String C_REWARD="C_REWARD";
}
