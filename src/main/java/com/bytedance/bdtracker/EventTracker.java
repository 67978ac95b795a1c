/*
 * Translates each tracked UI action into a fixed tuple and hands it to the TrackerManager
 * instance, which is fetched fresh on every call and never stored. The tuple is a leading number,
 * sub-index, tab, index, event code and extra value. The class holds no fields, so calls do not
 * depend on each other or on call order. The generic methods at the top chain trackEvent →
 * trackEventWithIndex → trackEventFull, each filling one more default before logEvent. The grouped
 * methods below call logEvent or logExtendedEvent directly with literal tabs and event codes. The
 * index is passed sometimes as an int and sometimes as a String, and the extended calls carry two
 * trailing identifiers instead of one extra value.
 */
package com.bytedance.bdtracker;

/**
 * Static entry points that fix the sub-index, tab, index and event code for each tracked action.
 * All pass through to the TrackerManager singleton.
 * An empty string means "no value" in every slot. Methods without an id argument send 0 as the
 * leading number.
 */
public class EventTracker {

    /**
     * Fills the index with int 0 and, through trackEventWithIndex, the extra value with "". For
     * example, trackEvent(5, "A", "B", "X") ends as logEvent(5, "A", "B", 0, "X", "").
     */
    public static void trackEvent(long ts, String subIndex, String tabIndex, String event) {
        trackEventWithIndex(ts, subIndex, tabIndex, 0, event);
    }

    /**
     * Adds only the empty extra value and delegates to trackEventFull. The index stays an int all
     * the way down, so the int-index form of logEvent is the one reached.
     */
    public static void trackEventWithIndex(long ts, String subIndex, String tabIndex, int index, String event) {
        trackEventFull(ts, subIndex, tabIndex, index, event, "");
    }

    /**
     * Zeroes both the leading number and the index. For example, trackEventNoId("", "BOOKSHELF",
     * "J7") arrives at logEvent(0, "", "BOOKSHELF", 0, "J7", "").
     */
    public static void trackEventNoId(String subIndex, String tabIndex, String event) {
        trackEventFull(0, subIndex, tabIndex, 0, event, "");
    }

    /**
     * Same as trackEventNoId except that the caller picks the int index. The extra value is still
     * forced to "".
     */
    public static void trackEventNoIdWithIndex(String subIndex, String tabIndex, int index, String event) {
        trackEventFull(0, subIndex, tabIndex, index, event, "");
    }

    /**
     * The only no-id variant that forwards a caller-supplied extra value. The leading number is
     * still 0.
     */
    public static void trackEventNoIdWithParams(String subIndex, String tabIndex, int index, String event,
                                                String params) {
        trackEventFull(0, subIndex, tabIndex, index, event, params);
    }

    /**
     * The single point where the generic chain reaches TrackerManager, so changing its argument
     * order changes every event sent by the five methods above. It also affects grouped methods
     * such as trackReadEnl that call it.
     */
    public static void trackEventFull(long ts, String subIndex, String tabIndex, int index, String event,
                                      String params) {
        TrackerManager.getInstance().logEvent(ts, subIndex, tabIndex, index, event, params);
    }

    /**
     * Uses the extended form with the index fixed to the String "0". The two identifiers replace
     * the single extra value used by logEvent.
     */
    public static void trackEventPair(long ts, String subIndex, String tabIndex, String event,
                                      String identifier1, String identifier2) {
        TrackerManager.getInstance().logExtendedEvent(ts, subIndex, tabIndex, "0", event, identifier1, identifier2);
    }

    public static void trackEventExtended(long ts, String subIndex, String tabIndex, String index, String event,
                                          String identifier1, String identifier2) {
        // The index arrives as a String and is forwarded unchanged.
        TrackerManager.getInstance().logExtendedEvent(ts, subIndex, tabIndex, index, event, identifier1, identifier2);
    }


    /******************************************** 分享***********************************************/

    public static void trackSharePop(long userId, String bookId, int index, String param) {
        // The bookId argument fills the sub-index slot, and the tab and event are fixed to
        // "SHARE_POP" and "SHARE". For example, trackSharePop(7, "b", 3, "x") sends logEvent(7,
        // "b", "SHARE_POP", "3", "SHARE", "x").
        TrackerManager.getInstance().logEvent(userId, bookId, "SHARE_POP", String.valueOf(index), "SHARE", param);
    }

    /******************************************** 书架 ***********************************************/

    public static void trackBookshelfView(int index) {
        // Converts the index with String.valueOf. By contrast, trackBookstoreView passes its int
        // directly, so the two reach logEvent forms with different fourth-parameter types.
        TrackerManager.getInstance().logEvent(0, "", "BOOKSHELF", String.valueOf(index), "BOOKSHELF", "");
    }

    /**
     * The index is converted to text, and param is forwarded as the extra value.
     * trackBookshelfEpSjdly differs only in its event code.
     */
    public static void trackBookshelfSjdly(long userId, String param, int index) {
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSHELF", String.valueOf(index), "SJDLY", param);
    }

    /**
     * All slots except the event code are fixed: leading 0, empty sub-index, index "0" and empty
     * extra value.
     */
    public static void trackBookshelfJ5() {
        TrackerManager.getInstance().logEvent(0, "", "BOOKSHELF", "0", "J5", "");
    }

    /**
     * Counterpart of trackBookshelfSjdly with event code EPSJDLY. The slots are otherwise
     * identical, so any change to one usually applies to both.
     */
    public static void trackBookshelfEpSjdly(long userId, String param, int index) {
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSHELF", String.valueOf(index), "EPSJDLY", param);
    }

    /**
     * Sends tab "BOOKSTORE", not "BOOKSHELF", with event code BOOKLIST. The caller's index is
     * converted to text, and param is the extra value.
     */
    public static void trackBookstoreBookList(long userId, String param, int index) {
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSTORE", String.valueOf(index), "BOOKLIST", param);
    }

    /**
     * Carries the caller's leading number with index "0" and no extra value.
     */
    public static void trackBookshelfEjShare(long userId) {
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSHELF", "0", "EJSHARE", "");
    }

    /**
     * Same as trackBookshelfEjShare but with a caller-chosen index, converted by String.valueOf.
     */
    public static void trackBookshelfEjTop(long userId, int index) {
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSHELF", String.valueOf(index), "EJTOP", "");
    }

