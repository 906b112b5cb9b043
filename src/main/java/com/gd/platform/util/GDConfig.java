/*
 * Collects the request keys, value strings, numeric codes, database file names, layout sizes and
 * web addresses that the platform layer shares, all as static members of one class, so callers
 * read them as GDConfig.NAME without an instance. Two kinds of member live side by side. Static
 * final constants are fixed when compiled. Plain static fields have no initializer and hold null
 * (or false) until code assigns them, so any read of one of those fields must come after its
 * assignment. The final String and int constants are compile-time constants that Java copies into
 * every class using them, so changing one means recompiling those classes as well.
 */
package com.gd.platform.util;

/**
 * Project : GD Platform System.
 * <p>
 * parameters.
 * <p>
 */
public class GDConfig {

    /**
     * Final counterpart of the mutable LOGIN_KEY declared further down. Both start with the same
     * text, but only LOGIN_KEY can be reassigned, and a change to it does not affect this
     * constant.
     */
    public static final String GD_LOGIN_KEY = "LOGIN_KEY_PLACEHOLDER";

    /**
     * The two binding kinds are 1 and 2. GD_TRIAL_BINDING has the same value, 2, as
     * GD_LOGIN_TYPE_TRIAL, but nothing in this class links the two groups.
     */
    public final static int GD_LOGIN_BINDING = 1;
    public final static int GD_TRIAL_BINDING = 2;

    /**
     * Channel names pair with the GD_BINDING_TYPE_ codes below by their shared suffix. Facebook's
     * channel string is the short form "fb", not the full word, and the comparison is
     * case-sensitive, so callers must match the exact strings.
     */
    public final static String GD_BINDING_CHANNEL_PHONE = "phone";
    public final static String GD_BINDING_CHANNEL_EMAIL = "email";
    public final static String GD_BINDING_CHANNEL_FACEBOOK = "fb";
    public final static String GD_BINDING_CHANNEL_LINE = "line";
    public final static String GD_BINDING_CHANNEL_TWITTER = "twitter";
    public final static String GD_BINDING_CHANNEL_GOOGLE = "google";
    public final static String GD_BINDING_CHANNEL_APPLE = "apple";
    public final static String GD_BINDING_CHANNEL_WHATSAPP = "whatsapp";

    public final static int GD_BINDING_TYPE_PHONE = 4;
    public final static int GD_BINDING_TYPE_EMAIL = 3;
    public final static int GD_BINDING_TYPE_FACEBOOK = 5;
    public final static int GD_BINDING_TYPE_LINE = 6;
    public final static int GD_BINDING_TYPE_TWITTER = 7;
    public final static int GD_BINDING_TYPE_GOOGLE = 8;
    public final static int GD_BINDING_TYPE_APPLE = 9;
    public final static int GD_BINDING_TYPE_WHATSAPP = 11;

