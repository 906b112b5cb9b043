/*
 * Drives the SDK's actions against GDServer through GdServerCase.send and checks the code each
 * answer's map carries, plus the objects stored beside it. Four of the six tests first log in a
 * guest so that requests carry a user. The config test instead changes GDServer settings and puts
 * them back in finally blocks. Several tests chain requests so that a later answer checks what an
 * earlier one stored: a saved server heads the history, a repeated gift claim gives back its
 * serial, and a ticket gains entries as it is followed up. The error logs give no observer answer,
 * so the log test waits on a subclass hook and on a file instead.
 */
package com.gd.platform.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.GDLib;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDCsOnlineDetailInfo;
import com.gd.platform.dto.GDGameGiftData;
import com.gd.platform.dto.GDGameSystemMessageData;
import com.gd.platform.dto.GDGetGameGift;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.dto.GDQuestionInfo;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.util.GDIOUtil;
import com.gd.platform.util.GDUtil;
import com.gd.sdk.action.GDAppsFlyerAction;
import com.gd.sdk.action.GDCheckVersionAction;
import com.gd.sdk.appsflyer.dto.ActiveInviteCallbackBean;
import com.gd.sdk.appsflyer.dto.ActiveInviteRewardBean;
import com.gd.sdk.sp.GDAutoLoginSharePreferences;

import org.junit.Test;

import java.io.File;
import java.io.IOException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gdserver.GDServer;

/** Config, game servers, customer service, messages, gifts, invites and logs against the GD stand-in. */
public class GdServerDataTest extends GdServerCase {

    /**
     * Logs in a guest by the trial login and expects code 1000; unlike GdServerCase.player, it
     * saves no game server or role.
     */
    private void guest() {
        GDLoginAction login = new GDLoginAction(ctx);
        assertEquals(1000, code(send(login, 101, login::loginTrial)));
    }

    @Test
    public void configOffersNoUpdateToTheCallersVersion() {
        GDCheckVersionAction version = new GDCheckVersionAction(ctx);
        // send waits for request id 1, and the version check's answer must carry versionInfo and
        // code 1000.
        GData d = send(version, 1, version::checkVersion);
        assertEquals(1000, code(d));
        assertNotNull(d.getData().get("versionInfo"));
        // The config stored by the check must list account among the login types.
        assertTrue(GDLib.getInstance().getConfigSP(ctx).getLoginType().contains("account"));
        assertTrue(GDAutoLoginSharePreferences.getAutoLogin(ctx)); // mhbr 0
        // With mhbr set to 1, the next check must turn auto-login off; the finally block sets 0
        // again even when an assertion fails, so a failure does not leave it at 1.
        GDServer.config("mhbr", 1);
        try {
            assertEquals(1000, code(send(version, 1, version::checkVersion)));
            assertFalse(GDAutoLoginSharePreferences.getAutoLogin(ctx));
        } finally {
            GDServer.config("mhbr", 0);
        }
        GDAdsConfigAction ads = new GDAdsConfigAction(ctx);
        // The ads config answers to request 1602 and must report isTip as 0.
        d = send(ads, 1602, ads::getAdsConfig);
        assertEquals(1000, code(d));
        assertEquals(0, d.getData().get("isTip"));
    }

    @Test
    public void serversAreListedCheckedAndRemembered() {
        guest();
        GDServiceAction service = new GDServiceAction(ctx);
        // Request 403 lists the servers, and the first entry in list is the one the rest of the
        // test checks, saves and expects back.
        GData d = send(service, 403, service::getServiceList);
        assertEquals(1000, code(d));
        GDServerInfo first = ((List<GDServerInfo>) d.getData().get("list")).get(0);
        GDCheckUserServerAction check = new GDCheckUserServerAction(ctx);
        d = send(check, 404, () -> check.checkServer(ctx, first.getServercode(), false));
        assertEquals(1000, code(d));
        // The checked server's statusMark is Base64 text (flag 0 is Base64.DEFAULT), and once
        // decoded it must end in 1.
        String mark = new String(android.util.Base64.decode(((GDServerInfo) d.getData().get("server")).getStatusMark(), 0));
        assertTrue(mark.endsWith("1"));
        // The prefix no gives a server code that is not in the list: the check must answer 1001
        // and the save 1003, and only the real code saves with 1000.
        assertEquals(1001, code(send(check, 404, () -> check.checkServer(ctx, "no" + first.getServercode(), false))));
        assertEquals(1003, code(send(service, 411, () -> service.saveServer("no" + first.getServercode()))));
        assertEquals(1000, code(send(service, 411, () -> service.saveServer(first.getServercode()))));
        d = send(service, 403, service::getServiceList);
        // After the save, a fresh list must put that server first in histories.
        assertEquals(first.getServercode(), ((List<GDServerInfo>) d.getData().get("histories")).get(0).getServercode());
        GDAppoitServerAction appoint = new GDAppoitServerAction(ctx);
        // Request 402 answers with a gdlib Server rather than a GDServerInfo, and it must be the
        // server just saved.
        d = send(appoint, 402, appoint::appoitServer);
        assertEquals(1000, code(d));
        assertEquals(first.getServercode(), ((com.gd.gdlib.dto.Server) d.getData().get("server")).getServercode());
    }

