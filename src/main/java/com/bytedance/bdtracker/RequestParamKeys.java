package com.bytedance.bdtracker;

import org.jetbrains.annotations.NotNull;

/**
 * Keys of request parameters.
 */
@kotlin.Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\bh\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0015\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0016\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0017\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0018\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0019\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001a\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001c\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001d\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u001f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010 \u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010!\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\"\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010#\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010$\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010%\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010&\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010'\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010(\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010)\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010*\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010+\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010,\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010-\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010.\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010/\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u00100\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u00101\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u00102\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u00103\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u00104\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u00105\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u00106\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u00107\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u00108\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u00109\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010:\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010;\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010<\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010=\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010>\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010?\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010@\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010A\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010B\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010C\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010D\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010E\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010F\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010G\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010H\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010I\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010J\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010K\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010L\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010M\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010N\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010O\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010P\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010Q\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010R\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010S\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010T\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010U\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010V\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010W\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010X\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010Y\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010Z\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010[\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\\\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010]\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010^\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010_\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010`\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010a\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010c\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010d\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010g\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010h\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010i\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010j\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010k\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006l", d2 = {"Lcom/teltaza/base/common/ParamKey;", "", "()V", "ARTICLE_ID", "", "ARTICLE_KEY", "AWARD_ID", "BG_IMG", "BIRTHDAY", "BOOK_ID", "BOOK_IDS", "BUY_TYPE", "CAPTCHA", "CART_ID", "CATEGORY_ID", "CHAPTER_ID", "CHAPTER_IDS", "CODE", "COMMENT_ID", "COMMENT_IDS", "COMMENT_TYPE", "CONTACT", "CONTENT", "COUNT", "CURRENCY", "CURR_TIME", "CURSOR", "DATE", "DISPLAY_REPLY", "EVENT_LIST", "FIELDS", "FIRST_PAY_ACK", "FRIEND_TYPE", "GETS", "GROUP", "GROUP_ID", "ID", "IDENTITY_ID", "IDS", "IMG", "IMG_SEQ", "IMG_SEQ_LIST", "IS_BATCH_DISCOUNT", "ITEM_ID", "KEY", "KEYWORD", "LAST_TIME", "LEVEL", "MALL_ORDER_NUM", "MAX", "MODULE_ID", "MONTH_CARD_ID", "M_BEANS", "NAME", "OPEN_TYPE", "ORDER_NUM", "PACKAGE", "PARENT_ID", "PASSWORD", "PASSWORD_NEW", "PAY_FEE", "PAY_INFO", "PAY_TYPE", "PERIODICAL_ID", "PHONE", "POS", "PRAISE", "PRICE", "PRODUCT_ID", "PRODUCT_TYPE", "PROP_ID", "PUSH_DATA_KEY", "QUANTITY", "READ_COUNT", "REASON", "REPLY", "RESUME", "ROOT_ID", "SALT", "SCENE", "SEQ_NUM", "SEQ_NUM_LIST", "SERIES_ID", "SEX", "SIGN", "SORT", "SOURCE", "START_CHAPTER", "STATE", "STICKER_KEY", "SUB_ID", "TIME", "TIME_KEY", "TODAY", "TOKEN", "TOPICS_ID", "TYPE", "TYPE_ID", "UNION_OPEN_UID", "UNION_TOKEN", "USER_ICON", "USER_ID", "USER_NAME", "VERSION", "VERSION_CODE", "VOTE_ID", "X", "Y", "lib-base_release"})
public final class RequestParamKeys {
    @NotNull
    public static final String TYPE_ID_KEY = "typeId";
    @NotNull
    public static final String CONTENT_KEY = "content";
    @NotNull
    public static final String PASSWORD_NEW_KEY = "passwordNew";
    @NotNull
    public static final String SALT_KEY = "salt";
    @NotNull
    public static final String SEQ_NUM_KEY = "seqNum";
    @NotNull
    public static final String CHAPTER_ID_KEY = "chapterId";
    @NotNull
    public static final String COMMENT_IDS_KEY = "commentIds";
    @NotNull
    public static final String MAX_KEY = "max";
    @NotNull
    public static final String SEQ_NUM_LIST_KEY = "seqNumList";
    @NotNull
    public static final String CART_ID_KEY = "cartId";
    @NotNull
    public static final String IMG_SEQ_KEY = "imgSeq";
    @NotNull
    public static final String Y_KEY = "y";
    @NotNull
    public static final String X_KEY = "x";
    @NotNull
    public static final String IMG_SEQ_LIST_KEY = "imgSeqList";
    @NotNull
    public static final String DISPLAY_REPLY_KEY = "displayReply";
    @NotNull
    public static final String BIRTHDAY_KEY = "birthday";
    @NotNull
    public static final String ROOT_ID_KEY = "rootId";
    @NotNull
    public static final String PAY_TYPE_KEY = "payType";
    @NotNull
    public static final String QUANTITY_KEY = "quantity";
    @NotNull
    public static final String PRODUCT_ID_KEY = "productId";
    @NotNull
    public static final String ORDER_NUM_KEY = "orderNum";
    @NotNull
    public static final String MODULE_ID_KEY = "moduleId";
    @NotNull
    public static final String MBEANS_KEY = "mbeans";
    @NotNull
    public static final String BUY_TYPE_KEY = "buyType";
    @NotNull
    public static final String VERSION_KEY = "version";
    @NotNull
    public static final String PROP_ID_KEY = "propId";
    @NotNull
    public static final String TOKEN_KEY = "token";
    @NotNull
    public static final String REPLY_KEY = "reply";
    @NotNull
    public static final String PRAISE_KEY = "praise";
    @NotNull
    public static final String FIRST_PAY_ACK_KEY = "firstPayAck";
    @NotNull
    public static final String PRODUCT_TYPE_KEY = "productType";
    @NotNull
    public static final String STICKER_KEY_KEY = "stickerKey";
    @NotNull
    public static final String GROUP_ID_KEY = "groupId";
    @NotNull
    public static final String TODAY_KEY = "today";
    @NotNull
    public static final String IS_BATCH_DISCOUNT_KEY = "isBatchDiscount";
    @NotNull
    public static final String MONTH_CARD_ID_KEY = "monthCardId";
    @NotNull
    public static final String MALL_ORDER_NUM_KEY = "mallOrderNum";
    @NotNull
    public static final String SOURCE_KEY = "source";
    @NotNull
    public static final String KEY_KEY = "key";
    @NotNull
    public static final String PAY_FEE_KEY = "payFee";
    @NotNull
    public static final String TOPICS_ID_KEY = "topicsId";
    @NotNull
    public static final String PERIODICAL_ID_KEY = "periodicalId";
    @NotNull
    public static final String LEVEL_KEY = "level";
    @NotNull
    public static final String PAY_INFO_KEY = "payInfo";
    @NotNull
    public static final String CURRENCY_KEY = "currency";
    @NotNull
    public static final String NAME_KEY = "name";
    @NotNull
    public static final String BG_IMG_KEY = "bgImg";
    @NotNull
    public static final String STATE_KEY = "state";
    @NotNull
    public static final String PARENT_ID_KEY = "parentId";
    @NotNull
    public static final String SORT_KEY = "sort";
    @NotNull
    public static final String RESUME_KEY = "resume";
    @NotNull
    public static final String SUB_ID_KEY = "subId";
    @NotNull
    public static final String PUSH_DATA_KEY = "pushData";
    @NotNull
    public static final String PRICE_KEY = "price";
    @NotNull
    public static final String DATE_KEY = "date";
    @NotNull
    public static final String AWARD_ID_KEY = "awardId";
    @NotNull
    public static final String GETS_KEY = "gets";
    @NotNull
    public static final String SIGN_KEY = "sign";
    @NotNull
    public static final String REQUEST_TIME_KEY = "requestTimeKey";
    @NotNull
    public static final String USER_ID_KEY = "userId";
    @NotNull
    public static final String TIME_KEY = "time";
    @NotNull
    public static final String CURR_TIME_KEY = "currTime";
    @NotNull
    public static final String LAST_VISIT_TIME_KEY = "lastVisitTime";
    @NotNull
    public static final String EVENT_LIST_KEY = "eventList";
    @NotNull
    public static final String ID_KEY = "id";
    @NotNull
    public static final String IMG_KEY = "img";
    @NotNull
    public static final String REASON_KEY = "reason";
    @NotNull
    public static final String COMMENT_TYPE_KEY = "commentType";
    @NotNull
    public static final String ITEM_ID_KEY = "itemId";
    @NotNull
    public static final String VOTE_ID_KEY = "voteId";
    @NotNull
    public static final String SERIES_ID_KEY = "seriesId";
    @NotNull
    public static final String CODE_KEY = "code";
    @NotNull
    public static final String READ_COUNT_KEY = "readCount";
    @NotNull
    public static final String ENTITY_TYPE_KEY = "type";
    @NotNull
    public static final String FIELDS_KEY = "fields";
    @NotNull
    public static final String IDS_KEY = "ids";
    @NotNull
    public static final String ARTICLE_ID_KEY = "articleId";
    @NotNull
    public static final String GROUP_KEY = "group";
    @NotNull
    public static final String ARTICLE_KEY_KEY = "articleKey";
    @NotNull
    public static final String CURSOR_KEY = "cursor";
    @NotNull
    public static final String COUNT_KEY = "count";
    @NotNull
    public static final String COMMENT_ID_KEY = "commentId";
    @NotNull
    public static final String POS_KEY = "pos";
    @NotNull
    public static final String PACKAGE_KEY = "package";
    @NotNull
    public static final String VERSION_CODE_KEY = "versionCode";
    @NotNull
    public static final String KEYWORD_KEY = "keyword";
    @NotNull
    public static final String TYPE_KEY = "type";
    @NotNull
    public static final String IDENTITY_ID_KEY = "identityId";
    @NotNull
    public static final String PHONE_KEY = "phone";
    @NotNull
    public static final String PASSWORD_KEY = "password";
    @NotNull
    public static final String CAPTCHA_KEY = "captcha";
    @NotNull
    public static final String SCENE_KEY = "scene";
    @NotNull
    public static final String USER_NAME_KEY = "userName";
    @NotNull
    public static final String SEX_KEY = "sex";
    @NotNull
    public static final String USER_ICON_KEY = "userIcon";
    @NotNull
    public static final String BOOK_IDS_KEY = "bookIds";
    @NotNull
    public static final String UNION_OPEN_UID_KEY = "unionOpenUid";
    @NotNull
    public static final String UNION_TOKEN_KEY = "unionToken";
    @NotNull
    public static final String OPEN_TYPE_KEY = "openType";
    @NotNull
    public static final String CATEGORY_ID_KEY = "categoryId";
    @NotNull
    public static final String BOOK_ID_KEY = "bookId";
    @NotNull
    public static final String START_CHAPTER_KEY = "startChapter";
    @NotNull
    public static final String CHAPTER_IDS_KEY = "chapterIds";
    @NotNull
    public static final String CONTACT_KEY = "contact";
    public static final RequestParamKeys INSTANCE = new RequestParamKeys();

    private RequestParamKeys() {
    }
}