    //message define
    public final static String GD_PARAMS_SERVER_CODE = "servercode";
    public final static String GD_PARAMS_SERVER_NAME = "servername";
    public final static String GD_PARAMS_REFUND_GD_ORDERID = "refundGdorderid";
    /**
     * Two separate keys that differ only in case, "roleName" here and "rolename" on the next line.
     * Java string comparison is case-sensitive, so they are not interchangeable.
     */
    public final static String GD_PARAMS_ROLE_Name = "roleName";
    public final static String GD_PARAMS_ROLE_NAME = "rolename";
    public final static String GD_PARAMS_ROLE_LEVEL = "roleLevel";
    public final static String GD_PARAMS_REFUND_DETAIL = "refundDetail";
    /**
     * These three listener keys name callback entries rather than plain data fields. Each value is
     * a distinct string, so they can share one map without clashing.
     */
    public final static String GD_PARAMS_PRE_REG_REWARDS_LISTENER = "preRegistrationRewardsListener";
    public final static String GD_PARAMS_PLATFORM_PAY_LISTENER = "platformPayListener";
    public final static String GD_PARAMS_PLATFORM_ITEM_LISTENER = "platformItemListener";
    public final static String GD_PARAMS_PLATFORM_ORDER_LISTENER = "platformOrderListener";
    public final static String GD_PARAMS_PUSH_UNIQUE_ID = "pushUniqueId";
    public final static String GD_PARAMS_IS_REPEATING = "isRepeating";
    public final static String GD_PARAMS_START_TIME = "startTime";
    public final static String GD_PARAMS_END_TIME = "endTime";
    public final static String GD_PARAMS_REPEAT_TYPE = "repeatType";
    public final static String GD_PARAMS_FB_USER_ID_LIST = "fbUserIdList";
    public final static String GD_PARAMS_NOTIFY_ID = "notifyId";
    /**
     * A second, different spelling of the notify id key from the one above. The two strings are
     * not equal, so each must be used where its exact form is expected.
     */
    public final static String GD_PARAMS_NOTIFY_ID_2 = "notiID";
    public final static String GD_PARAMS_NOTIFY_TOKEN = "notifyToken";
    public final static String GD_PARAMS_IMEI = "imei";
    public final static String GD_PARAMS_SIGNATURE = "signature";
    public final static String GD_PARAMS_CPU = "cpu";
    public final static String GD_PARAMS_SN = "sn";
    public final static String GD_PARAMS_SYS_MODEL = "sysModel";
    public final static String GD_PARAMS_SYS_VERSION_CODE = "sysVersion";
    public final static String GD_PARAMS_PURCHASE_TOKEN = "purchaseToken";
    public final static String GD_PARAMS_GP_CURRENCY = "gpCurrency";
    public final static String GD_PARAMS_GP_PRICE = "gpPrice";
    public final static String GD_PARAMS_SDK_ORIGINAL = "sdkOriginal";
    public final static String GD_PARAMS_GOOGLE_ORDER_ID = "googleOrderId";
    public final static String GD_PARAMS_AMOUNT = "amount";
    public final static String GD_PARAMS_ORDER_ID = "orderId";
    public final static String GD_PARAMS_PAY_TYPE = "payType";
    public final static String GD_PARAMS_CHANNEL = "channel";
    public final static String GD_PARAMS_NEEDSENC = "needsEnc";
    public final static String GD_PARAMS_SCHEME = "scheme";
    public final static String GD_PARAMS_USERNAME = "username";
    public final static String GD_PARAMS_CODE = "code";
    public final static String GD_PARAMS_MAIL_CODE = "mailcode";
    public final static String GD_PARAMS_PASSWORD = "password";
    public final static String GD_PARAMS_PLATFORM = "platform";
    public final static String GD_PARAMS_COMEFROM = "comefrom";
    public final static String GD_PARAMS_GAMECODE = "gamecode";
    public final static String GD_PARAMS_SITECODE = "sitecode";
    public final static String GD_PARAMS_THIRDID = "thirdid";
    public final static String GD_PARAMS_TIMESTAMP = "timestamp";
    public final static String GD_PARAMS_TOKEN = "token";
    public final static String GD_PARAMS_AUTHORIZATION = "authorization";
    public final static String GD_PARAMS_MACHINEID = "machineid";
    public final static String GD_PARAMS_LANGUAGE = "language";
    public final static String GD_PARAMS_OLDPWD = "oldPwd";
    public final static String GD_PARAMS_NEWPWD = "newPwd";
    public final static String GD_PARAMS_CONTEXT = "context";
    public final static String GD_PARAMS_SESSIONID = "sessionid";
    public final static String GD_PARAMS_TYPE = "type";
    public final static String GD_PARAMS_CONTENT = "content";
    public final static String GD_PARAMS_FILE = "file";
    public final static String GD_PARAMS_ERROR = "error";
    public final static String GD_PARAMS_ITEMID = "itemid";
    public final static String GD_PARAMS_SMSCODE = "smscode";
    public final static String GD_PARAMS_STATUS = "status";
    public final static String GD_PARAMS_PAGE_ID = "pageId";
    public final static String GD_PARAMS_PAGE_SIZE = "pageSize";
    public final static String GD_PARAMS_VALIDCODE = "validCode";
    /**
     * The key text is "advertisingId", longer than the constant's short name. Read the value, not
     * the name, when matching a key.
     */
    public final static String GD_PARAMS_ADVID = "advertisingId";
    public final static String GD_PARAMS_QPID = "qpid";
    public final static String GD_PARAMS_MODE = "mode";
    public final static String GD_PARAMS_RANDPWD = "randPwd";
    public final static String GD_PARAMS_SHOWID = "showid";
    public final static String GD_PARAMS_SHOWNAME = "showname";
    public final static String GD_PARAMS_OWN_FACEBOOK_ID = "ownFbid";
    public final static String GD_PARAMS_FACEBOOK_USER_LIST = "fbids";
    public final static String GD_PARAMS_FBID = "fbid";
    public final static String GD_PARAMS_EXTEND_DATA = "extendData";
    public final static String GD_PARAMS_EMAIL = "email";
    /**
     * The key sent for the phone field is "mobile", not "phone". GD_VALUE_PHONE and
     * GD_BINDING_CHANNEL_PHONE use "phone" instead.
     */
    public final static String GD_PARAMS_PHONE = "mobile";
    public final static String GD_PARAMS_AREACODE = "areacode";

