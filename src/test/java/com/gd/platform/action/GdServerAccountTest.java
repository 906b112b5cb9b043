/*
 * Runs the GD account actions against a local GD server through GdServerCase's send, which starts
 * a request with a given request type and returns the resulting GData. Each test begins with a
 * guest login, which stores the session the later actions use. The tests then register, bind, log
 * in, reset passwords or close accounts. Each step is checked by its result code: 1000 for
 * success, and codes such as 1001, 2009, 2014 or 2019 for the refusals the test expects. Codes
 * sent by SMS or mail are read back with GDServer.sentCode; wrong supplies a different code for
 * the negative cases.
 */
package com.gd.platform.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.User;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.RfctBean;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.MD5;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import gdserver.GDServer;

/** Logins, registrations, bindings, passwords and account closing against the GD stand-in. */
public class GdServerAccountTest extends GdServerCase {

    /** The project's guest login, keeping the guest id and password that its answer carries. */
    static final class GuestLogin extends GDLoginAction {
        /**
         * Stay null until an answer carries data.lg; if that object lacks a key, optString leaves
         * an empty string.
         */
        String showId, randomPwd;

        GuestLogin(Context context) {
            super(context);
        }

        @Override
        public void jsonRequestHandle(JSONObject response, int type, int code, GDPostBean bean) {
            // data or lg can be absent, for example in an error answer, so each level is checked
            // before it is read.
            JSONObject lg = response.optJSONObject("data") == null ? null
                    : response.optJSONObject("data").optJSONObject("lg");
            if (lg != null) {
                showId = lg.optString("showid");
                randomPwd = lg.optString("randomPwd");
            }
            // The base handling still runs after the fields are copied, so the session is stored
            // as for any guest login.
            super.jsonRequestHandle(response, type, code, bean);
        }
    }

    private GuestLogin guest() {
        GuestLogin login = new GuestLogin(ctx);
        // Request type 101 is the guest login, started by loginTrial.
        GData d = send(login, 101, login::loginTrial);
        assertEquals(1000, code(d));
        // The check GDBaseLoginActivity makes before going on (a mismatch exits the app).
        RfctBean rfct = (RfctBean) d.getData().get("rfct");
        // dk must equal the MD5 of ct, flag, game code, "android", the stored timestamp and the
        // fixed key, concatenated in that order.
        assertEquals(MD5.getMD5("" + rfct.data.ct + rfct.data.flag + GDAppInfo.getInstance().getGameCode(ctx)
                + "android" + new GDUserSharedPreferences(ctx).getTimesTamp() + "REFUND_SIGN_KEY_PLACEHOLDER"),
                rfct.data.dk);
        return login;
    }

    private GData member(String name, String password) {
        GDLoginMemberAction login = new GDLoginMemberAction(ctx);
        return send(login, 103, () -> login.loginMember(name, password));
    }

    private String userId() {
        return GDAppInfo.getInstance().getUserInfo(ctx).getUserid();
    }

    /**
     * Always returns a code that differs from the given one: "000000", unless that is the real
     * code, then "111111".
     */
    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    /** Registers a mail account from the current session. */
    private String newMailAccount(String password) {
        String mail = unique() + "@mail.test";
        GDNewAccountAction reg = new GDNewAccountAction(ctx);
        assertEquals(1000, code(send(reg, 1101, () -> reg.createNewAccountWithEmail(mail, password))));
        return mail;
    }

    /** Registers a phone account from the current session with the code sent to the phone. */
    private String newPhoneAccount(String password) {
        String phone = newPhone();
        GDNewAccountAction reg = new GDNewAccountAction(ctx);
        // 1102 has the server send a code to the phone with area code 886; the account is then
        // created under 1101 with that code.
        assertEquals(1000, code(send(reg, 1102, () -> reg.childRegSms(phone, "886"))));
        String sms = GDServer.sentCode(phone);
        assertEquals(1000, code(send(reg, 1101, () -> reg.createNewAccountWithPhone(phone, password, "886", sms))));
        return phone;
    }