    @Test
    public void ticketIsAnsweredFollowedUpRatedAndClosed() {
        guest();
        GDCsOnlineAction cs = new GDCsOnlineAction(ctx);
        // Request 410 gives the question types as a String array under values, and the first one
        // is used for the new ticket.
        GData d = send(cs, 410, cs::getQuestionTypeList);
        assertEquals(1000, code(d));
        String type = ((String[]) d.getData().get("values"))[0];
        d = send(cs, 302, cs::getQuestionList);
        // Counts the tickets before sending; code 3505 is taken to mean no list, so the count
        // starts at 0 and the before + 1 check also holds for a first ticket.
        int before = code(d) == 3505 ? 0 : ((List<?>) d.getData().get("list")).size();
        // The title holds plus and equals signs, and the server's answer must contain it
        // unchanged.
        String title = "Lost + found = 1";
        // The content goes out Base64-encoded, with no pictures and 1 as the last argument, and
        // request 305 must answer 1000.
        assertEquals(1000, code(send(cs, 305, () -> cs.sendQuestion(type, title,
                GDUtil.base64Encode("Where is my order?"), null, "1"))));
        d = send(cs, 302, cs::getQuestionList);
        List<GDQuestionInfo> list = (List<GDQuestionInfo>) d.getData().get("list");
        assertEquals(before + 1, list.size());
        // The new ticket is expected first in the list, with status 1.
        GDQuestionInfo q = list.get(0);
        assertEquals(1, q.getStatus());

        // Request 303 reads the ticket's entries: entry 0 is the question as sent, and entry 1
        // comes from server with text that contains the title.
        d = send(cs, 303, () -> cs.getQAList(q.getGqid()));
        List<GDCsOnlineDetailInfo> entries = (List<GDCsOnlineDetailInfo>) d.getData().get("list");
        assertEquals("Where is my order?", GDUtil.base64Decode(entries.get(0).getContent()));
        assertEquals("server", entries.get(1).getFrom());
        assertTrue(GDUtil.base64Decode(entries.get(1).getContent()).contains(title));
        assertEquals(1000, code(send(cs, 306, () -> cs.save(q.getGqid(), GDUtil.base64Encode("Any news?"), null))));
        // A 4 by 4 ARGB bitmap is sent as a picture-only follow-up, with null text.
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertEquals(1000, code(send(cs, 306, () -> cs.save(q.getGqid(), null, Collections.singletonList(picture)))));
        // Each follow-up through request 306 draws one more answer, so the list read by request
        // 3031 has 6 entries: question 0, answer 1, text 2, answer 3, picture 4, answer 5. Entry 4
        // is therefore the picture, and its URL must hold /gameQuestion/img/.
        d = send(cs, 3031, () -> cs.refreshMsg(q.getGqid()));
        entries = (List<GDCsOnlineDetailInfo>) d.getData().get("list");
        assertEquals(6, entries.size());
        assertTrue(entries.get(4).getImgUrls().get(0).contains("/gameQuestion/img/"));
        // After the ticket is rated 5, a further follow-up must be refused with 3501.
        assertEquals(1000, code(send(cs, 304, () -> cs.score(q.getGqid(), 5))));
        assertEquals(3501, code(send(cs, 306, () -> cs.save(q.getGqid(), GDUtil.base64Encode("Again"), null))));
        // Adding 1000 to the id gives an id the test expects no ticket to have; the answer must be
        // 3502 with isFinish set to true.
        d = send(cs, 303, () -> cs.getQAList(q.getGqid() + 1000));
        assertEquals(3502, code(d));
        assertEquals(true, d.getData().get("isFinish"));
    }