    public final static String GD_PARAMS_GD_PAY_LOCAL_INFO = "payLocalInfo";

    public final static String GD_PARAMS_PRODUCT_ID = "productId";
    public final static String GD_PARAMS_SDK_STATUS = "sdkStatus";

    public final static String GD_PARAMS_GD_ORDERID = "gdOrderid";
    public final static String GD_PARAMS_GD_ITEMS = "gditems";
    public final static String GD_PARAMS_USERID = "userId";
    /**
     * Marked deprecated, so the compiler warns at every use. Its key "roleId" differs in case from
     * GD_PARAMS_ROLE_ID's "roleid" on the next numbered line.
     */
    @Deprecated
    public final static String GD_PARAMS_ROLEID = "roleId";
    public final static String GD_PARAMS_ROLE_ID = "roleid";
    public final static String GD_PARAMS_SDK_VERSION = "sdkVersion";
    public final static String GD_PARAMS_VERSION = "version";
    public final static String GD_PARAMS_STATE = "state";
    public final static String GD_PARAMS_DATA = "data";
    public final static String GD_PARAMS_CDATA = "cdata";
    public final static String GD_PARAMS_CURRENCY = "cdata";
    public final static String GD_PARAMS_TITLE = "title";
    public final static String GD_PARAMS_MARK = "mark";

    public final static String GD_PARAMS_ITEM = "item";
    public final static String GD_PARAMS_CHANNEL_ID = "channelId";

    public final static String GD_PARAMS_ID = "id";

    public final static String GD_PRO_ITEM_ID = "proItemid";

    /**
     * Value strings. Several are equal to strings in other groups: GD_VALUE_FACEBOOK and
     * GD_BINDING_CHANNEL_FACEBOOK are both "fb", and GD_VALUE_CODE and GD_PARAMS_CODE are both
     * "code". An equals check cannot tell them apart.
     */
    public final static String GD_VALUE_FREE = "free";
    public final static String GD_VALUE_SERVER = "server";
    public final static String GD_VALUE_ACCOUNT = "account";
    public final static String GD_VALUE_CODE = "code";
    public final static String GD_VALUE_MESSAGE = "message";
    public final static String GD_VALUE_COUNT = "count";
    public final static String GD_VALUE_TYPE = "type";
    public final static String GD_VALUE_STS = "sts";
    public final static String GD_VALUE_RFCT = "rfct";
    public final static String GD_VALUE_SVR = "svr";
    public final static String GD_VALUE_DATA = "data";
    public final static String GD_VALUE_VERSION_INFO = "versionInfo";
    public final static String GD_VALUE_ANDROID = "android";
    public final static String GD_VALUE_TOURIST = "tourist";
    public final static String GD_VALUE_GAMEDREAMER = "gd";
    public final static String GD_VALUE_FACEBOOK = "fb";
    public final static String GD_VALUE_LINE = "line";
    public final static String GD_VALUE_TWITTER = "twitter";
    public final static String GD_VALUE_GOOGLE = "google";
    public final static String GD_VALUE_PHONE = "phone";
    public final static String GD_VALUE_USERNAME = "username";
    public static final String GD_VALUE_REG_NEW_ACCOUNT_TYPE = "reg_new_account_type";
    public static final String GD_VALUE_USER = "user";
    public static final String GD_VALUE_APPLE = "apple";
    public static final String GD_VALUE_WHATSAPP = "whatsapp";
    public static final String GD_VALUE_LOGIN_TYPE="loginType";