    public static void trackBookshelfEpJ3(long userId) {
        // The extra value is the literal "10" rather than caller data. trackBookshelfJ3 sends the
        // same literal with event J3.
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSHELF", "0", "EPJ3", "10");
    }

    public static void trackBookshelfJ3(long userId) {
        // Mirrors trackBookshelfEpJ3, including the fixed extra value "10".
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSHELF", "0", "J3", "10");
    }

    public static void trackBookshelfJ10() {
        // A parameterless event. Every slot except the event code J10 is a constant.
        TrackerManager.getInstance().logEvent(0, "", "BOOKSHELF", "0", "J10", "");
    }

    public static void trackBookshelfJ6() {
        // Routes through the generic chain, so the index is the int 1 and the extra value is "".
        // The sub-index slot carries "BOOKSHELF", the tab slot "J6" and the event code "SEARCH".
        trackEventWithIndex(0, "BOOKSHELF", "J6", 1, "SEARCH");
    }

    public static void trackBookshelfJ7() {
        // Through trackEventNoId, the leading number and the int index are both 0, with
        // "BOOKSHELF" as the tab and "J7" as the event.
        trackEventNoId("", "BOOKSHELF", "J7");
    }

    public static void trackBookshelfEpJ8(long userId) {
        // String.valueOf(0) yields the same "0" that other methods write as a literal. The extra
        // value "8" is shared with the J8, J9 and EPJ9 methods.
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSHELF", String.valueOf(0), "EPJ8", "8");
    }

    public static void trackBookshelfJ8(long userId) {
        // Same slots as trackBookshelfEpJ8, with event code J8 and fixed extra value "8".
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSHELF", String.valueOf(0), "J8", "8");
    }

    public static void trackBookshelfJ9(long userId) {
        // Same slots as trackBookshelfJ8, with event code J9.
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSHELF", String.valueOf(0), "J9", "8");
    }

    public static void trackBookshelfEpJ9(long userId) {
        // Same slots as trackBookshelfJ9, with event code EPJ9.
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSHELF", String.valueOf(0), "EPJ9", "8");
    }

    public static void trackBookshelfJ4() {
        // Fully constant call apart from the event code J4.
        TrackerManager.getInstance().logEvent(0, "", "BOOKSHELF", "0", "J4", "");
    }

    public static void trackBookshelfJ2(long userId) {
        // Keeps the caller's leading number. All other slots are constant.
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSHELF", "0", "J2", "");
    }

    public static void trackBookshelfEjRemove() {
        // Leading 0 and index "0", with event code EJRMV.
        TrackerManager.getInstance().logEvent(0, "", "BOOKSHELF", "0", "EJRMV", "");
    }

    /******************************************** 书城 ***********************************************/
    public static void trackBookstoreView(int index) {
        // Passes the int index straight through, selecting the logEvent form that takes an int
        // fourth argument. trackBookstoreTabClick, just below, converts to a String instead.
        TrackerManager.getInstance().logEvent(0, "", "BOOKSTORE", index, "BOOKSTORE", "");
    }

    public static void trackBookstoreC2() {
        // The index is fixed to "2" instead of coming from the caller.
        TrackerManager.getInstance().logEvent(0, "", "BOOKSTORE", String.valueOf(2), "C2", "");
    }

    public static void trackBookstoreTabClick(int index) {
        // Converts the tab position to text before sending it as the index, with event code SCTAB.
        TrackerManager.getInstance().logEvent(0, "", "BOOKSTORE", String.valueOf(index), "SCTAB", "");
    }

    public static void trackBookstoreEpCb(long userId, int index, String param) {
        // EPCB and CB, the next method, share every slot but the event code. param becomes the
        // extra value.
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSTORE", String.valueOf(index), "EPCB", param);
    }

    public static void trackBookstoreCb(long userId, int index, String param) {
        // Same as trackBookstoreEpCb with event code CB.
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSTORE", String.valueOf(index), "CB", param);
    }

    public static void trackBookstoreIconClick(int index) {
        // Like trackBookstoreView, sends the index as an int rather than as text.
        TrackerManager.getInstance().logEvent(0, "", "BOOKSTORE", index, "SCICON", "");
    }

    public static void trackBookstoreEpCf(long userId, int index, String param) {
        // EPCF and CF, the next method, differ only in event code. Both convert the index with
        // String.valueOf.
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSTORE", String.valueOf(index), "EPCF", param);
    }

    public static void trackBookstoreCf(long userId, int index, String param) {
        // Same as trackBookstoreEpCf with event code CF.
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSTORE", String.valueOf(index), "CF", param);
    }

    public static void trackBookstoreExchangeClick(int index) {
        // Index converted to text, with event code SCEXCH and no extra value.
        TrackerManager.getInstance().logEvent(0, "", "BOOKSTORE", String.valueOf(index), "SCEXCH", "");
    }

    public static void trackBookstoreC11(long ts) {
        // Goes through trackEvent, so the caller's leading number is kept while the index becomes
        // int 0 and the extra value "".
        trackEvent(ts, "", "BOOKSTORE", "C11");
    }

    public static void trackBookstoreTasteClick() {
        // Constant call with event code SCTASTE.
        TrackerManager.getInstance().logEvent(0, "", "BOOKSTORE", String.valueOf(0), "SCTASTE", "");
    }

    public static void trackBookstoreEpRankClick(long userId, int index) {
        // EPSCRANK and SCRANK, the next method, share slots. The index is converted to text.
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSTORE", String.valueOf(index), "EPSCRANK", "");
    }

    public static void trackBookstoreRankClick(long userId, int index) {
        // Same as trackBookstoreEpRankClick with event code SCRANK.
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSTORE", String.valueOf(index), "SCRANK", "");
    }

    public static void trackRankTab(int index) {
        // The rank-page methods put "BOOKSTORE" in the sub-index slot and "RANK" in the tab slot.
        // The class-rank methods further down reuse the event codes RANKTAB, BRANK, GRANK, EPBRANK
        // and EPGRANK but leave the sub-index empty and use tab "CLASS".
        TrackerManager.getInstance().logEvent(0, "BOOKSTORE", "RANK", String.valueOf(index), "RANKTAB", "");
    }

