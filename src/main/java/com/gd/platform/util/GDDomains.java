/*
 * Builds every server endpoint and policy page address the SDK uses from one integer url type read
 * from GDSDKConfig, and writes them into static fields of GDConfig. setUrl runs initUrl at most
 * once. initUrl first calls setDomainsWithPlatform, which picks a platform host and a prefix set
 * (test, TW or default) and fills the private base fields. It then appends fixed paths to those
 * bases and finally calls setPolicyUrl for the privacy, terms and cancellation pages. All state is
 * static and shared, so the bases must be filled before any path is appended to them.
 */
package com.gd.platform.util;

import android.content.Context;
import android.util.Log;

import com.gd.sdk.util.GDSDKConfig;

/**
 * Holds no instance state. Every member is static, and the base fields below are rebuilt on each
 * initUrl call.
 */
public class GDDomains {

    /**
     * Raised by the first setUrl call and never cleared, so it gates only setUrl. initUrl ignores
     * it and rebuilds everything whenever it is called.
     */
    private static boolean sIsSet = false;
    /**
     * The only base field readable outside this class. Like the private bases below, it is the
     * game point prefix of the chosen set joined to the platform host, and it stays null until a
     * mapped url type has been applied.
     */
    public static String FULL_DOMAIN_GAME_POINT;

    /**
     * Site root used only for policy pages: the fixed www prefix plus the platform host, with no
     * test or TW variant, so a test flag gets the same root as the flag whose host it shares.
     */
    private static String FULL_DOMAIN;
    /**
     * Service bases, each one prefix constant joined to the platform host. They are assigned only
     * by setDomainsWithPlatform, and only when the flag maps to a host.
     */
    private static String FULL_DOMAIN_USER;
    private static String FULL_DOMAIN_DATA;
    private static String FULL_DOMAIN_CUSTOMER;
    private static String FULL_DOMAIN_ACTIVITY;
    private static String FULL_DOMAIN_ERROR_LOG;
    private static String FULL_DOMAIN_PAY;
    private static String FULL_DOMAIN_LOG;
    private static String FULL_DOMAIN_ADV;

    private static final String TAG = "GDSDK_GDDomains";