    /**
     * Login type codes run 1 to 4: third party 1, trial 2, email 3, phone 4. They are declared out
     * of numeric order, so look at the values, not the line order.
     */
    public final static int GD_LOGIN_TYPE_TRIAL = 2;
    public final static int GD_LOGIN_TYPE_THIRD = 1;
    public final static int GD_LOGIN_TYPE_EMAIL = 3;
    public final static int GD_LOGIN_TYPE_PHONE = 4;

    /**
     * GD_COMEFROM holds the same string as GD_VALUE_ANDROID, "android". TTZ_COMEFROM is a second,
     * different comefrom value.
     */
    public final static String GD_ANDROID = "GD";
    public final static String GD_ANDROID_GP = "Google";
    public final static String GD_COMEFROM = "android";
    public final static String TTZ_COMEFROM = "tiantianzuan";

    /**
     * Third-party type codes run 0 to 5 with no repeats. Google is 2 and twitter is 3, although
     * twitter is declared first.
     */
    public final static int THIRD_TYPE_FACEBOOK = 0;
    public final static int THIRD_TYPE_LINE = 1;
    public final static int THIRD_TYPE_TWITTER = 3;
    public final static int THIRD_TYPE_GOOGLE = 2;
    public final static int THIRD_TYPE_APPLE = 4;
    public final static int THIRD_TYPE_WHATSAPP = 5;

    /**
     * Pay mode codes 0 to 3 are all distinct. GD_PAY_GP, the 0 case, is declared last, three lines
     * below.
     */
    public final static int GD_PAY_WEB = 1;
    public final static int GD_PAY_MORE = 2;

    public final static int GD_PAY_TTZ = 3;

    public final static int GD_PAY_GP = 0;
    /**
     * The prefix ends with "?", so text is appended straight after it with no extra separator.
     */
    public final static String LINE_SHARE_URL = "http://line.naver.jp/R/msg/text/?";

    public final static int GD_PAY_TIME = 20000;

    /**
     * Mutable login key that starts equal to GD_LOGIN_KEY. Being public, static and non-final, any
     * class can replace it, and every later reader sees the new value.
     */
    public static String LOGIN_KEY = "LOGIN_KEY_PLACEHOLDER";

    /**
     * From here, most public static String fields without an initializer are endpoint slots that
     * stay null until assigned. Reading one too early gives null. For example, null + "?a=1"
     * concatenates to "null?a=1" instead of throwing, so an early read can go unnoticed.
     */
    public static String APPOIT_SERVER;

    public static String GD_CHECK_UID;

    public static String GD_LOGIN_THIRD_NEW;

    public static String GD_LOGIN_APPLE;

    public static String GD_LOGIN_BINDING_PHONE;

    public static String GD_LOGIN_BINDING_EMAIL;

    public static String GD_LOGIN_BINDING_FACEBOOK;

    public static String GD_FIND_UID_BINDING_EMAIL;

    public static String GD_FIND_UID_BINDING_MOBILE;

    public static String GD_FORGET_SMS;