    public static void trackBookstoreRankMore() {
        // Leading 0 and index "0", with event code SCRANKM.
        TrackerManager.getInstance().logEvent(0, "", "BOOKSTORE", String.valueOf(0), "SCRANKM", "");
    }

    public static void trackRankBook(long userId, int index) {
        // BRANK and GRANK, the next method, differ only in event code. Both carry the caller's
        // leading number.
        TrackerManager.getInstance().logEvent(userId, "BOOKSTORE", "RANK", String.valueOf(index), "BRANK", "");
    }

    public static void trackRankGroup(long userId, int index) {
        TrackerManager.getInstance().logEvent(userId, "BOOKSTORE", "RANK", String.valueOf(index), "GRANK", "");
    }

    public static void trackRankEpBook(long userId, int index) {
        TrackerManager.getInstance().logEvent(userId, "BOOKSTORE", "RANK", String.valueOf(index), "EPBRANK", "");
    }

    public static void trackRankEpGroup(long userId, int index) {
        TrackerManager.getInstance().logEvent(userId, "BOOKSTORE", "RANK", String.valueOf(index), "EPGRANK", "");
    }

    /**
     * ***************************************** 搜索 ******************************************
     */

    public static void trackSearchView(String subIndex, int index) {
        // The caller chooses the sub-index, while the tab is fixed to "SEARCH". The index is
        // converted to text.
        TrackerManager.getInstance().logEvent(0, subIndex, "SEARCH", String.valueOf(index), "SEARCH", "");
    }

    public static void trackSearchD7(long userId, String subIndex) {
        // Keeps the caller's leading number, with index "0" and event code D7.
        TrackerManager.getInstance().logEvent(userId, subIndex, "SEARCH", String.valueOf(0), "D7", "");
    }

    public static void trackSearchS1(String subIndex) {
        // S1 through S4 are identical apart from the event code. Each uses leading 0 and index
        // "0".
        TrackerManager.getInstance().logEvent(0, subIndex, "SEARCH", String.valueOf(0), "S1", "");
    }

    public static void trackSearchS2(String subIndex) {
        TrackerManager.getInstance().logEvent(0, subIndex, "SEARCH", String.valueOf(0), "S2", "");
    }

    public static void trackSearchS3(String subIndex) {
        TrackerManager.getInstance().logEvent(0, subIndex, "SEARCH", String.valueOf(0), "S3", "");
    }

    public static void trackSearchS4(String subIndex) {
        TrackerManager.getInstance().logEvent(0, subIndex, "SEARCH", String.valueOf(0), "S4", "");
    }

    public static void trackSearchS5(String subIndex, int index) {
        // The only S-series search call that forwards a caller index.
        TrackerManager.getInstance().logEvent(0, subIndex, "SEARCH", String.valueOf(index), "S5", "");
    }

    public static void trackSearchKeyword() {
        // The index is the fixed text "26", and the sub-index and tab are "SEARCH" and
        // "SEARCH_RESULT".
        TrackerManager.getInstance().logEvent(0, "SEARCH", "SEARCH_RESULT", "26",
                "SEARCH_KEYWORD", "");
    }

    public static void trackSearchResultD8(long userId) {
        // Same sub-index and tab as trackSearchKeyword but with index "0" and the caller's leading
        // number.
        TrackerManager.getInstance().logEvent(userId, "SEARCH", "SEARCH_RESULT", "0", "D8", "");
    }

    public static void trackSearchResultS6(int index) {
        // Converts the index to text, with event code S6.
        TrackerManager.getInstance().logEvent(0, "SEARCH", "SEARCH_RESULT", String.valueOf(index),
                "S6", "");
    }

    public static void trackSearchResultS7() {
        // Constant call with event code S7 on the search-result tab.
        TrackerManager.getInstance().logEvent(0, "SEARCH", "SEARCH_RESULT", "0", "S7", "");
    }

    /***************************************** 详情 ******************************************/

    public static void trackBookDetailPread(long userId, String subIndex, int index, String param) {
        // Passes the int index directly, unlike trackBookDetailAdd, which converts it. param is
        // the extra value.
        TrackerManager.getInstance().logEvent(userId, subIndex, "BOOK_DETAIL", index, "PREAD", param);
    }

    public static void trackBookDetailB1(long userId, String subIndex, String param) {
        // B1 and B2, the next method, share every slot but the event code. The index is fixed to
        // "0".
        TrackerManager.getInstance().logEvent(userId, subIndex, "BOOK_DETAIL", "0", "B1", param);
    }

    public static void trackBookDetailB2(long userId, String subIndex, String param) {
        TrackerManager.getInstance().logEvent(userId, subIndex, "BOOK_DETAIL", "0", "B2", param);
    }

    public static void trackBookDetailBpa(String subIndex, String tabIndex, int index, String param) {
        // The tab is caller-chosen here rather than fixed to "BOOK_DETAIL". The leading number is
        // 0.
        TrackerManager.getInstance().logEvent(0, subIndex, tabIndex, String.valueOf(index), "BPA", param);
    }

    public static void trackBookRateBps(long userId, String subIndex, String param) {
        // Uses tab "BOOK_RATE", with event code BPS.
        TrackerManager.getInstance().logEvent(userId, subIndex, "BOOK_RATE", "0", "BPS", param);
    }

    public static void trackBookDetailAdd(long userId, String subIndex, int index, String param) {
        // Index converted to text. ERD, the next method, has the same slots.
        TrackerManager.getInstance().logEvent(userId, subIndex, "BOOK_DETAIL", String.valueOf(index), "ADD", param);
    }

    public static void trackBookDetailErd(long userId, String subIndex, int index, String param) {
        TrackerManager.getInstance().logEvent(userId, subIndex, "BOOK_DETAIL", String.valueOf(index), "ERD", param);
    }

    public static void trackBookDetailAb1(long userId, String subIndex, String param) {
        // AB1 and AB2, the next method, differ only in event code.
        TrackerManager.getInstance().logEvent(userId, subIndex, "BOOK_DETAIL", "0", "AB1", param);
    }

    public static void trackBookDetailAb2(long userId, String subIndex, String param) {
        TrackerManager.getInstance().logEvent(userId, subIndex, "BOOK_DETAIL", "0", "AB2", param);
    }

