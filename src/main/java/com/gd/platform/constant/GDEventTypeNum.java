/*
 * Holds the integer codes that identify SDK events such as startup, each login and binding method,
 * payment and order steps, role actions, push notifications and ad revenue. It also has a mutable
 * current-event field, GD_EVENT_TYPE, that starts at zero, a value no named event uses. Codes are
 * grouped loosely by feature, and some numbers are not assigned in this class, for example 24, 25,
 * 49, 50 and 59. A separate high range, 995 to 999, covers order, points and login-error cases.
 * Every field is static, but only the four final ones (995 to 998) are compile-time constants that
 * can serve as switch case labels. The others can be reassigned at runtime, so a read sees
 * whatever value was last stored.
 */
package com.gd.platform.constant;

/**
 * GD产生的event_type 定义
 */
public class GDEventTypeNum {

    /**
     * 当前事件类型: 默认为零
     */
    public static int GD_EVENT_TYPE = 0;

    /**
     * 启动SDK
     */
    public static int GD_EVENT_TYPE_START = 1;
    /**
     * 游客登录
     */
    public static int GD_EVENT_TYPE_GUEST_LOGIN = 2;
    /**
     * facebook方式登录
     */
    public static int GD_EVENT_TYPE_FB_LOGIN = 3;
    /**
     * 账号方式登录
     */
    public static int GD_EVENT_TYPE_ACCOUNT_LOGIN = 4;
    /**
     * 自由登录
     */
    public static int GD_EVENT_TYPE_FREE_LOGIN = 5;
    /**
     * 用户账号找回
     */
    public static int GD_EVENT_TYPE_ACCOUNT_FIND = 6;
    /**
     * 用户游客找回
     */
    public static int GD_EVENT_TYPE_GUEST_FIND = 7;
    /**
     * 账号绑定
     */
    public static int GD_EVENT_TYPE_ACCOUNT_BIND = 8;
    /**
     * 电话绑定
     */
    public static int GD_EVENT_TYPE_PHONE_BIND = 9;
    /**
     * 邮箱绑定
     */
    public static int GD_EVENT_TYPE_EMAIL_BIND = 10;
    /**
     * 打开支付界面
     */
    public static int GD_EVENT_TYPE_OPEN_PAY = 11;
    /**
     * 点击支付
     */
    public static int GD_EVENT_TYPE_PURCHASE_ITEM = 12;

    /**
     * 打开查看订单界面
     */
    public static int GD_EVENT_TYPE_OPEN_QUERY_ORDER = 13;

    /**
     * 支付成功
     */
    public static int GD_EVENT_TYPE_PURCHASE_SUCCESS = 14;
    /**
     * 打开CS界面
     */
    public static int GD_EVENT_TYPE_OPEN_CS = 15;

    /**
     * 游客绑定
     */
    public static int GD_EVENT_TYPE_GUEST_BIND = 16;

    /**
     * 服务器切换
     */
    public static int GD_EVENT_TYPE_SWITCH_SERVER = 17;

    /**
     * FB分享
     */
    public static int GD_EVENT_TYPE_FB_SHARE = 18;

    /**
     * FB邀请
     */
    public static int GD_EVENT_TYPE_FB_INVITE = 19;

    /**
     * 创建角色
     */
    public static int GD_EVENT_TYPE_CREATE_ROLE = 20;

    /**
     * 登出
     */
    public static int GD_EVENT_TYPE_LOGOUT = 21;

    /**
     * 开始游戏
     */
    public static int GD_EVENT_TYPE_START_GAME = 22;

    /**
     * 选取角色
     */
    public static int GD_EVENT_TYPE_SELECT_ROLE = 23;

    /**
     * FACEBOOK绑定
     */
    public static int GD_EVENT_TYPE_FACEBOOK_BIND = 26;

    /**
     * 获取商品列表成功
     */
    public static int GD_EVENT_TYPE_GET_GP_ITEM_LIST_SUCCESS = 27;

    /**
     * 获取GD订单ID成功
     */
    public static int GD_EVENT_TYPE_GET_GD_ORDER_SUCCESS = 28;
    /**
     * 发货成功
     */
    public static int GD_EVENT_TYPE_GD_CONSUME_SUCCESS = 29;