    public static String GD_FORGET_PASSWORD;

    public static String GD_FORGET_SEND_EMAIL;

    public static String GD_RESET_PASSWORD;

    public static String GD_LOGIN_FREE_NEW;

    public static String GD_LOGIN_TRIAL_NEW;

    public static String GD_LOGIN_MEMBER_NEW;

    public static String GD_VALID_EMAIL;

    public static String GD_CHECK_SERVER;

    public static String GD_CHECK_SERVER_ENC;

    public static String GD_GET_PAY_LIST;

    public static String GD_GET_ITEM_LIST;

    public static String GD_GET_ORDER;

    public static String GD_GET_GAME_GIFT;

    public static String GD_GAME_GIFT_LIST;

    public static String GD_PAY;

    public static String GD_PAY_MISS;

    public static String GD_PAY_MISS_NEW;

    public static String GD_GET_FB_USER_ID;

    public static String GD_CONFIG_INFO;

    public static String SAVE_SERVER;

    public static String ERR_LOG_URL;

    public static String EVENT_LOG_URL;

    public static String GD_SYSTEM_MESSAGE;

    public static String GD_GET_LOCAL_INFO;

    public static String GD_INVITE_ACTIVE_CALLBACK;

    /**
     * CS_SAVE and CS_SCORE follow the same rule as the other unassigned fields: both stay null
     * until code sets them.
     */
    public static String CS_SAVE;
    public static String CS_SCORE;

    public static String GD_BIND_SMS;

    public static String GD_BIND_VALID_SMS;

    public static String GD_PRE_REG_REWARDS_URL;

    public static String GD_ADV_START;

    public static String GD_INVITE_ACTIVE_REWARD;

    /**
     * Web page source codes run 1 to 5 with no repeats.
     */
    public final static int GD_FROM_WEB_PRIVACY = 1;
    public final static int GD_FROM_WEB_SERVICE = 2;
    public final static int GD_FROM_WEB_RULES = 3;
    public final static int GD_FROM_WEB_CLAUSE = 4;
    public final static int GD_FROM_WEB_NOTICE = 5;

    /**
     * Another unassigned field placed among the constants; it is null until set, like the endpoint
     * slots above.
     */
    public static String GD_USER_CHK_REFUND_RELEASE_CLOSE;

    /**
     * Six database file names. Each string is the exact file name, so editing one makes the code
     * refer to a different file from any already stored under the old name.
     */
    public final static String GD_DB_NAME_LOGIN_RECORD = "login_record.db";

    public final static String GD_DB_SYSTEM_MESSAGE_RECORD = "system_message_record.db";

    public final static String GD_DB_LOGIN_BINDING_RECORD = "login_binding_record.db";

    public final static String GD_DB_PHONE_AREA = "phone_area_code.db";

    public final static String GD_DB_CS_QUESTION_TYPE = "cs_quesiton_type.db";

    public final static String GD_DB_USER_SERVER_RECORD = "user_server_record.db";

    /**
     * More endpoint slots with no initializer, null until assigned.
     */
    public static String GD_GET_PHONE_AREA;

    public static String GD_GET_ADS_CONFIG;

    /**
     * Shared flag that starts false. Any class can flip it, and every reader sees the last value
     * written.
     */
    public static boolean isLoginView = false;

    public static String GET_QUESTION_TYPE_LIST;

    public static String GET_QUESTION_LIST;

    public static String GET_QA_LIST;

    public static String SEND_QUESTION;

    public static String GET_STORES;

    public static String GET_SERVICE_LIST;

    /**
     * Test endpoint slot, unassigned like the others.
     */
    public static String GD_REPLENISHMENT_TEST_URL;

    //訂閱
    public static String GD_SUBSCRIPTION_PAY;

    /**
     * Subscription and account endpoint slots, null until assigned.
     */
    public static String GD_SUBSCRIPTION_ORDER;

    public static String GD_USER_ACCOUNT_STATUS;