    public static void trackBookDetailEpRp(long userId, String subIndex, String param1, String param2) {
        // Extended form: param1 and param2 become the two trailing identifiers, with index "0".
        TrackerManager.getInstance().logExtendedEvent(userId, subIndex, "BOOK_DETAIL", "0", "EPRP", param1, param2);
    }

    public static void trackBookDetailRp(String subIndex, String param1, String param2, long param3) {
        // The leading number is parsed from subIndex with Long.parseLong, so subIndex must be
        // decimal long text or NumberFormatException is thrown before anything is logged. param1
        // fills the sub-index slot, and param3 goes as text in the second identifier. For example,
        // ("123", "a", "b", 5) sends logExtendedEvent(123, "a", "BOOK_DETAIL", "0", "RP", "b",
        // "5").
        TrackerManager.getInstance().logExtendedEvent(Long.parseLong(subIndex), param1, "BOOK_DETAIL", "0", "RP",
                param2, String.valueOf(param3));
    }
    public static void trackBookDetailEpRs(long userId, String subIndex, String param1, String param2) {
        // Same slot layout as trackBookDetailEpRp, with event code EPRS.
        TrackerManager.getInstance().logExtendedEvent(userId, subIndex, "BOOK_DETAIL", "0", "EPRS", param1, param2);
    }

    public static void trackBookDetailRs(String subIndex, String param1, String param2, long param3) {
        // Parses subIndex exactly as trackBookDetailRp does, with the same NumberFormatException
        // risk on non-numeric text.
        TrackerManager.getInstance().logExtendedEvent(Long.parseLong(subIndex), param1, "BOOK_DETAIL", "0", "RS",
                param2, String.valueOf(param3));
    }

    public static void trackBookDetailRpr(String subIndex, String param1, long param2) {
        // The leading number is 0, and the long param2 is converted to text for the second
        // identifier.
        TrackerManager.getInstance().logExtendedEvent(0, subIndex, "BOOK_DETAIL", "0", "RPR",
                param1, String.valueOf(param2));
    }

    public static void trackBookDetailRsr(String subIndex, String param1, long param2) {
        // Same layout as trackBookDetailRpr, with event code RSR.
        TrackerManager.getInstance().logExtendedEvent(0, subIndex, "BOOK_DETAIL", "0", "RSR",
                param1, String.valueOf(param2));
    }


    public static void trackBookstoreBcode(long userId) {
        // The extra value is the fixed "1", shared with EPBCODE in the next method.
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSTORE", "0", "BCODE", "1");
    }

    public static void trackBookstoreEpBcode(long userId) {
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSTORE", "0", "EPBCODE", "1");
    }

    /**
     * **************************************** 分类         *********************************************************
     */

    public static void trackClassView(int index) {
        // Index converted to text on tab "CLASS".
        TrackerManager.getInstance().logEvent(0, "", "CLASS", String.valueOf(index), "CLASS", "");
    }

    public static void trackClassFloatTab(int index) {
        TrackerManager.getInstance().logEvent(0, "", "CLASS", String.valueOf(index), "FLTAB", "");
    }

    public static void trackClassF4() {
        // The sub-index is "CLASS", the tab "F4" and the index the fixed text "3".
        TrackerManager.getInstance().logEvent(0, "CLASS", "F4", String.valueOf(3), "F4", "");
    }

    public static void trackClassFlc(long userId) {
        TrackerManager.getInstance().logEvent(userId, "", "CLASS", String.valueOf(0), "FLC", "");
    }

    public static void trackClassListJr(int index) {
        // The class-list methods use sub-index "CLASS" with tab "CLASS_LIST". FLJR and FLJZT send
        // leading 0.
        TrackerManager.getInstance().logEvent(0, "CLASS", "CLASS_LIST", String.valueOf(index), "FLJR", "");
    }

    public static void trackClassListJzt(int index) {
        TrackerManager.getInstance().logEvent(0, "CLASS", "CLASS_LIST", String.valueOf(index), "FLJZT", "");
    }

    public static void trackClassListJzs(long userId, int index) {
        // The only class-list call with both a caller leading number and a caller index.
        TrackerManager.getInstance().logEvent(userId, "CLASS", "CLASS_LIST", String.valueOf(index), "FLJZS", "");
    }

    public static void trackClassListTag(long userId) {
        TrackerManager.getInstance().logEvent(userId, "CLASS", "CLASS_LIST", "0", "FLJTAG", "");
    }

    public static void trackClassListSc(long userId) {
        TrackerManager.getInstance().logEvent(userId, "CLASS", "CLASS_LIST", "0", "FLJSC", "");
    }

    public static void trackClassRankTab(int index) {
        // See trackRankTab for how these class-rank slots differ from the bookstore rank ones.
        TrackerManager.getInstance().logEvent(0, "", "CLASS", String.valueOf(index), "RANKTAB", "");
    }

    public static void trackClassRankBook(long userId, int index) {
        TrackerManager.getInstance().logEvent(userId, "", "CLASS", String.valueOf(index), "BRANK", "");
    }

    public static void trackClassRankGroup(long userId, int index) {
        TrackerManager.getInstance().logEvent(userId, "", "CLASS", String.valueOf(index), "GRANK", "");
    }

    public static void trackClassRankEpBook(long userId, int index) {
        TrackerManager.getInstance().logEvent(userId, "", "CLASS", String.valueOf(index), "EPBRANK", "");
    }

    public static void trackClassRankEpGroup(long userId, int index) {
        TrackerManager.getInstance().logEvent(userId, "", "CLASS", String.valueOf(index), "EPGRANK", "");
    }

    /**************************************************  我的       *************************************************/

    public static void trackMineView(int index) {
        // Index converted to text on tab "MINE".
        TrackerManager.getInstance().logEvent(0, "", "MINE", String.valueOf(index), "MINE", "");
    }

    public static void trackMineM2() {
        // M2 through M5 are identical except for the event code.
        TrackerManager.getInstance().logEvent(0, "", "MINE", "0", "M2", "");
    }

    public static void trackMineM3() {
        TrackerManager.getInstance().logEvent(0, "", "MINE", "0", "M3", "");
    }

    public static void trackMineM4() {
        TrackerManager.getInstance().logEvent(0, "", "MINE", "0", "M4", "");
    }