    /**
     * Two switches on the same flag: the first picks the host, the second picks which prefix set
     * it is combined with. Flags -1, -2 and -3 reuse the hosts of 1, 3 and 2 but take the test
     * prefixes. Flag 1 takes the TW prefixes, and every other mapped flag takes the default
     * prefixes. For example, flag -3 yields the host of flag 2; FULL_DOMAIN becomes the www prefix
     * plus that host and FULL_DOMAIN_DATA becomes the data test prefix plus that host.
     */
    private static void setDomainsWithPlatform(int platformFlag) {
        // Stays null for any flag with no case, such as 0, 7, 9 or anything above 27, which leads
        // to the early return below.
        String platform = null;
        switch (platformFlag) {
            case -1:
            case 1:
                platform = PLATFORM_GAMEDREAMER;
                break;
            case -2:
            case 3:
                platform = PLATFORM_ORIGINMOOD;
                break;
            case -3:
            case 2:
                platform = PLATFORM_POSEIDON;
                break;
            case 4:
                platform = PLATFORM_LUDOOGAMES;
                break;
            case 5:
                platform = PLATFORM_MADNEST;
                break;
            case 6:
                platform = PLATFORM_YLOGAME;
                break;
            case 8:
                platform = PLATFORM_EXCELLENTPLAYS;
                break;
            case 10:
                platform = PLATFORM_LUDOOPLAY;
                break;
            case 11:
                platform = PLATFORM_UTOPLAYS;
                break;
            case 12:
                platform = PLATFORM_FUNTOUR;
                break;
            case 13:
                platform = PLATFORM_YUYOGAME;
                break;
            case 14:
                platform = PLATFORM_YOGAME;
                break;
            case 15:
                platform = PLATFORM_TAGGAME;
                break;
            case 16:
                platform = PLATFORM_WESTGKM;
                break;
            case 17:
                platform = PLATFORM_EILEEN;
                break;
            case 18:
                platform = PLATFORM_TOUCHBOXS;
                break;
            case 19:
                platform = PLATFORM_80UGAME;
                break;
            case 20:
                platform = PLATFORM_HAHAGAMES;
                break;
            case 21:
                platform = PLATFORM_MONSTERMSTUDIO;
                break;
            case 22:
                platform = PLATFORM_VOOPLUS;
                break;
            case 23:
                platform = PLATFORM_DAZZLEFUN;
                break;
            case 24:
                platform = PLATFORM_ORIWISH;
                break;
            case 25:
                platform = PLATFORM_LOVEMOOD;
                break;
            case 26:{
                platform = PLATFORM_ZEROBOUNDTECH;
                break;
            }
            case 27:{
                platform = PLATFORM_FLORALGAMES;
                break;
            }
        }
        // An unmapped flag returns before any base field is touched, so every base keeps whatever
        // it held before, which is null if no mapped flag was applied earlier.
        if (platform == null) {
            Log.e(TAG, String.format("錯誤，platform==null，platformFlag={%d}", platformFlag));
            return;
        } else {
            Log.i(TAG, String.format("platform={%s}", platform));
        }
        // Set before the prefix switch, so every mapped flag, test ones included, gets a root of
        // the same form.
        FULL_DOMAIN = "https://www." + platform;
        // The three negative flags share one branch and flag 1 has its own. Only mapped flags
        // reach this point, so default covers exactly the other mapped flags: 2 through 6, 8 and
        // 10 through 27.
        switch (platformFlag) {
            // Test set: all nine bases, including the public game point base, use the test
            // prefixes.
            case -1:
            case -3:
            case -2:
                FULL_DOMAIN_USER = DOMAIN_USER_TEST + platform;
                FULL_DOMAIN_DATA = DOMAIN_DATA_TEST + platform;
                FULL_DOMAIN_CUSTOMER = DOMAIN_CUSTOMER_TEST + platform;
                FULL_DOMAIN_ACTIVITY = DOMAIN_ACTIVITY_TEST + platform;
                FULL_DOMAIN_PAY = DOMAIN_PAY_TEST + platform;
                FULL_DOMAIN_ERROR_LOG = DOMAIN_ERROR_LOG_TEST + platform;
                FULL_DOMAIN_LOG = DOMAIN_LOG_TEST + platform;
                FULL_DOMAIN_ADV = DOMAIN_ADV_TEST + platform;
                FULL_DOMAIN_GAME_POINT = DOMAIN_GAME_POINT_TEST + platform;
                break;
            // TW set: the same nine bases with the TW prefixes. Only flag 1 reaches it; flag -1,
            // which shares its host, goes to the test set.
            case 1:
                FULL_DOMAIN_USER = DOMAIN_USER_TW + platform;
                FULL_DOMAIN_DATA = DOMAIN_DATA_TW + platform;
                FULL_DOMAIN_CUSTOMER = DOMAIN_CUSTOMER_TW + platform;
                FULL_DOMAIN_ACTIVITY = DOMAIN_ACTIVITY_TW + platform;
                FULL_DOMAIN_PAY = DOMAIN_PAY_TW + platform;
                FULL_DOMAIN_ERROR_LOG = DOMAIN_ERROR_LOG_TW + platform;
                FULL_DOMAIN_LOG = DOMAIN_LOG_TW + platform;
                FULL_DOMAIN_ADV = DOMAIN_ADV_TW + platform;
                FULL_DOMAIN_GAME_POINT = DOMAIN_GAME_POINT_TW + platform;
                break;
            // Default set: the nine bases with the plain prefixes. For example, flag 4 gives
            // FULL_DOMAIN_PAY equal to the pay prefix plus the host chosen for 4.
            default:
                FULL_DOMAIN_USER = DOMAIN_USER + platform;
                FULL_DOMAIN_DATA = DOMAIN_DATA + platform;
                FULL_DOMAIN_CUSTOMER = DOMAIN_CUSTOMER + platform;
                FULL_DOMAIN_ACTIVITY = DOMAIN_ACTIVITY + platform;
                FULL_DOMAIN_PAY = DOMAIN_PAY + platform;
                FULL_DOMAIN_ERROR_LOG = DOMAIN_ERROR_LOG + platform;
                FULL_DOMAIN_LOG = DOMAIN_LOG + platform;
                FULL_DOMAIN_ADV = DOMAIN_ADV + platform;
                FULL_DOMAIN_GAME_POINT = DOMAIN_GAME_POINT + platform;
                break;
        }
    }