    public static String GD_USER_CHILD_REG_URL;

    public static String GD_USER_CHILD_REG_SMS_URL;

    public static String GD_USER_CHILD_REG_VALID_SMS_URL;

    public static String GD_REPLENISHMENT_INIT_TEST_URL;

    public static String GD_REPLENISHMENT_LIST_TEST_URL;

    public static String GD_REPLENISHMENT_PAY_TEST_URL;

    public static String TEST_TOUR_LOGIN_URL;

    // Design time
    public static final float designWidth = 1080;
    /**
     * Declared as float, so dividing by these keeps the fraction. For example, 960 / designHeight
     * gives 0.5f, not integer 0.
     */
    public static final float designHeight = 1920;

    // Design window size
    public static final float designWindowWidth = 1020;
    /**
     * The window size is square, 1020 by 1020, which is 60 narrower than designWidth.
     */
    public static final float designWindowHeight = 1020;

    /**
     * Final key, fixed at compile time and copied into every class that uses it.
     */
    public static final String GD_REPLENISHMENT_KEY = "REPLENISHMENT_KEY_PLACEHOLDER";

    /**
     * Account cancellation slots, including a policy entry per language suffix (CN and EN). All
     * are null until assigned.
     */
    public static String ACCOUNT_CANCELLATION_POLICY_CN;
    public static String ACCOUNT_CANCELLATION_POLICY_EN;
    public static String ACCOUNT_CANCELLATION_CHANNEL_PHONE;
    public static String ACCOUNT_CANCELLATION_CHANNEL_EMAIL;
    public static String ACCOUNT_CANCELLATION_CHANNEL_THIRD;
    public static String ACCOUNT_CANCELLATION_RELEASE;
    public static String ACCOUNT_CANCELLATION_GET_VERIFICATION_CODE_EMAIL;
    public static String ACCOUNT_CANCELLATION_GET_VERIFICATION_CODE_SMS;

    /**
     * Each following group holds 12 package-private constants, visible only inside
     * com.gd.platform.util: three document kinds (privacy, service terms, surat cara) times four
     * region suffixes (TW, KR, EN, TH). In this first group all four regions of each kind share
     * one address.
     */
    static final String POSEIDON_PRIVACY_TW = "https://www.publisher-b.example/CH/privacy.html";
    static final String POSEIDON_PRIVACY_KR = "https://www.publisher-b.example/CH/privacy.html";
    static final String POSEIDON_PRIVACY_EN = "https://www.publisher-b.example/CH/privacy.html";
    static final String POSEIDON_PRIVACY_TH = "https://www.publisher-b.example/CH/privacy.html";
    static final String POSEIDON_SERVICE_TERMS_TW = "https://www.publisher-b.example/CH/serviceterms.html";
    static final String POSEIDON_SERVICE_TERMS_KR = "https://www.publisher-b.example/CH/serviceterms.html";
    static final String POSEIDON_SERVICE_TERMS_EN = "https://www.publisher-b.example/CH/serviceterms.html";
    static final String POSEIDON_SERVICE_TERMS_TH = "https://www.publisher-b.example/CH/serviceterms.html";
    static final String POSEIDON_SURAT_CARA_TW = "https://www.publisher-b.example/CH/suratcara.html";
    static final String POSEIDON_SURAT_CARA_KR = "https://www.publisher-b.example/CH/suratcara.html";
    static final String POSEIDON_SURAT_CARA_EN = "https://www.publisher-b.example/CH/suratcara.html";
    static final String POSEIDON_SURAT_CARA_TH = "https://www.publisher-b.example/CH/suratcara.html";