    public static void trackMineM5() {
        TrackerManager.getInstance().logEvent(0, "", "MINE", "0", "M5", "");
    }

    /********************************************** 阅读       **********************************************/

    public static void trackReadRead(long ts, String subIndex, String param) {
        // READ and DREAD pass an int 0 index, whereas most RD_ reader methods pass the text "0".
        // The two reach logEvent forms with different fourth-parameter types.
        TrackerManager.getInstance().logEvent(ts, subIndex, "READER", 0, "READ", param);
    }

    public static void trackReadDread(long ts, String subIndex, String param) {
        TrackerManager.getInstance().logEvent(ts, subIndex, "READER", 0, "DREAD", param);
    }

    public static void trackReadPv(long ts, String subIndex, String param) {
        // The RD_PV family (PV, PVS, PVB, PVT) and RD_CV keep the caller's leading number, with
        // index "0".
        TrackerManager.getInstance().logEvent(ts, subIndex, "READER", "0", "RD_PV", param);
    }

    public static void trackReadPvs(long ts, String subIndex, String param) {
        TrackerManager.getInstance().logEvent(ts, subIndex, "READER", "0", "RD_PVS", param);
    }

    public static void trackReadPvb(long ts, String subIndex, String param) {
        TrackerManager.getInstance().logEvent(ts, subIndex, "READER", "0", "RD_PVB", param);
    }

    public static void trackReadPvt(long ts, String subIndex, String param) {
        TrackerManager.getInstance().logEvent(ts, subIndex, "READER", "0", "RD_PVT", param);
    }

    public static void trackReadCv(long ts, String subIndex, String param) {
        TrackerManager.getInstance().logEvent(ts, subIndex, "READER", "0", "RD_CV", param);
    }

    public static void trackReadEnl(long ts, String subIndex, String param) {
        // Goes through trackEventFull, so the index is an int 0.
        trackEventFull(ts, subIndex, "READER", 0, "ERENL", param);
    }

    public static void trackReadCc(long ts, String subIndex, String param) {
        TrackerManager.getInstance().logEvent(ts, subIndex, "READER", "0", "RD_CC", param);
    }

    public static void trackReadCs(long ts, String subIndex, String param) {
        TrackerManager.getInstance().logEvent(ts, subIndex, "READER", "0", "RD_CS", param);
    }

    public static void trackReadNm(String subIndex, String param) {
        // From here the reader RD_ calls send leading 0 and differ only in event code.
        TrackerManager.getInstance().logEvent(0, subIndex, "READER", "0", "RD_NM", param);
    }

    public static void trackReadDm(String subIndex, String param) {
        TrackerManager.getInstance().logEvent(0, subIndex, "READER", "0", "RD_DM", param);
    }

    public static void trackReadAa(String subIndex, String param) {
        TrackerManager.getInstance().logEvent(0, subIndex, "READER", "0", "RD_AA", param);
    }

    public static void trackReadAl(String subIndex, String param) {
        TrackerManager.getInstance().logEvent(0, subIndex, "READER", "0", "RD_AL", param);
    }

    public static void trackReadAs(String subIndex, String param) {
        TrackerManager.getInstance().logEvent(0, subIndex, "READER", "0", "RD_AS", param);
    }

    public static void trackReadBn(String subIndex, String param) {
        TrackerManager.getInstance().logEvent(0, subIndex, "READER", "0", "RD_BN", param);
    }

    public static void trackReadSbn(String subIndex, String param) {
        TrackerManager.getInstance().logEvent(0, subIndex, "READER", "0", "RD_SBN", param);
    }

    public static void trackReadBg1(String subIndex, String param) {
        TrackerManager.getInstance().logEvent(0, subIndex, "READER", "0", "RD_BG1", param);
    }

    public static void trackReadBg2(String subIndex, String param) {
        TrackerManager.getInstance().logEvent(0, subIndex, "READER", "0", "RD_BG2", param);
    }

    public static void trackReadBg3(String subIndex, String param) {
        TrackerManager.getInstance().logEvent(0, subIndex, "READER", "0", "RD_BG3", param);
    }

    public static void trackReadBg4(String subIndex, String param) {
        TrackerManager.getInstance().logEvent(0, subIndex, "READER", "0", "RD_BG4", param);
    }

    public static void trackReadPu(String subIndex, String param) {
        TrackerManager.getInstance().logEvent(0, subIndex, "READER", "0", "RD_PU", param);
    }

    public static void trackReadPd(String subIndex, String param) {
        TrackerManager.getInstance().logEvent(0, subIndex, "READER", "0", "RD_PD", param);
    }

    public static void trackReadEsc(long ts, String subIndex, int index, String param) {
        // Extended form with param as the first identifier and "" as the second. The index is
        // converted to text.
        TrackerManager.getInstance().logExtendedEvent(ts, subIndex, "READER", String.valueOf(index), "RD_ESC", param,"");
    }

    public static void trackReadEndHead(int index, String param) {
        // Uses sub-index "READER" with tab "READER_END". The index is converted to text.
        TrackerManager.getInstance().logEvent(0, "READER", "READER_END", String.valueOf(index), "RD_EH", param);
    }

    public static void trackReadEndD9(long ts, String param) {
        // Same tab as trackReadEndHead but with the caller's leading number and event code D9.
        TrackerManager.getInstance().logEvent(ts, "READER", "READER_END", "0", "D9", param);
    }
    /************************************************ 退出 ********************************************************/

    public static void trackExit(long userId, int duration) {
        // The duration fills the int index slot, and both the sub-index and the tab are empty.
        TrackerManager.getInstance().logEvent(userId, "", "", duration, "EXIT", "");
    }

    public static int getTrackerCount() {
        // Returns whatever TrackerManager.getCount reports, unchanged.
        return TrackerManager.getInstance().getCount();
    }

    public static int getTrackerSize() {
        // Returns TrackerManager.getSize unchanged.
        return TrackerManager.getInstance().getSize();
    }


    /************************************************ 其他 ******************************************************/
    public static void trackCheckin(String subIndex, int index) {
        // The caller's subIndex is placed in the tab slot, not the sub-index slot.
        TrackerManager.getInstance().logEvent(0, "", subIndex, String.valueOf(index), "CHECKIN", "");
    }