    /**
     * One-shot entry point. The flag is raised before initUrl runs, so every later setUrl call
     * returns immediately. A url type that changes after the first call is only picked up by
     * calling initUrl directly.
     */
    public static void setUrl(Context context) {
        if (sIsSet) {
            return;
        }
        sIsSet = true;
        initUrl(context);
    }

    /**
     * Re-reads the url type on every call and overwrites all endpoint and policy addresses in
     * GDConfig. The order is fixed: the bases must be filled first because every assignment below
     * concatenates onto them. setPolicyUrl comes last because its default branch and the
     * cancellation pages read FULL_DOMAIN.
     */
    public static void initUrl(Context context) {
        // The same integer goes to both setDomainsWithPlatform and setPolicyUrl, so host choice
        // and policy page choice follow one flag, though setPolicyUrl has its own, shorter case
        // list.
        int urlType = GDSDKConfig.getInstance(context).getUrlType();
        setDomainsWithPlatform(urlType);

        // 遊戲配置
        GDConfig.GD_CONFIG_INFO = FULL_DOMAIN_DATA + "/mobile/get/config";

        // Invite callback and reward both sit on the activity base, which is the activity prefix
        // of the chosen set plus the platform host, so they move with the test, TW or default
        // choice.
        GDConfig.GD_INVITE_ACTIVE_CALLBACK = FULL_DOMAIN_ACTIVITY + "/active/invite/callback";

        GDConfig.GD_INVITE_ACTIVE_REWARD = FULL_DOMAIN_ACTIVITY + "/active/invite/reward";

        // 事件log
        GDConfig.EVENT_LOG_URL = FULL_DOMAIN_LOG + "/log/db";
        // 上報Log
        GDConfig.ERR_LOG_URL = FULL_DOMAIN_ERROR_LOG + "/errorlog/sdk";

        // login/apple.jsp
        GDConfig.GD_LOGIN_APPLE = FULL_DOMAIN_GAME_POINT + "/login/apple.jsp";

        // 快速註冊
        GDConfig.GD_LOGIN_FREE_NEW = FULL_DOMAIN_USER + "/user/freeLoginNew";
        // 試玩登入
        GDConfig.GD_LOGIN_TRIAL_NEW = FULL_DOMAIN_USER + "/user/tourLoginNew";
        // 第三方登入
        GDConfig.GD_LOGIN_THIRD_NEW = FULL_DOMAIN_USER + "/user/tpLoginNew";
        // 會員登入
        GDConfig.GD_LOGIN_MEMBER_NEW = FULL_DOMAIN_USER + "/user/phEmailLoginNew";
        // 忘記密碼發送郵箱
        GDConfig.GD_FORGET_SEND_EMAIL = FULL_DOMAIN_USER + "/user/forgetPwdMail";
        // 忘記密碼
        GDConfig.GD_FORGET_PASSWORD = FULL_DOMAIN_USER + "/user/forgotPwd";
        // 綁定郵箱
        GDConfig.GD_LOGIN_BINDING_EMAIL = FULL_DOMAIN_USER + "/user/emailBind";
        // 绑定手机
        GDConfig.GD_LOGIN_BINDING_PHONE = FULL_DOMAIN_USER + "/user/mobileBind";
        // 綁定Facebook
        GDConfig.GD_LOGIN_BINDING_FACEBOOK = FULL_DOMAIN_USER + "/user/tourBindFB";
        // 验证試玩帳號密碼
        GDConfig.GD_CHECK_UID = FULL_DOMAIN_USER + "/user/checkTouristPwd";
        // 找回帳號通过email
        GDConfig.GD_FIND_UID_BINDING_EMAIL = FULL_DOMAIN_USER + "/user/forgotNEmailBind";
        // 找回帳號通过手机
        GDConfig.GD_FIND_UID_BINDING_MOBILE = FULL_DOMAIN_USER + "/user/forgotNMobileBind";

        // 获取问题分类列表
        GDConfig.GET_QUESTION_TYPE_LIST = FULL_DOMAIN_DATA + "/enum/getCustomerType";

        // 获取问题列表
        GDConfig.GET_QUESTION_LIST = FULL_DOMAIN_CUSTOMER + "/gameQuestion/question/list";
        // 发送问题
        GDConfig.SEND_QUESTION = FULL_DOMAIN_CUSTOMER + "/gameQuestion/question/save";
        // 问题回复列表
        GDConfig.GET_QA_LIST = FULL_DOMAIN_CUSTOMER + "/gameQuestion/answer/list";
        // 评价客服接口
        GDConfig.CS_SCORE = FULL_DOMAIN_CUSTOMER + "/gameQuestion/question/mark";
        // 回复留言接口
        GDConfig.CS_SAVE = FULL_DOMAIN_CUSTOMER + "/gameQuestion/answer/save";
        // 獲取伺服器列表
        GDConfig.GET_SERVICE_LIST = FULL_DOMAIN_DATA + "/server/get/server/list";

        // 生效角色
        GDConfig.APPOIT_SERVER = FULL_DOMAIN_DATA + "/server/get/appoint/server";
        // 選服
        GDConfig.SAVE_SERVER = FULL_DOMAIN_DATA + "/server/setNearestServer";
        // 商店
        GDConfig.GET_STORES = FULL_DOMAIN_DATA + "/data/getStoreList";
        // 牌桌輪播字串
        GDConfig.GD_SYSTEM_MESSAGE = FULL_DOMAIN_DATA + "/data/getGameMessage";
        // 新手禮包
        GDConfig.GD_GAME_GIFT_LIST = FULL_DOMAIN_ACTIVITY + "/active/getGamePackage";
        // 檢查版本
        GDConfig.GD_CHECK_SERVER_ENC = FULL_DOMAIN_DATA + "/server/checkEnc";
        // 檢查版本
        GDConfig.GD_CHECK_SERVER = FULL_DOMAIN_DATA + "/server/check";
        // 獲取禮包
        GDConfig.GD_GET_GAME_GIFT = FULL_DOMAIN_ACTIVITY + "/active/getGamePackageNum";

        // 重設密碼
        GDConfig.GD_RESET_PASSWORD = FULL_DOMAIN_USER + "/user/changePwd";
        // 取區碼
        GDConfig.GD_GET_PHONE_AREA = FULL_DOMAIN_DATA + "/enum/getPhoneArea";

        // 支付列表
        GDConfig.GD_GET_PAY_LIST = FULL_DOMAIN_DATA + "/payChannel/getGamePayChannel";

        // 道具列表
        GDConfig.GD_GET_ITEM_LIST = FULL_DOMAIN_DATA + "/item/get/itemList";
        // 本地化信息
        GDConfig.GD_GET_LOCAL_INFO = FULL_DOMAIN_DATA + "/item/distAmtItem";

        // 將facebook的user ID轉換為玩家ID
        GDConfig.GD_GET_FB_USER_ID = FULL_DOMAIN_DATA + "/fbids/to/uids/v2";

        // 獲取訂單編號
        GDConfig.GD_GET_ORDER = FULL_DOMAIN_PAY + "/google/order";
        // 檢測回調谷歌支付
        GDConfig.GD_PAY = FULL_DOMAIN_PAY + "/google/pay";
        // 檢測google pay丟單
        GDConfig.GD_PAY_MISS = FULL_DOMAIN_PAY + "/google/pay4miss";
        // A separate field from the one above, with its own path on the same pay base. Both are
        // assigned on every call.
        GDConfig.GD_PAY_MISS_NEW = FULL_DOMAIN_PAY + "/google/pay4missNew";

        // 獲取訂閱訂單編號
        GDConfig.GD_SUBSCRIPTION_ORDER = FULL_DOMAIN_PAY + "/googleSub/order";
        // 檢測回調谷歌支付
        GDConfig.GD_SUBSCRIPTION_PAY = FULL_DOMAIN_PAY + "/googleSub/pay";

        // 事前登記
        GDConfig.GD_PRE_REG_REWARDS_URL =  FULL_DOMAIN_PAY + "/google/sdk/preregistration";

        // These validation endpoints and the advert launch one below follow the same rule: one of
        // the bases filled above plus a fixed path. The SMS and mail ones use the user base; the
        // advert one uses the adv base.
        GDConfig.GD_FORGET_SMS = FULL_DOMAIN_USER + "/user/forgetPwdSMS";
        GDConfig.GD_BIND_SMS = FULL_DOMAIN_USER + "/user/userBindSMS";
        GDConfig.GD_BIND_VALID_SMS = FULL_DOMAIN_USER + "/user/validsms";
        GDConfig.GD_VALID_EMAIL = FULL_DOMAIN_USER + "/user/validmail";
        GDConfig.GD_ADV_START = FULL_DOMAIN_ADV + "/adv/openApps";
        // 人工补款
        GDConfig.GD_REPLENISHMENT_TEST_URL = FULL_DOMAIN_DATA + "/refund/countStoredRefund";

        // 補款訂單列表
        GDConfig.GD_REPLENISHMENT_LIST_TEST_URL = FULL_DOMAIN_DATA + "/refund/storedRefundOrders";

        // 補款初始化
        GDConfig.GD_REPLENISHMENT_INIT_TEST_URL = FULL_DOMAIN_PAY + "/google/refund/order";

        // 補款支付
        GDConfig.GD_REPLENISHMENT_PAY_TEST_URL = FULL_DOMAIN_PAY + "/google/refund/pay";

        // 小號註冊
        GDConfig.GD_USER_CHILD_REG_URL = FULL_DOMAIN_USER + "/user/childReg";
        // The child registration steps share the user base, so a change of prefix set moves all
        // three together.
        GDConfig.GD_USER_CHILD_REG_SMS_URL = FULL_DOMAIN_USER + "/user/childRegSms";
        GDConfig.GD_USER_CHILD_REG_VALID_SMS_URL = FULL_DOMAIN_USER + "/user/childRegValidSms";

        // 帳號狀態查詢
        GDConfig.GD_USER_ACCOUNT_STATUS = FULL_DOMAIN_USER + "/user/accountStatus";
		
		// 補款狀況檢查
        GDConfig.GD_USER_CHK_REFUND_RELEASE_CLOSE = FULL_DOMAIN_USER + "/user/chkRefundReleaseClose";
		
		// 廣告 open 調 ads
        GDConfig.GD_GET_ADS_CONFIG = FULL_DOMAIN_DATA + "/sdk/after/config";


        // 帳号注销
        GDConfig.ACCOUNT_CANCELLATION_CHANNEL_EMAIL = FULL_DOMAIN_USER + "/user/closeAccByMail";

        //账户注销
        GDConfig.ACCOUNT_CANCELLATION_CHANNEL_PHONE = FULL_DOMAIN_USER + "/user/closeAccount";

        //账户注销
        GDConfig.ACCOUNT_CANCELLATION_CHANNEL_THIRD = FULL_DOMAIN_USER + "/user/closeAccBy3rd";

        // 账号注销发送验证码到信箱
        GDConfig.ACCOUNT_CANCELLATION_GET_VERIFICATION_CODE_EMAIL = FULL_DOMAIN_USER + "/user/closeAccSendMail";

        // 账号注销发送验证码
        GDConfig.ACCOUNT_CANCELLATION_GET_VERIFICATION_CODE_SMS = FULL_DOMAIN_USER + "/user/closeAccountSms";

        //账号恢复
        GDConfig.ACCOUNT_CANCELLATION_RELEASE = FULL_DOMAIN_USER + "/user/releaseCloseAccount";
        // Must stay after setDomainsWithPlatform, since the policy default branch and the
        // cancellation pages are built from FULL_DOMAIN.
        setPolicyUrl(urlType);
    }