    /**
     * In this group, TW points to a _cn page and the other three regions to an _en page. The
     * service terms and surat cara entries reuse the privacy addresses.
     */
    static final String EXCELLENTPLAYS_PRIVACY_TW = "https://www.publisher-c.example/ord/Privacy_cn.html";
    static final String EXCELLENTPLAYS_PRIVACY_KR = "https://www.publisher-c.example/ord/Privacy_en.html";
    static final String EXCELLENTPLAYS_PRIVACY_EN = "https://www.publisher-c.example/ord/Privacy_en.html";
    static final String EXCELLENTPLAYS_PRIVACY_TH = "https://www.publisher-c.example/ord/Privacy_en.html";
    static final String EXCELLENTPLAYS_SERVICE_TERMS_TW = "https://www.publisher-c.example/ord/Privacy_cn.html";
    static final String EXCELLENTPLAYS_SERVICE_TERMS_KR = "https://www.publisher-c.example/ord/Privacy_en.html";
    static final String EXCELLENTPLAYS_SERVICE_TERMS_EN = "https://www.publisher-c.example/ord/Privacy_en.html";
    static final String EXCELLENTPLAYS_SERVICE_TERMS_TH = "https://www.publisher-c.example/ord/Privacy_en.html";
    static final String EXCELLENTPLAYS_SURAT_CARA_TW = "https://www.publisher-c.example/ord/Privacy_cn.html";
    static final String EXCELLENTPLAYS_SURAT_CARA_KR = "https://www.publisher-c.example/ord/Privacy_en.html";
    static final String EXCELLENTPLAYS_SURAT_CARA_EN = "https://www.publisher-c.example/ord/Privacy_en.html";
    static final String EXCELLENTPLAYS_SURAT_CARA_TH = "https://www.publisher-c.example/ord/Privacy_en.html";

    /**
     * In this group, each document kind uses one address for all four regions.
     */
    static final String MONSTERMSTUDIO_PRIVACY_TW = "https://www.publisher-d.example//ord/Privacy_cn.html";
    static final String MONSTERMSTUDIO_PRIVACY_KR = "https://www.publisher-d.example//ord/Privacy_cn.html";
    static final String MONSTERMSTUDIO_PRIVACY_EN = "https://www.publisher-d.example//ord/Privacy_cn.html";
    static final String MONSTERMSTUDIO_PRIVACY_TH = "https://www.publisher-d.example//ord/Privacy_cn.html";
    static final String MONSTERMSTUDIO_SERVICE_TERMS_TW = "https://www.publisher-d.example/ord/serviceterms_cn.html";
    static final String MONSTERMSTUDIO_SERVICE_TERMS_KR = "https://www.publisher-d.example/ord/serviceterms_cn.html";
    static final String MONSTERMSTUDIO_SERVICE_TERMS_EN = "https://www.publisher-d.example/ord/serviceterms_cn.html";
    static final String MONSTERMSTUDIO_SERVICE_TERMS_TH = "https://www.publisher-d.example/ord/serviceterms_cn.html";
    static final String MONSTERMSTUDIO_SURAT_CARA_TW = "https://www.publisher-d.example/ord/suratcara_cn.html";
    static final String MONSTERMSTUDIO_SURAT_CARA_KR = "https://www.publisher-d.example/ord/suratcara_cn.html";
    static final String MONSTERMSTUDIO_SURAT_CARA_EN = "https://www.publisher-d.example/ord/suratcara_cn.html";
    static final String MONSTERMSTUDIO_SURAT_CARA_TH = "https://www.publisher-d.example/ord/suratcara_cn.html";