    public static void trackMineBean(int index) {
        // Index converted to text on tab "MINE", with event code BEAN.
        TrackerManager.getInstance().logEvent(0, "", "MINE", String.valueOf(index), "BEAN", "");
    }

    public static void trackMineTask() {
        TrackerManager.getInstance().logEvent(0, "", "MINE", String.valueOf(0), "TASK", "");
    }

    public static void trackNotif() {
        TrackerManager.getInstance().logEvent(0, "", "", String.valueOf(0), "NOTIF", "");
    }

    public static void trackEpNotifB(long userId) {
        // EPNOTIFB and NOTIFB, the next method, share the fixed extra value "14" and an empty tab.
        TrackerManager.getInstance().logEvent(userId, "", "", String.valueOf(0), "EPNOTIFB", "14");
    }

    public static void trackNotifB(long userId) {
        TrackerManager.getInstance().logEvent(userId, "", "", String.valueOf(0), "NOTIFB", "14");
    }

    public static void trackEpStPop(long userId, String subIndex) {
        // subIndex goes into the tab slot, and the extra value is fixed to "2". STPOP, the next
        // method, mirrors it.
        TrackerManager.getInstance().logEvent(userId, "", subIndex, String.valueOf(0), "EPSTPOP", "2");
    }

    public static void trackStPop(long userId, String subIndex) {
        TrackerManager.getInstance().logEvent(userId, "", subIndex, String.valueOf(0), "STPOP", "2");
    }

    public static void trackDpLink(long userId, String subIndex) {
        // The index is fixed to "1", and subIndex fills the tab slot.
        TrackerManager.getInstance().logEvent(userId, "", subIndex, String.valueOf(1), "DPLINK", "");
    }

    public static void trackSttcnb() {
        TrackerManager.getInstance().logEvent(0, "", "", String.valueOf(0), "STTCNB", "");
    }

    public static void trackEolnl(String subIndex) {
        // Sends an int 0 index, with subIndex as the tab.
        TrackerManager.getInstance().logEvent(0, "", subIndex, 0, "EOLNL", "");
    }

    public static void trackEsvnl(String subIndex) {
        // Uses the six-argument logExtendedEvent, so only a single "" follows the event code
        // instead of two identifiers.
        TrackerManager.getInstance().logExtendedEvent(0, "", subIndex, String.valueOf(0), "ESVNL", "");
    }
    public static void trackReadMore(String subIndex) {
        // The argument named subIndex is sent as the extra value. The sub-index slot stays empty.
        TrackerManager.getInstance().logEvent(0, "", "READER", String.valueOf(0), "RD_MORE", subIndex);
    }

    public static void trackReadMoreL(int index, String subIndex) {
        // Like trackReadMore but with a caller index converted to text.
        TrackerManager.getInstance().logEvent(0, "", "READER", String.valueOf(index), "RD_MOREL", subIndex);
    }

    public static void trackReadRpt(int index, String subIndex) {
        // The index is passed as an int. subIndex again fills the extra-value slot.
        TrackerManager.getInstance().logEvent(0, "", "READER", index, "RD_RPT", subIndex);
    }

    public static void trackCtRead() {
        TrackerManager.getInstance().logEvent(0, "", "READER", String.valueOf(0), "CTREAD", "");
    }

    public static void trackPush(long userId, int index) {
        // PUSH and EPPUSH, the next method, share the fixed extra value "9" and an empty tab.
        TrackerManager.getInstance().logEvent(userId, "", "", String.valueOf(index), "PUSH", "9");
    }

    public static void trackEpPush(long userId, int index) {
        TrackerManager.getInstance().logEvent(userId, "", "", String.valueOf(index), "EPPUSH", "9");
    }

    public static void trackNewGift(int index) {
        // The int index is passed straight through, with event code NEWGIFT.
        TrackerManager.getInstance().logEvent(0, "", "BOOKSTORE", index, "NEWGIFT", "");
    }

    public static void trackClassSelect(int index, long userId) {
        // The index is converted to text on tab "BOOK_DETAIL".
        TrackerManager.getInstance().logEvent(userId, "", "BOOK_DETAIL", String.valueOf(index), "CLS", "");
    }

    public static void trackClassTag(String index, long userId) {
        // The index is already a String and is forwarded unchanged.
        TrackerManager.getInstance().logEvent(userId, "", "BOOK_DETAIL", index, "CLTAG", "");
    }

    public static void trackEpHrmd(long userId, int index) {
        // The HRMD family shares tab "HRMD" and extra value "15". Only HRMDXC omits the caller's
        // leading number.
        TrackerManager.getInstance().logEvent(userId, "", "HRMD", String.valueOf(index), "EPHRMD", "15");
    }

    public static void trackHrmd(long userId, int index) {
        TrackerManager.getInstance().logEvent(userId, "", "HRMD", String.valueOf(index), "HRMD", "15");
    }

    public static void trackHrmdAdd(long userId, int index) {
        TrackerManager.getInstance().logEvent(userId, "", "HRMD", String.valueOf(index), "HRMDADD", "15");
    }

    public static void trackHrmdXc(int index) {
        TrackerManager.getInstance().logEvent(0, "", "HRMD", String.valueOf(index), "HRMDXC", "15");
    }

    public static void trackFeedback() {
        TrackerManager.getInstance().logEvent(0, "", "MINE", String.valueOf(0), "FEEDB", "");
    }

    public static void trackSettings() {
        TrackerManager.getInstance().logEvent(0, "", "MINE", String.valueOf(0), "SETT", "");
    }

    public static void trackSettingBsr(int index) {
        // Sub-index "MINE" with tab "SETTING". SETTBTR and SETTADW use the same pair with index
        // "0".
        TrackerManager.getInstance().logEvent(0, "MINE", "SETTING", String.valueOf(index), "SETTBSR", "");
    }

    public static void trackTagBookList(long userId, String param) {
        // param is sent in the index slot. TAGL and EPTAGL differ only in event code.
        TrackerManager.getInstance().logEvent(userId, "", "TAG_BOOKLIST", param, "TAGL", "");
    }

    public static void trackEpTagBookList(long userId, String param) {
        TrackerManager.getInstance().logEvent(userId, "", "TAG_BOOKLIST", param, "EPTAGL", "");
    }

    public static void trackSettingBtr() {
        TrackerManager.getInstance().logEvent(0, "MINE", "SETTING", "0", "SETTBTR", "");
    }