    /**
     * 检查服务器
     */
    public static int GD_EVENT_TYPE_CHECK_SERVER = 30;

    /**
     * appflyers 配置信息
     */
    public static int GD_EVENT_TYPE_APPSFLYER_CONFIG = 31;
    /**
     * appflyers 设置
     */
    public static int GD_EVEVT_TYPE_APPSFLYER_START = 32;

    /**
     * LINE 绑定
     */
    public static int GD_EVENT_TYPE_LINE_BIND = 33;

    /**
     * line 登录
     */
    public static int GD_EVENT_TYPE_LINE_LOGIN = 34;

    /**
     * twitter 登录
     */
    public static int GD_EVENT_TYPE_TWITTER_LOGIN = 35;

    /**
     * google 登录
     */
    public static int GD_EVENT_TYPE_GOOGLE_LOGIN = 36;

    /**
     * apple 登录
     */
    public static int GD_EVENT_TYPE_APPLE_LOGIN = 37;

    /**
     * twitter 绑定
     */
    public static int GD_EVENT_TYPE_TWITTER_BIND = 38;

    /**
     * google 绑定
     */
    public static int GD_EVENT_TYPE_GOOGLE_BIND = 39;

    /**
     * apple 绑定
     */
    public static int GD_EVENT_TYPE_APPLE_BIND = 40;

    /**
     * 儿童实名认证电话
     */
    public static int GD_EVENT_TYPE_CHILD_REG_PHONE = 41;

    /**
     * 儿童实名认证邮箱
     */
    public static int GD_EVENT_TYPE_CHILD_REG_EMAIL = 42;

    /**
     * 补充实名信息UI
     */
    public static int GD_EVENT_TYPE_REPLENISHMENT_UI = 43;

    /**
     * 用户申请退款，并且GD那边生成订单
     */
    public static int GD_EVENT_TYPE_GET_GD_BEGIN_REFUND = 44;
    /**
     * 补充实名发货成功
     * */
    public static int GD_EVENT_TYPE_REPLENISHMENT_CONSUME_SUCCESS= 45;

    /**
     * 开始游戏（录屏版本使用）
     * */
    public static int GD_EVENT_TYPE_START_GAME_FOR_RECORD = 46;
    /**
     * 解除账号注销
     * apple登录注销成功返回
     * */
    public static int GD_EVENT_TYPE_ACCOUNT_CANCELLATION_SUCCESS = 47;
    /**
     * 解除账号绑定
     * */
    public static int GD_EVENT_TYPE_ACCOUNT_RELEASE = 48;