    /**
     * In this group, only EN selects _en pages. TW, KR and TH all select _cn pages.
     */
    static final String VOOPLUS_PRIVACY_TW = "https://www.publisher-e.example/ord/Privacy_cn.html";
    static final String VOOPLUS_PRIVACY_KR = "https://www.publisher-e.example/ord/Privacy_cn.html";
    static final String VOOPLUS_PRIVACY_EN = "https://www.publisher-e.example/ord/Privacy_en.html";
    static final String VOOPLUS_PRIVACY_TH = "https://www.publisher-e.example/ord/Privacy_cn.html";
    static final String VOOPLUS_SERVICE_TERMS_TW = "https://www.publisher-e.example/ord/serviceterms_cn.html";
    static final String VOOPLUS_SERVICE_TERMS_KR = "https://www.publisher-e.example/ord/serviceterms_cn.html";
    static final String VOOPLUS_SERVICE_TERMS_EN = "https://www.publisher-e.example/ord/serviceterms_en.html";
    static final String VOOPLUS_SERVICE_TERMS_TH = "https://www.publisher-e.example/ord/serviceterms_cn.html";
    static final String VOOPLUS_SURAT_CARA_TW = "https://www.publisher-e.example/ord/suratcara_cn.html";
    static final String VOOPLUS_SURAT_CARA_KR = "https://www.publisher-e.example/ord/suratcara_cn.html";
    static final String VOOPLUS_SURAT_CARA_EN = "https://www.publisher-e.example/ord/suratcara_en.html";
    static final String VOOPLUS_SURAT_CARA_TH = "https://www.publisher-e.example/ord/suratcara_cn.html";

    /**
     * In this group, the region picks a path segment: TW uses CH, and KR, EN and TH use their own
     * names.
     */
    static final String GAMEDREAMER_PRIVACY_TW = "https://www.publisher-main.example/CH/privacy.html";
    static final String GAMEDREAMER_PRIVACY_KR = "https://www.publisher-main.example/KR/privacy.html";
    static final String GAMEDREAMER_PRIVACY_EN = "https://www.publisher-main.example/EN/privacy.html";
    static final String GAMEDREAMER_PRIVACY_TH = "https://www.publisher-main.example/TH/privacy.html";
    static final String GAMEDREAMER_SERVICE_TERMS_TW = "https://www.publisher-main.example/CH/serviceterms.html";
    static final String GAMEDREAMER_SERVICE_TERMS_KR = "https://www.publisher-main.example/KR/serviceterms.html";
    static final String GAMEDREAMER_SERVICE_TERMS_EN = "https://www.publisher-main.example/EN/serviceterms.html";
    static final String GAMEDREAMER_SERVICE_TERMS_TH = "https://www.publisher-main.example/TH/serviceterms.html";
    static final String GAMEDREAMER_SURAT_CARA_TW = "https://www.publisher-main.example/CH/suratcara.html";
    static final String GAMEDREAMER_SURAT_CARA_KR = "";
    static final String GAMEDREAMER_SURAT_CARA_EN = "https://www.publisher-main.example/EN/suratcara.html";
    static final String GAMEDREAMER_SURAT_CARA_TH = "https://www.publisher-main.example/TH/suratcara.html";


    /**
     * Twelve non-final, package-private slots with the same kind-and-region names as the groups
     * above, so a group maps onto them one to one. All are null until assigned.
     */
    static String PRIVACY_TW;
    static String PRIVACY_KR;
    static String PRIVACY_EN;
    static String PRIVACY_TH;
    static String SERVICE_TERMS_TW;
    static String SERVICE_TERMS_KR;
    static String SERVICE_TERMS_EN;
    static String SERVICE_TERMS_TH;
    static String SURAT_CARA_TW;
    static String SURAT_CARA_KR;
    static String SURAT_CARA_EN;
    static String SURAT_CARA_TH;


    /**
     * Unlike the groups above, this one is public and has only EN and TW entries, with no KR or TH
     * counterpart.
     */
    public static final String UGAME80_PRIVACY_EN = "https://www.publisher-f.example/privacy_en.html";
    public static final String UGAME80_PRIVACY_TW = "https://www.publisher-f.example/privacy_zh.html";
    public static final String UGAME80_SERVICE_TERMS_EN = "https://www.publisher-f.example/serviceterms_en.html";
    public static final String UGAME80_SERVICE_TERMS_TW = "https://www.publisher-f.example/serviceterms_zh.html";
    public static final String UGAME80_SURAT_CARA_EN = "https://www.publisher-f.example/suratcara_en.html";
    public static final String UGAME80_SURAT_CARA_TW = "https://www.publisher-f.example/suratcara_zh.html";

}