    /**
     * Picks per-language privacy, terms and suratcara pages. Only flags 1, 2, 12, 19, 21 and 22
     * have fixed addresses; every other flag, the negative test flags included, takes the default
     * branch built from FULL_DOMAIN. For example, flag -3 shares its host with flag 2 but lands in
     * default, so its TW privacy page is FULL_DOMAIN plus the cn privacy path rather than the
     * fixed case 2 address.
     */
    private static void setPolicyUrl(int urlType) {
        // Case order has no effect; each case ends in break, so exactly one branch runs per call.
        switch (urlType) {
            // Flag 1 uses fixed addresses on a host of its own instead of FULL_DOMAIN; TW, TH and
            // EN each get their own language folder there.
            case 1: {
                GDConfig.PRIVACY_TW = "https://www.site07-tw.example/CH/privacy.html";
                GDConfig.PRIVACY_TH = "https://www.site07-tw.example/TH/privacy.html";
                GDConfig.PRIVACY_KR = "https://www.site07-tw.example/KR/privacy.html";
                GDConfig.PRIVACY_EN = "https://www.site07-tw.example/EN/privacy.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.site07-tw.example/CH/serviceterms.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.site07-tw.example/TH/serviceterms.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.site07-tw.example/KR/serviceterms.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.site07-tw.example/EN/serviceterms.html";
                GDConfig.SURAT_CARA_TW = "https://www.site07-tw.example/CH/suratcara.html";
                GDConfig.SURAT_CARA_TH = "https://www.site07-tw.example/TH/suratcara.html";
                GDConfig.SURAT_CARA_KR = "";
                GDConfig.SURAT_CARA_EN = "https://www.site07-tw.example/EN/suratcara.html";
                break;
            }
            // Flag 2: every language variant of each page kind points to one and the same CH page.
            case 2:{
                GDConfig.PRIVACY_TW = "https://www.site16.example/CH/privacy.html";
                GDConfig.PRIVACY_TH = "https://www.site16.example/CH/privacy.html";
                GDConfig.PRIVACY_KR = "https://www.site16.example/CH/privacy.html";
                GDConfig.PRIVACY_EN = "https://www.site16.example/CH/privacy.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.site16.example/CH/serviceterms.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.site16.example/CH/serviceterms.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.site16.example/CH/serviceterms.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.site16.example/CH/serviceterms.html";
                GDConfig.SURAT_CARA_TW = "https://www.site16.example/CH/suratcara.html";
                GDConfig.SURAT_CARA_TH = "https://www.site16.example/CH/suratcara.html";
                GDConfig.SURAT_CARA_KR = "https://www.site16.example/CH/suratcara.html";
                GDConfig.SURAT_CARA_EN = "https://www.site16.example/CH/suratcara.html";
                break;
            }
            // Flag 19: the TW fields get the zh pages, while TH, KR and EN all share the en pages.
            case 19: {
                GDConfig.PRIVACY_TW = "https://www.site01.example/privacy_zh.html";
                GDConfig.PRIVACY_TH = "https://www.site01.example/privacy_en.html";
                GDConfig.PRIVACY_KR = "https://www.site01.example/privacy_en.html";
                GDConfig.PRIVACY_EN = "https://www.site01.example/privacy_en.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.site01.example/serviceterms_zh.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.site01.example/serviceterms_en.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.site01.example/serviceterms_en.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.site01.example/serviceterms_en.html";
                GDConfig.SURAT_CARA_TW = "https://www.site01.example/suratcara_zh.html";
                GDConfig.SURAT_CARA_TH = "https://www.site01.example/suratcara_en.html";
                GDConfig.SURAT_CARA_KR = "https://www.site01.example/suratcara_en.html";
                GDConfig.SURAT_CARA_EN = "https://www.site01.example/suratcara_en.html";
                break;
            }
            // Flag 21: all four languages share one cn page per page kind.
            case 21: {
                GDConfig.PRIVACY_TW = "https://www.site13.example//ord/Privacy_cn.html";
                GDConfig.PRIVACY_TH = "https://www.site13.example//ord/Privacy_cn.html";
                GDConfig.PRIVACY_KR = "https://www.site13.example//ord/Privacy_cn.html";
                GDConfig.PRIVACY_EN = "https://www.site13.example//ord/Privacy_cn.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.site13.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.site13.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.site13.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.site13.example/ord/serviceterms_cn.html";
                GDConfig.SURAT_CARA_TW = "https://www.site13.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_TH = "https://www.site13.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_KR = "https://www.site13.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_EN = "https://www.site13.example/ord/suratcara_cn.html";
                break;
            }
            // Flag 12: TW fields use the cn page, and TH, KR and EN use the en page.
            case 12: {
                GDConfig.PRIVACY_TW = "https://www.site04.example/ord/Privacy_cn.html";
                GDConfig.PRIVACY_TH = "https://www.site04.example/ord/Privacy_en.html";
                GDConfig.PRIVACY_KR = "https://www.site04.example/ord/Privacy_en.html";
                GDConfig.PRIVACY_EN = "https://www.site04.example/ord/Privacy_en.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.site04.example/ord/Privacy_cn.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.site04.example/ord/Privacy_en.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.site04.example/ord/Privacy_en.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.site04.example/ord/Privacy_en.html";
                GDConfig.SURAT_CARA_TW = "https://www.site04.example/ord/Privacy_cn.html";
                GDConfig.SURAT_CARA_TH = "https://www.site04.example/ord/Privacy_en.html";
                GDConfig.SURAT_CARA_KR = "https://www.site04.example/ord/Privacy_en.html";
                GDConfig.SURAT_CARA_EN = "https://www.site04.example/ord/Privacy_en.html";
                break;
            }
            // Flag 22 reverses the usual split: TW, TH and KR share the cn pages, and only EN gets
            // the en pages.
            case 22: {
                GDConfig.PRIVACY_TW = "https://www.site20.example/ord/Privacy_cn.html";
                GDConfig.PRIVACY_TH = "https://www.site20.example/ord/Privacy_cn.html";
                GDConfig.PRIVACY_KR = "https://www.site20.example/ord/Privacy_cn.html";
                GDConfig.PRIVACY_EN = "https://www.site20.example/ord/Privacy_en.html";
                GDConfig.SERVICE_TERMS_TW = "https://www.site20.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_TH = "https://www.site20.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_KR = "https://www.site20.example/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_EN = "https://www.site20.example/ord/serviceterms_en.html";
                GDConfig.SURAT_CARA_TW = "https://www.site20.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_TH = "https://www.site20.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_KR = "https://www.site20.example/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_EN = "https://www.site20.example/ord/suratcara_en.html";
                break;
            }
            // Default: TW gets the cn page and TH, KR and EN the en page, all under FULL_DOMAIN,
            // so this branch follows whatever root setDomainsWithPlatform last set.
            default: {
                GDConfig.PRIVACY_TW = FULL_DOMAIN + "/ord/Privacy_cn.html";
                GDConfig.PRIVACY_TH = FULL_DOMAIN + "/ord/Privacy_en.html";
                GDConfig.PRIVACY_EN = FULL_DOMAIN + "/ord/Privacy_en.html";
                GDConfig.PRIVACY_KR = FULL_DOMAIN + "/ord/Privacy_en.html";
                GDConfig.SERVICE_TERMS_TW = FULL_DOMAIN + "/ord/serviceterms_cn.html";
                GDConfig.SERVICE_TERMS_TH = FULL_DOMAIN + "/ord/serviceterms_en.html";
                GDConfig.SERVICE_TERMS_KR = FULL_DOMAIN + "/ord/serviceterms_en.html";
                GDConfig.SERVICE_TERMS_EN = FULL_DOMAIN + "/ord/serviceterms_en.html";
                GDConfig.SURAT_CARA_TW = FULL_DOMAIN + "/ord/suratcara_cn.html";
                GDConfig.SURAT_CARA_TH = FULL_DOMAIN + "/ord/suratcara_en.html";
                GDConfig.SURAT_CARA_KR = FULL_DOMAIN + "/ord/suratcara_en.html";
                GDConfig.SURAT_CARA_EN = FULL_DOMAIN + "/ord/suratcara_en.html";
                break;
            }
        }
        // Outside the switch, so the cancellation policy pages are derived from FULL_DOMAIN for
        // every flag, including flags whose other pages use fixed addresses.
        GDConfig.ACCOUNT_CANCELLATION_POLICY_CN = FULL_DOMAIN + "/ord/cancellation_cn.html";
        GDConfig.ACCOUNT_CANCELLATION_POLICY_EN = FULL_DOMAIN + "/ord/cancellation_en.html";
    }