    @Test
    public void guestIsFoundByItsIdAndPasswordThenBoundAndLoggedInByMail() {
        GuestLogin guest = guest();
        String guestId = userId();
        // Logging in as guest again returns the same user id.
        assertEquals(guestId, ((User) send(guest, 101, guest::loginTrial).getData().get("user")).getUserId());

        GDFindUidAction find = new GDFindUidAction(ctx);
        // A password with one extra character gives 1001; the exact pair gives 1000.
        assertEquals(1001, code(send(find, 209, () -> find.checkUid(guest.showId, guest.randomPwd + "x"))));
        assertEquals(1000, code(send(find, 209, () -> find.checkUid(guest.showId, guest.randomPwd))));
        String mail = unique() + "@mail.test";
        GDTrialBindingAction bind = new GDTrialBindingAction(ctx);
        // The password contains >, +, /, = and &; the member logins below show it is stored
        // exactly, since dropping the final & gives "Wrong password.".
        GData d = send(bind, 205, () -> bind.trialBindingEmail(guest.showId, mail, "pa>ss+1/=&", guest.randomPwd));
        assertEquals(1000, code(d));
        assertEquals(mail, d.getData().get("username"));
        d = send(find, 209, () -> find.checkUid(guest.showId, guest.randomPwd));
        // Once bound, the guest check answers 2009 and lists the bound mail as username.
        assertEquals(2009, code(d));
        assertEquals(Collections.singletonList(mail), d.getData().get("username"));
        // A guest already bound by mail cannot also bind a phone: 2009 again.
        assertEquals(2009, code(send(bind, 204, () -> bind.trialBindingPhone(guest.showId, newPhone(), "p",
                guest.randomPwd, "000000", "886"))));

        d = member(mail, "pa>ss+1/=&");
        assertEquals(1000, code(d));
        // The mail login lands on the guest's user id, so binding kept the same account.
        assertEquals(guestId, ((User) d.getData().get("user")).getUserId());
        d = member(mail, "pa>ss+1/=");
        assertEquals(1001, code(d));
        assertEquals("Wrong password.", d.getMessage());
        d = member("x" + mail, "pa>ss+1/=&");
        assertEquals(1001, code(d));
        assertTrue(d.getMessage(), d.getMessage().contains("does not exist"));
    }

    @Test
    public void registeredAccountsBindWithCodesAndChangePasswords() {
        guest();
        GDNewAccountAction reg = new GDNewAccountAction(ctx);
        String phone = newPhone();
        assertEquals(1000, code(send(reg, 1102, () -> reg.childRegSms(phone, "886"))));
        // Asking again at once for the same phone gives 2012.
        assertEquals(2012, code(send(reg, 1102, () -> reg.childRegSms(phone, "886"))));
        String sms = GDServer.sentCode(phone);
        // A wrong code gives 2014; the real code validates with 1000.
        assertEquals(2014, code(send(reg, 1103, () -> reg.childRegValidSms(phone, "886", wrong(sms)))));
        assertEquals(1000, code(send(reg, 1103, () -> reg.childRegValidSms(phone, "886", sms))));
        assertEquals(1000, code(send(reg, 1101, () -> reg.createNewAccountWithPhone(phone, "first", "886", sms))));
        String mail = newMailAccount("first");
        // Registering the same address again gives 2009.
        assertEquals(2009, code(send(reg, 1101, () -> reg.createNewAccountWithEmail(mail, "first"))));

        assertEquals(1000, code(member(mail, "first")));
        String phone2 = newPhone();
        GDVerificationCodeAction codes = new GDVerificationCodeAction(ctx);
        assertEquals(1000, code(send(codes, 210, () -> codes.sendBindSms(phone2, "886"))));
        String sms2 = GDServer.sentCode(phone2);
        GDLoginBindingAction bind = new GDLoginBindingAction(ctx);
        // A wrong code from sendBindSms (210) is refused with 2014 before the right one binds
        // phone2 to the logged-in mail account.
        assertEquals(2014, code(send(bind, 203, () -> bind.bindingPhone(phone2, "", wrong(sms2), "886"))));
        assertEquals(1000, code(send(bind, 203, () -> bind.bindingPhone(phone2, "", sms2, "886"))));
        // The binding is kept locally under the current user id.
        assertEquals(phone2, GDAppInfo.getInstance().getUserBindingAccount(ctx, userId()).getUserPhoneName());

        // Logs in as the phone account, so the bindings and reset that follow apply to it.
        assertEquals(1000, code(member(phone, "first")));
        String mail2 = unique() + "@mail.test";
        // mail already belongs to another account, hence 2009; a fresh address binds.
        assertEquals(2009, code(send(bind, 201, () -> bind.bindingEmail(mail, ""))));
        assertEquals(1000, code(send(bind, 201, () -> bind.bindingEmail(mail2, ""))));
        GDResetPasswordAction reset = new GDResetPasswordAction(ctx);
        // resetPassword checks the old password first: a wrong one gives 1001.
        assertEquals(1001, code(send(reset, 208, () -> reset.resetPassword("wrong", "second"))));
        assertEquals(1000, code(send(reset, 208, () -> reset.resetPassword("first", "second"))));
        // mail2 now belongs to the phone account, and only the new password logs in with it.
        assertEquals(1001, code(member(mail2, "first")));
        assertEquals(1000, code(member(mail2, "second")));
    }