    @Test
    public void phoneAreasMessagesAndGifts() {
        guest();
        GDGetPhoneAreaAction areas = new GDGetPhoneAreaAction(ctx);
        // Request 409 gives the phone areas, and the loop ORs a match over every entry, so the
        // check passes if any one entry has comments TW and value 886.
        GData d = send(areas, 409, areas::getPhoneArea);
        assertEquals(1000, code(d));
        boolean taiwan = false;
        for (GDPhoneAreaCodeInfo info : (List<GDPhoneAreaCodeInfo>) d.getData().get("data")) {
            taiwan |= info.getComments().equals("TW") && info.getValue().equals("886");
        }
        assertTrue(taiwan);

        GDGameSystemMessageAction messages = new GDGameSystemMessageAction(ctx);
        // Request 408 must return at least one system message.
        d = send(messages, 408, messages::getMessage);
        assertEquals(1000, code(d));
        assertFalse(((List<GDGameSystemMessageData>) d.getData().get("data")).isEmpty());

        GDGameGiftAction gifts = new GDGameGiftAction(ctx);
        // Request 601 lists the gifts; the first gift is claimed for a role name made fresh by
        // unique(), so the first claim is a new one.
        d = send(gifts, 601, gifts::getGameGift);
        assertEquals(1000, code(d));
        GDGameGiftData gift = ((List<GDGameGiftData>) d.getData().get("data")).get(0);
        String role = "role" + unique();
        GDGetGameGiftAction claim = new GDGetGameGiftAction(ctx);
        d = send(claim, 602, () -> claim.getGameGift("1", gift.getId(), role));
        assertEquals(1000, code(d));
        String serial = ((GDGetGameGift) d.getData().get("data")).getNum();
        // Claiming the same gift for the same role again must answer 5001 and still return the
        // same serial; an unknown gift id answers 1001.
        d = send(claim, 602, () -> claim.getGameGift("1", gift.getId(), role));
        assertEquals(5001, code(d));
        assertEquals(serial, ((GDGetGameGift) d.getData().get("data")).getNum());
        assertEquals(1001, code(send(claim, 602, () -> claim.getGameGift("1", "no" + gift.getId(), role))));
    }

    @Test
    public void inviteIsRewardedOnceToTheUserItNames() {
        guest();
        ActiveInviteCallbackBean invite = new ActiveInviteCallbackBean();
        // A fresh activity id keeps this invite apart from any sent earlier, and request 2 must
        // echo it back as activity_id.
        invite.activityid = "af" + unique();
        invite.activity_type = "invite";
        GDAppsFlyerAction appsFlyer = new GDAppsFlyerAction(ctx);
        GData d = send(appsFlyer, 2, () -> appsFlyer.activeInviteCallBack(invite));
        assertEquals(1000, code(d));
        assertEquals(invite.activityid, d.getData().get("activity_id"));
        // The reward names the logged-in guest's user id; request 3 must grant it once with 1000
        // and refuse the repeat with 1001.
        ActiveInviteRewardBean reward = new ActiveInviteRewardBean();
        reward.activityid = invite.activityid;
        reward.current_user_info = new ActiveInviteRewardBean.CurrentUserInfoBean();
        reward.current_user_info.userid = GDAppInfo.getInstance().getUserInfo(ctx).getUserid();
        assertEquals(1000, code(send(appsFlyer, 3, () -> appsFlyer.activeInviteReward(reward))));
        assertEquals(1001, code(send(appsFlyer, 3, () -> appsFlyer.activeInviteReward(reward))));
    }

    @Test
    public void logsAreTakenAndTheEventLogCleared() throws IOException {
        // One event line is written to the event log, and request 502 then sends it.
        GDIOUtil.addLogToFile(ctx, true, "{\"eventType\":\"1\"}");
        GDLogAction log = new GDLogAction(ctx);
        // Neither action puts the code in its map: the event log is cleared only on 1000.
        assertTrue(send(log, 502, log::gdLogEvent).isSuccess());
        // A successful send must leave the event log empty.
        assertTrue(GDIOUtil.readLog(ctx).isEmpty());
        // The error logs go out natively (no observer): the AF log's answer leaves the crash
        // files, the crash upload's answer deletes them.
        File crash = new File(ctx.getFilesDir() + "/gamedreamer/" + ctx.getPackageName() + "/gdcrash/c.log");
        // mkdirs returns false when the folder already exists, so this passes only on a fresh
        // files directory; the crash file is created empty.
        assertTrue(crash.getParentFile().mkdirs() && crash.createNewFile());
        List<GDPostBean> answered = new ArrayList<>();
        // This subclass records each answered request after the normal handling runs, and the test
        // waits on that list or on the crash file.
        GDLogAction errors = new GDLogAction(ctx) {
            @Override
            public void nativeJsonRequestHandler(org.json.JSONObject response, int type, int code, GDPostBean bean) {
                super.nativeJsonRequestHandler(response, type, code, bean);
                answered.add(bean);
            }
        };
        errors.sendAFCrashLog("e1", "test");
        // After the AF log's single answer, the crash file must still be there.
        until(() -> answered.size() == 1);
        assertTrue(crash.exists());
        // The crash upload carries one trace line, and the test then waits until its answer has
        // removed the crash file.
        errors.sendCrashLog(new ArrayList<>(Collections.singletonList("trace")));
        until(() -> !crash.exists());
        GDEventAction adv = new GDEventAction(ctx);
        // Request 901 sends the start event before this test's guest login, and the send must
        // succeed.
        assertTrue(send(adv, 901, () -> adv.advStartEvent(ctx)).isSuccess());
        guest();
        // The pay list for arguments 1 and 1 is requested after the guest login, and its answer
        // must carry items.
        GDPayAction pay = new GDPayAction(ctx);
        assertNotNull(send(pay, 412, () -> pay.getPayList("1", "1")).getData().get("items"));
    }
}