    /**
     * Default prefix set, used by every mapped flag other than 1 and the negative ones. Each ends
     * in a dot so the platform host can be appended directly.
     */
    private static final String DOMAIN_DATA = "https://data.";
    private static final String DOMAIN_GAME_POINT = "https://gamepoint.";
    private static final String DOMAIN_USER = "https://user.";
    private static final String DOMAIN_CUSTOMER = "https://customer.";
    private static final String DOMAIN_ACTIVITY = "https://activity.";
    private static final String DOMAIN_ERROR_LOG = "https://errorlog.";
    private static final String DOMAIN_PAY = "https://pay.";
    private static final String DOMAIN_LOG = "https://log.";
    private static final String DOMAIN_ADV = "https://adv.";

    /**
     * TW prefix set, reached only by flag 1.
     */
    private static final String DOMAIN_USER_TW = "https://twuser.";
    private static final String DOMAIN_DATA_TW = "https://twdata.";
    private static final String DOMAIN_CUSTOMER_TW = "https://twcustomer.";
    private static final String DOMAIN_ACTIVITY_TW = "https://twactivity.";
    private static final String DOMAIN_PAY_TW = "https://twpay.";
    private static final String DOMAIN_ERROR_LOG_TW = "https://twerrorlog.";
    private static final String DOMAIN_LOG_TW = "https://twlog.";
    private static final String DOMAIN_ADV_TW = "https://twadv.";
    private static final String DOMAIN_GAME_POINT_TW = "https://twgamepoint.";