    @Test
    public void forgottenPasswordsAreResetWithTheCodeSent() {
        guest();
        String mail = newMailAccount("old");
        String phone = newPhoneAccount("old");
        GDVerificationCodeAction codes = new GDVerificationCodeAction(ctx);
        // An unknown address gives 1001; sending again right after a success gives 2019.
        assertEquals(1001, code(send(codes, 212, () -> codes.sendEmail("x" + mail))));
        assertEquals(1000, code(send(codes, 212, () -> codes.sendEmail(mail))));
        assertEquals(2019, code(send(codes, 212, () -> codes.sendEmail(mail))));
        String sent = GDServer.sentCode(mail);
        assertEquals(2014, code(send(codes, 213, () -> codes.validEmail(mail, wrong(sent)))));
        assertEquals(1000, code(send(codes, 213, () -> codes.validEmail(mail, sent))));
        GDForgetPasswordAction forget = new GDForgetPasswordAction(ctx);
        assertEquals(2014, code(send(forget, 207, () -> forget.forgetPassword(mail, "new+pw", wrong(sent)))));
        GData d = send(forget, 207, () -> forget.forgetPassword(mail, "new+pw", sent));
        assertEquals(1000, code(d));
        assertEquals(mail, d.getData().get("username"));
        // Reusing a code after a successful reset gives 2015.
        assertEquals(2015, code(send(forget, 207, () -> forget.forgetPassword(mail, "other", sent))));
        assertEquals(1000, code(member(mail, "new+pw")));

        // Phone reset codes are sent under 202 and checked under 211.
        assertEquals(1000, code(send(codes, 202, () -> codes.sendForgetSms(phone, "886"))));
        String sms = GDServer.sentCode(phone);
        assertEquals(2014, code(send(codes, 211, () -> codes.validSms(phone, "886", wrong(sms)))));
        assertEquals(1000, code(send(codes, 211, () -> codes.validSms(phone, "886", sms))));
    }

    @Test
    public void freeLoginRenewsTheTokenAndReportsAnUnknownSession() {
        guest();
        GDInfoUser user = GDAppInfo.getInstance().getUserInfo(ctx);
        GDLoginFreeAction free = new GDLoginFreeAction(ctx);
        // Re-enters with the stored session under type 104, passing the login type as a string.
        assertEquals(1000, code(send(free, 104, () -> free.freeLogin(user.getSessionid(), user.getLoginType() + "",
                user.getShowname(), user.getUserid(), "gd", false))));
        // The session id stays the same while the token is replaced.
        assertEquals(user.getSessionid(), GDAppInfo.getInstance().getUserInfo(ctx).getSessionid());
        assertNotEquals(user.getToken(), GDAppInfo.getInstance().getUserInfo(ctx).getToken());

        Map<String, Object> invalid = new HashMap<>();
        // The listener hands over a map; putAll copies it so the test can read userId afterwards.
        free.setOnLoginFreeTokenInvalidListener(invalid::putAll);
        // An unknown session gives 2011 and passes the given user id, "42", to the listener.
        assertEquals(2011, code(send(free, 104, () -> free.freeLogin("unknown", "2", "someone", "42", "gd", false))));
        assertEquals("42", invalid.get("userId"));
    }