    public static void trackSettingAdw() {
        TrackerManager.getInstance().logEvent(0, "MINE", "SETTING", "0", "SETTADW", "");
    }

    public static void trackSexRead(String param) {
        // param becomes the index, on tab "SETSEX".
        TrackerManager.getInstance().logEvent(0, "MINE", "SETSEX", param, "SEXREAD", "");
    }

    public static void trackReadLsp(int index, String param) {
        // The int index is passed directly on tab "READER".
        TrackerManager.getInstance().logEvent(0, "", "READER", index, "RD_LSP", param);
    }

    public static void trackReadOffsc(int index, String param) {
        // Uses tab "READER_SETTING", with an int index.
        TrackerManager.getInstance().logEvent(0, "", "READER_SETTING", index, "RD_OFFSC", param);
    }

    public static void trackReadFrty(long userId, String param) {
        TrackerManager.getInstance().logEvent(userId, "", "READER", "0", "RD_FRTY", param);
    }

    public static void trackReadFail(long userId, String p1, String p2, String p3) {
        // p1 fills the index slot, while p2 and p3 become the two trailing identifiers.
        TrackerManager.getInstance().logExtendedEvent(userId, "", "READER", p1, "RD_FAIL", p2, p3);
    }

    public static void trackReadFbk(long userId, String param) {
        TrackerManager.getInstance().logEvent(userId, "", "READER", "0", "RD_FBK", param);
    }

    public static void trackDownload(String alertPosi, long bookId, String yesOrNo) {
        // bookId is the leading number, alertPosi the tab, and yesOrNo the extra value. The index
        // is an int 0.
        TrackerManager.getInstance().logEvent(bookId, "", alertPosi, 0, "DL", yesOrNo);
    }

    public static void trackDownloadClick(String isShow, long bookId, String alertPosi, String clickYes, String fullScreen, String charged) {
        // Calls a seven-argument logEvent. isShow, charged and alertPosi fill the second to fourth
        // slots in that order, and clickYes and fullScreen follow the event code.
        TrackerManager.getInstance().logEvent(bookId, isShow, charged, alertPosi, "DLC", clickYes, fullScreen);
    }

    public static void trackTryRead(int type, String param) {
        // type is converted to text and used as the index.
        TrackerManager.getInstance().logEvent(0, "", "BOOKSTORE", String.valueOf(type), "TRYR", param);
    }

    public static void trackEpFloat(long userId, int index, String subIndex, String param) {
        // subIndex fills the tab slot. EPFLOAT and FLOAT, the next method, are otherwise
        // identical.
        TrackerManager.getInstance().logEvent(userId, "", subIndex, String.valueOf(index), "EPFLOAT", param);
    }

    public static void trackFloat(long userId, int index, String subIndex, String param) {
        TrackerManager.getInstance().logEvent(userId, "", subIndex, String.valueOf(index), "FLOAT", param);
    }

    public static void trackEpSelectLe(long userId) {
        // EPSCSLE and SCSLE share extra value "11". String.valueOf(0) and "0" send the same text.
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSTORE_SELECT", String.valueOf(0), "EPSCSLE", "11");
    }

    public static void trackSelectLe(long userId) {
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSTORE_SELECT", "0", "SCSLE", "11");
    }

    public static void trackEpNewBook(long userId) {
        // The new-book pair uses extra value "12", and the finished pair below uses "13".
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSTORE_NEW", String.valueOf(0), "EPSCNEW", "12");
    }

    public static void trackNewBook(long userId) {
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSTORE_NEW", "0", "SCNEW", "12");
    }

    public static void trackEpFinished(long userId) {
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSTORE_FINISH", String.valueOf(0), "EPSCFIN", "13");
    }

    public static void trackFinished(long userId) {
        TrackerManager.getInstance().logEvent(userId, "", "BOOKSTORE_FINISH", String.valueOf(0), "SCFIN", "13");
    }

    public static void trackDiscover(int index) {
        // The index is converted to text, and the tab is empty.
        TrackerManager.getInstance().logEvent(0, "", "", String.valueOf(index), "DISCOVER", "");
    }

    public static void trackNear(long userId) {
        // NEAR, NEARREAD, NEARADD and EPNEAR share tab "DISCOVER" and extra value "16".
        TrackerManager.getInstance().logEvent(userId, "", "DISCOVER", String.valueOf(0), "NEAR", "16");
    }

    public static void trackNearRead(long userId) {
        TrackerManager.getInstance().logEvent(userId, "", "DISCOVER", String.valueOf(0), "NEARREAD", "16");
    }

    public static void trackNearAdd(long userId) {
        TrackerManager.getInstance().logEvent(userId, "", "DISCOVER", String.valueOf(0), "NEARADD", "16");
    }

    public static void trackDiscoverBookList(long userId) {
        // Index "1" and extra value "17" are fixed.
        TrackerManager.getInstance().logEvent(userId, "", "DISCOVER", "1", "BOOKLIST", "17");
    }

    public static void trackEpDiscoverBookList(String param) {
        // Extended form in which "17" becomes the first identifier and param the second.
        TrackerManager.getInstance().logExtendedEvent(0, "", "DISCOVER", "1", "EPBOOKLIST", "17", param);
    }

    public static void trackEpNear(long userId) {
        TrackerManager.getInstance().logEvent(userId, "", "DISCOVER", "0", "EPNEAR", "16");
    }
    public static void trackEpSetPush(String param) {
        // param is sent as the tab. SETPUSH mirrors this method.
        TrackerManager.getInstance().logEvent(0, "", param, "0", "EPSETPUSH", "");
    }

    public static void trackSetPush(String param) {
        TrackerManager.getInstance().logEvent(0, "", param, "0", "SETPUSH", "");
    }
    public static void trackReadPview(int index, String param) {
        // RD_PVIEW and RD_PSET use tab "READER_SETTING" with an int index.
        TrackerManager.getInstance().logEvent(0, "", "READER_SETTING", index, "RD_PVIEW", param);
    }

    public static void trackReadPset(int index, String param) {
        TrackerManager.getInstance().logEvent(0, "", "READER_SETTING", index, "RD_PSET", param);
    }