    //test
    private static final String DOMAIN_USER_TEST = "https://user-test.";
    /**
     * Remaining test prefixes. Together with the user test prefix above, they form the set used by
     * flags -1, -2 and -3.
     */
    private static final String DOMAIN_DATA_TEST = "https://data-test.";
    private static final String DOMAIN_CUSTOMER_TEST = "https://customer-test.";
    private static final String DOMAIN_ACTIVITY_TEST = "https://activity-test.";
    private static final String DOMAIN_PAY_TEST = "https://pay-test.";
    private static final String DOMAIN_ERROR_LOG_TEST = "https://errorlog-test.";
    private static final String DOMAIN_LOG_TEST = "https://log-test.";
    private static final String DOMAIN_ADV_TEST = "https://adv-test.";
    private static final String DOMAIN_GAME_POINT_TEST = "https://gamepoint-test.";

    /**
     * Platform hosts picked by the first switch of setDomainsWithPlatform. Each is a bare host
     * with no scheme or leading dot, joined after one of the prefixes above or the www root. Three
     * hosts are shared by a positive and a negative flag.
     */
    private static final String PLATFORM_ORIGINMOOD = "site14.example";
    private static final String PLATFORM_POSEIDON = "site16.example";
    private static final String PLATFORM_GAMEDREAMER = "site07.example";
    private static final String PLATFORM_LUDOOGAMES = "site10.example";
    private static final String PLATFORM_MADNEST = "site12.example";
    private static final String PLATFORM_YLOGAME = "site22.example";
    private static final String PLATFORM_EXCELLENTPLAYS = "site04.example";
    private static final String PLATFORM_LUDOOPLAY = "site11.example";
    private static final String PLATFORM_UTOPLAYS = "site19.example";
    private static final String PLATFORM_FUNTOUR = "site06.example";
    private static final String PLATFORM_YUYOGAME = "site24.example";
    private static final String PLATFORM_YOGAME = "site23.example";
    private static final String PLATFORM_TAGGAME = "site17.example";
    private static final String PLATFORM_WESTGKM = "site21.example";
    private static final String PLATFORM_EILEEN = "site03.example";
    private static final String PLATFORM_TOUCHBOXS = "site18.example";
    private static final String PLATFORM_80UGAME = "site01.example";
    private static final String PLATFORM_HAHAGAMES = "site08.example";
    private static final String PLATFORM_MONSTERMSTUDIO = "site13.example";
    private static final String PLATFORM_VOOPLUS = "site20.example";
    private static final String PLATFORM_DAZZLEFUN = "site02.example";
    private static final String PLATFORM_ORIWISH = "site15.example";
    private static final String PLATFORM_LOVEMOOD = "site09.example";
    private static final String PLATFORM_ZEROBOUNDTECH = "site25.example";
    private static final String PLATFORM_FLORALGAMES = "site05.example";
}