    @Test
    public void accountsCloseWithTheCodeSentAndAreReleased() {
        guest();
        String mail = newMailAccount("pw");
        String phone = newPhoneAccount("pw");
        assertEquals(1000, code(member(phone, "pw")));
        GDAccountAction account = new GDAccountAction(ctx);
        // close_stay is 0 before closing and 1 once the account is closed, until
        // releaseCloseAccount sets it back to 0.
        assertEquals(0, send(account, 1304, account::accountStatus).getData().get("close_stay"));
        // A phone that is not this account's gives 1001.
        assertEquals(1001, code(send(account, 1301, () -> account.closeAccountSendSms("886", newPhone()))));
        assertEquals(1000, code(send(account, 1301, () -> account.closeAccountSendSms("886", phone))));
        assertEquals(2019, code(send(account, 1301, () -> account.closeAccountSendSms("886", phone))));
        String sms = GDServer.sentCode(phone);
        assertEquals(2014, code(send(account, 1302, () -> account.closeAccountByPhone("886", phone, wrong(sms)))));
        assertEquals(1000, code(send(account, 1302, () -> account.closeAccountByPhone("886", phone, sms))));
        assertEquals(1, send(account, 1304, account::accountStatus).getData().get("close_stay"));
        // The refund check 1305 comes before the release 1303; a second release finds nothing
        // pending and gives 1001.
        assertEquals(1000, code(send(account, 1305, account::chkRefundReleaseClose)));
        assertEquals(1000, code(send(account, 1303, account::releaseCloseAccount)));
        assertEquals(1001, code(send(account, 1303, account::releaseCloseAccount)));
        assertEquals(0, send(account, 1304, account::accountStatus).getData().get("close_stay"));
        // This phone account has no third-party id bound in this test, and closing by third party
        // gives 1001.
        assertEquals(1001, code(send(account, 1306, account::closeAccountBy3rd)));

        assertEquals(1000, code(member(mail, "pw")));
        // A mail account closes by code too: 1307 sends the code and 1308 checks it.
        assertEquals(1000, code(send(account, 1307, () -> account.closeAccountSendMail(mail))));
        String sent = GDServer.sentCode(mail);
        assertEquals(1000, code(send(account, 1308, () -> account.closeAccountByMail(mail, sent))));
        assertEquals(1, send(account, 1304, account::accountStatus).getData().get("close_stay"));
    }

    @Test
    public void thirdPartyIdsBindLogInAndFindFriendsThatPlay() throws Exception {
        guest();
        String mail = newMailAccount("pw");
        assertEquals(1000, code(member(mail, "pw")));
        String mailUser = userId();
        String fbId = "fb" + unique();
        GDLoginBindingAction bind = new GDLoginBindingAction(ctx);
        // bindThird is private, so it is reached by reflection; binding the same id again gives
        // 2009.
        assertEquals(1000, code(send(bind, 217, () -> call(bind, "bindThird", fbId, "fb"))));
        assertEquals(2009, code(send(bind, 217, () -> call(bind, "bindThird", fbId, "fb"))));
        String lineId = "line" + unique();
        // A line id is bound under request type 218 instead of 217.
        assertEquals(1000, code(send(bind, 218, () -> call(bind, "bindThird", lineId, "line"))));

        GDLoginAction login = new GDLoginAction(ctx);
        GData d = send(login, 102, () -> call(login, "loginThird", fbId, "fb"));
        assertEquals(1000, code(d));
        // The bound fb id logs in as the mail account; the same id with an unknown site gives
        // 1001.
        assertEquals(mailUser, ((User) d.getData().get("user")).getUserId());
        assertEquals(1001, code(send(login, 102, () -> call(login, "loginThird", fbId, "myspace"))));

        GDFacebookGetFriUserAction friends = new GDFacebookGetFriUserAction(ctx);
        // Per the assertions: ids "1," with "2" gives 5011; a list without fbId gives 4010; a list
        // containing fbId gives 1000, with fbUserIdList a JSON string mapping fbId to the mail
        // account's user id.
        assertEquals(5011, code(send(friends, 506, () -> friends.getFbUserList("1,", "2"))));
        assertEquals(4010, code(send(friends, 506, () -> friends.getFbUserList("1,2,", fbId))));
        d = send(friends, 506, () -> friends.getFbUserList("1," + fbId + ",", fbId));
        assertEquals(1000, code(d));
        assertEquals(mailUser, JSON.parseObject((String) d.getData().get("fbUserIdList")).getString(fbId));
    }

    /** Runs a private sender of the action, as the sign-in callbacks do. */
    private static void call(Object action, String method, String id, String site) {
        try {
            // getDeclaredMethod searches only the action's own class, and only for two String
            // parameters; a method the class inherits would not be found.
            Method m = action.getClass().getDeclaredMethod(method, String.class, String.class);
            m.setAccessible(true);
            m.invoke(action, id, site);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Any reflection failure, including an exception thrown inside the sender, fails the
            // test.
            throw new AssertionError(e);
        }
    }
}