    /**
     * 登录类型的对应事件
     */
    public static int GD_EVENT_TYPE_LOGIN_TYPE_ACCOUNT = 51;
    /**
     * Visitor login type is 52, while the matching guest-login event GD_EVENT_TYPE_GUEST_LOGIN is
     * 2. This run of login-type codes (51 to 57) is a separate series from the per-method login
     * events, so a caller must pick the constant from the right series rather than derive one from
     * the other.
     */
    public static int GD_EVENT_TYPE_LOGIN_TYPE_VISITOR = 52;
    /**
     * Facebook is 53 against FB_LOGIN at 3, an offset of 50, but no other entry shares that
     * offset: account login is 4 yet its login type is 51, so no fixed arithmetic maps one series
     * onto the other.
     */
    public static int GD_EVENT_TYPE_LOGIN_TYPE_FACEBOOK = 53;
    /**
     * LINE is 54 here while GD_EVENT_TYPE_LINE_LOGIN is 34, a gap of 20, so the two series need an
     * explicit mapping.
     */
    public static int GD_EVENT_TYPE_LOGIN_TYPE_LINE = 54;
    /**
     * Twitter is 55, paired with GD_EVENT_TYPE_TWITTER_LOGIN at 35.
     */
    public static int GD_EVENT_TYPE_LOGIN_TYPE_TWITTER = 55;
    /**
     * Apple comes before Google in this series (56 then 57), the reverse of the login events,
     * where Google login is 36 and Apple login is 37. Matching the two series by position rather
     * than by name would pair the wrong providers.
     */
    public static int GD_EVENT_TYPE_LOGIN_TYPE_APPLE = 56;
    /**
     * Google closes the 51 to 57 run. WhatsApp has no slot here and instead gets its own
     * login-type code, 72, next to its login event, 73.
     */
    public static int GD_EVENT_TYPE_LOGIN_TYPE_GOOGLE = 57;
    /**
     * AppGallery评价界面
     */
    public static int GD_EVENT_TYPE_COMMENT_ON = 58;
    /**
     * SDK minigame 插件初始化完成
     */
    public static int GD_EVENT_TYPE_SDK_PLUGIN_FINISH = 60;
    /**
     * sdk 启动页完成，包括公告。
     * 如果有登录页。不包括登录页
     * */
    public static int GD_EVENT_TYPE_SDK_START_VIEW_FINISH = 61;
    /**
     *
     * 登录页显示
     * */
    public static int GD_EVENT_TYPE_SHOW_SDK_LOGIN_VIEW = 62;
    /**
     * 开始登录
     * */
    public static int GD_EVENT_TYPE_START_SDK_LOGIN = 63;
    /**
     * 登录完成
     * */
    public static int GD_EVENT_TYPE_LOGIN_FINISH = 64;
    /**
     * 单独网页支付开始，
     * */
    public static int GD_EVENT_TYPE_SINGLE_PAY_WEB_START = 65;
    /**
     * 单独网页支付成功
     * */
    public static int GD_EVENT_TYPE_SINGLE_PAY_WEB_SUCCESS = 66;
    /**
     * 应用首次打开。本地统计
     * */
    public static int GD_EVENT_TYPE_FIRST_OPEN = 69;
    /**
     * whatsapp登录
     * */
    public static int GD_EVENT_TYPE_LOGIN_TYPE_WHATSAPP = 72;
    /**
     * whatsapp登录
     * */
    public static int GD_EVENT_TYPE_WHATSAPP_LOGIN = 73;
    /**
     * whatsapp绑定
     * */
    public static int GD_EVENT_TYPE_WHATSAPP_BIND = 74;
    /**
     * 预注册
     * */
    public static int GD_EVENT_TYPE_PRE_REG_REWARDS = 75;
    /**
     * 登录失败
     * */
    public static int GD_EVENT_TYPE_LOGIN_FAIL = 79;
    /**
     * 推送已接收
     * */
    public static int GD_EVENT_TYPE_NOTI_RECEIVED = 80;
    /**
     * 推送已显示
     * */
    public static int GD_EVENT_TYPE_NOTI_SHOW = 81;
    /**
     * 推送点击
     * */
    public static int GD_EVENT_TYPE_NOTI_CLICK = 82;
    /**
     * 广告收益
     * */
    public static int GD_EVENT_TYPE_AD_REVENUE = 83;
    /**
     * 添加本地推送
     * */
    public static int GD_EVENT_TYPE_ADD_LOCAL_NOTI = 84;
    /**
     * 取消本地推送
     * */
    public static int GD_EVENT_TYPE_CANCEL_LOCAL_NOTI = 85;
    /**
     * 本地推送点击
     * */
    public static int GD_EVENT_TYPE_CLICK_LOCAL_NOTI = 86;
    /**
     * 推送申请开始
     * */
    public static int GD_EVENT_TYPE_REQUEST_NOTI_PERMISSION_START = 87;
    /**
     * 推送申请结果
     * */
    public static int GD_EVENT_TYPE_REQUEST_NOTI_PERMISSION_RESULT = 88;
    /**
     * 登录错误
     */
    public static int GD_EVENT_TYPE_LOGIN_ERROR = 999;
    /**
     * 支付凭证登录信息，订单发货的时候成了登录凭证
     * */
    public static final int GD_EVENT_TYPE_GET_GD_ORDER_SUCCESS_SUBSCRIPTION = 997;
    /**
     * 退款的，只查是否有title会显示在商品上
     * */
    public static final int GD_EVENT_TYPE_GET_GD_ORDER_SUCCESS_REFUND = 996;
    /**
     * 查询当前积分
     * */
    public static final int GD_EVENT_TYPE_QUERY_POINTS = 998;
    /**
     * 订阅的，只查是否有title会显示在商品上
     * */
    public static final int GD_EVENT_TYPE_CONSUME_SUBSCRIPTION = 995;
}