    public static void trackReadSetting(int index, String param) {
        // Same shape but on tab "READER".
        TrackerManager.getInstance().logEvent(0, "", "READER", index, "RD_SETTING", param);
    }

    public static void trackReadShowFail(long userId, String param) {
        // An int 0 index, with the caller's leading number.
        TrackerManager.getInstance().logEvent(userId, "", "READER", 0, "RD_SHOW_FAIL", param);
    }
    public static void trackEpUpdatePop() {
        // The update methods call a six-argument logExtendedEvent with an int 0 index. They differ
        // only in event code.
        TrackerManager.getInstance().logExtendedEvent(0, "", "", 0, "EP_UPDATE_POP", "");
    }
    public static void trackClickUpdateOk() {
        TrackerManager.getInstance().logExtendedEvent(0, "", "", 0, "CLICK_UPDATE_OK", "");
    }
    public static void trackClickUpdateCancel() {
        TrackerManager.getInstance().logExtendedEvent(0, "", "", 0, "CLICK_UPDATE_CANCEL", "");
    }
    public static void trackUpdateStartDownload() {
        TrackerManager.getInstance().logExtendedEvent(0, "", "", 0, "UPDATE_START_DL", "");
    }
    public static void trackUpdateDownloadComplete() {
        TrackerManager.getInstance().logExtendedEvent(0, "", "", 0, "UPDATE_DL_CPLT", "");
    }
    public static void trackUpdateStartInstall() {
        TrackerManager.getInstance().logExtendedEvent(0, "", "", 0, "UPDATE_START_INSTALL", "");
    }
    public static void trackUpdateFirstStart() {
        TrackerManager.getInstance().logExtendedEvent(0, "", "", 0, "UPDATE_FIRST_START", "");
    }
    public static void trackHotUpdateStartDownload() {
        // The hot-update trio follows the same shape as the update methods above.
        TrackerManager.getInstance().logExtendedEvent(0, "", "", 0, "HOT_UPDATE_START_DL", "");
    }
    public static void trackHotUpdateDownloadComplete() {
        TrackerManager.getInstance().logExtendedEvent(0, "", "", 0, "HOT_UPDATE_DL_CPLT", "");
    }
    public static void trackHotUpdateSuccess() {
        TrackerManager.getInstance().logExtendedEvent(0,"", "", 0, "HOT_UPDATE_SUCCESS", "");
    }

    public static void trackAdVideoBuffer() {
        // Sends the index as the text "0", whereas the AD_VIDEO_APP_ methods pass an int 0.
        TrackerManager.getInstance().logEvent(0, "", "", "0", "AD_VIDEO_BUFFER", "");
    }

    public static void trackAdVideoPlayed(String param1, String param2, String param3) {
        // param1 becomes the sub-index, param2 the index and param3 the extra value.
        TrackerManager.getInstance().logEvent(0, param1, "", param2, "AD_VIDEO_PALYED", param3);
    }

    public static void trackAdVideoError() {
        TrackerManager.getInstance().logEvent(0, "", "", "0", "AD_VIDEO_ERROR", "");
    }

    public static void trackAdVideoReward() {
        TrackerManager.getInstance().logEvent(0, "", "", "0", "AD_VIDEO_REWARD", "");
    }

    public static void trackAdVideoAppDownload() {
        // The AD_VIDEO_APP_ events pass an int 0 index and differ only in event code.
        TrackerManager.getInstance().logEvent(0, "", "", 0, "AD_VIDEO_APP_DOWNLOAD", "");
    }

    public static void trackAdVideoAppDownloadPause() {
        TrackerManager.getInstance().logEvent(0, "", "", 0, "AD_VIDEO_APP_DOWNLOAD_PAUSE", "");
    }

    public static void trackAdVideoAppDownloadFail() {
        TrackerManager.getInstance().logEvent(0, "", "", 0, "AD_VIDEO_APP_DOWNLOAD_FAIL", "");
    }

    public static void trackAdVideoAppInstalled() {
        TrackerManager.getInstance().logEvent(0, "", "", 0, "AD_VIDEO_APP_INSTALLED", "");
    }


    public static void trackEpAuth(long ts, String subIndex) {
        // The index is fixed to "25" on tab "SEARCH_AUTH_RESULT".
        TrackerManager.getInstance().logEvent(ts, subIndex, "SEARCH_AUTH_RESULT", "25", "EP_AUTH", "");
    }

    public static void trackEpSearchResult(long ts) {
        // The sub-index is empty here, while the S8 pair below uses "SEARCH".
        TrackerManager.getInstance().logEvent(ts, "", "SEARCH_RESULT", "0", "EP_SEARCH_RESULT", "");
    }

    public static void trackEpSearchResultS8(long ts) {
        // EP_S8 and C_S8 share every slot but the event code.
        TrackerManager.getInstance().logEvent(ts, "SEARCH","SEARCH_RESULT", "0", "EP_S8", "");
    }

    public static void trackSearchResultS8(long ts) {
        TrackerManager.getInstance().logEvent(ts, "SEARCH","SEARCH_RESULT", "0", "C_S8", "");
    }

    public static void trackEpExitPop(String subindex) {
        // Sends an empty index string, not "0".
        TrackerManager.getInstance().logEvent(0, "", subindex, "", "EP_EXITPOP", "");
    }

    public static void trackExitPop(String pageindex, String srcIndex) {
        // pageindex fills the tab, and srcIndex the index.
        TrackerManager.getInstance().logEvent(0, "", pageindex, srcIndex, "C_EXITPOP", "");
    }

    public static void trackEpReadRest(String subindex) {
        // subindex fills the sub-index slot, and the index is empty.
        TrackerManager.getInstance().logEvent(0, subindex, "READER", "", "EPREST", "");
    }

    public static void trackReadRestAd(String isShow, String rule) {
        // isShow becomes the sub-index and rule the index.
        TrackerManager.getInstance().logEvent(0, isShow, "READER", rule, "C_RESTAD", "");
    }

    public static void trackEpReward() {
        // Both the sub-index and the index are empty strings.
        TrackerManager.getInstance().logEvent(0, "", "READER", "", "EPREWARD", "");
    }

    public static void trackReward(String rewardCondition) {
        // rewardCondition is sent in the index slot.
        TrackerManager.getInstance().logEvent(0, "", "READER", rewardCondition, "C_REWARD", "");
    }
}
