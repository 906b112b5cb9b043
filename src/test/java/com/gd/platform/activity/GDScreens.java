package com.gd.platform.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.android.billingclient.api.Purchase;
import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.pay.billingv3.db.OrderCacheDBManager;
import com.gd.platform.pay.billingv3.service.BillingClientManager;
import com.gd.platform.pay.billingv3.service.BillingServices;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.service.PayRequestManager;
import com.gd.platform.pay.billingv3.service.PayTransactionManager;
import com.gd.platform.pay.billingv3.util.RePayTimeQuery;
import com.gd.platform.util.GDConfig;
import com.gd.sdk.util.GDApiCallUtil;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.GDSDKConfig;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;
import com.gd.sdk.GDSDK;
import com.gd.sdk.listener.GamedreamerCheckServerListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayResultAndFinishListener;
import com.gd.sdk.listener.GamedreamerServerListListener;
import com.gd.sdk.listener.GamedreamerStartListener;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import gdserver.GDServer;

/**
 * What the GD tests share: a new process with the GD stand-in server, a host activity standing for
 * the game, the game's first calls (start, login, enter a server, pay), opening the screens and
 * services the app starts, finding views by id name and waiting on the main looper for the
 * server's answers.
 */
public final class GDScreens {

    private GDScreens() {
    }

    /** The game's activity, in a new process. */
    public static Activity game() {
        newProcess();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * What a new process of the app has: the SDK's singletons, statics and call guards as at its
     * start (Robolectric keeps the classes, so their static state, from one test to the next), the
     * GD stand-in server running, the manifest's providers created and the package signed.
     */
    public static void newProcess() {
        Object[][] statics = {{GDApplication.class, "instance", null}, {GDAppInfo.class, "instance", null},
                {GDLib.class, "instance", null}, {GDController.class, "instance", null}, {GDSDKConfig.class, "ourInstance", null},
                {PayRequestManager.class, "payRequestManager", null}, {PayMissManager.class, "payMissManager", null},
                {PayTransactionManager.class, "payTransactionManager", null}, {BillingClientManager.class, "billingclientManager", null},
                {OrderCacheDBManager.class, "orderCacheDBManager", null}, {RePayTimeQuery.class, "rePayTimeQuery", null},
                {BillingServices.class, "sCurrentProductId", null}, {BillingServices.class, "sPurchaseToken", null},
                {GDSDK.class, "sIsADInit", false}, {GDSDK.class, "sServerCode", null}};
        try {
            for (Object[] value : statics) {
                Field f = ((Class<?>) value[0]).getDeclaredField((String) value[1]);
                f.setAccessible(true);
                f.set(null, value[2]);
            }
            // No GDSDK call is under way, and none was made within the duplicate-call window.
            Constructor<GDApiCallUtil> fresh = GDApiCallUtil.class.getDeclaredConstructor();
            fresh.setAccessible(true);
            GDApiCallUtil atStart = fresh.newInstance();
            for (Field f : GDApiCallUtil.class.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(GDApiCallUtil.getInstance(), f.get(atStart));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        GDConfig.isLoginView = false;
        CONTROLLERS.clear();
        Application app = RuntimeEnvironment.getApplication();
        GDServer.start(Uri.parse(ResLoader.getString(app, "gd_local_server")).getPort());
        // The system creates the manifest's providers; androidx.startup's starts WorkManager.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // The build has no signing certificate; the SDK's logs read one.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("00")};
    }

    /** GDSDK.gamedreamerStart through the version check screen, up to the start listener. */
    public static Activity start(Activity game) {
        boolean[] started = new boolean[1];
        GDSDK.gamedreamerStart(game, new GamedreamerStartListener() {
            public void onSuccess() {
                started[0] = true;
            }

            public void onExit() {
            }
        });
        Activity check = next(game);
        waitFor("the start listener", () -> started[0]);
        return check;
    }

    /** Starts and logs in (a guest, by the automatic login of a new device). */
    public static User login(Activity game) {
        start(game);
        User[] got = new User[1];
        GDSDK.gamedreamerLoginV2(game, user -> got[0] = user);
        next(next(game));
        waitFor("the login listener", () -> got[0] != null);
        return got[0];
    }

    /** Picks the first server of the server list screen. */
    public static Server pickServer(Activity game) {
        Server[] picked = new Server[1];
        GDSDK.gamedreamerServerList(game, (GamedreamerServerListListener) server -> picked[0] = server);
        GdServerActivity servers = next(game);
        GridView grid = view(servers, "gd_gridview");
        waitFor("the server list", () -> grid.getAdapter() != null);
        grid.performItemClick(null, 0, 0);
        waitFor("the picked server", () -> picked[0] != null);
        return picked[0];
    }

    /** Logs in, enters a server and names the role, as a game does before its first scene. */
    public static User player(Activity game) {
        User user = login(game);
        Server[] checked = new Server[1];
        HashMap<String, String> arg = new HashMap<>();
        arg.put("serverCode", pickServer(game).getServercode());
        GDSDK.gamedreamerCheckServer(game, arg, (GamedreamerCheckServerListener) server -> checked[0] = server);
        next(game);
        waitFor("the server check", () -> checked[0] != null);
        GDSDK.gamedreamerSaveRoleName(game, "r1", "Hero", "1");
        return user;
    }

    /** Opens the member centre and waits for its gifts. */
    public static GdMemberCenterActivity memberCentre(Activity game, GamedreamerMemberListener listener) {
        GDSDK.gamedreamerMemberCenter(game, listener);
        GdMemberCenterActivity centre = next(game);
        GridView gifts = view(centre, "gd_gridview");
        waitFor("the gifts", () -> gifts.getAdapter() != null);
        return centre;
    }

    /** Binds a new phone number (password PASSWORD) from the member centre's phone row. */
    public static String bindPhone(GdMemberCenterActivity centre) {
        row(view(centre, "gd_member_center_rl"), 0).performClick();
        GdLoginBindingPhoneActivity bind = next(centre);
        String phone = pickAreaAndEnterPhone(bind);
        smsCodeThenNewPassword(bind, phone);
        waitFor("the binding", bind::isFinishing);
        returnTo(centre, bind);
        return phone;
    }

    public static final String PASSWORD = "secret1";

    /** Picks the first area code of the area pop-up and types a new phone number. */
    public static String pickAreaAndEnterPhone(Activity screen) {
        click(screen, "gd_phone_number_list");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ListView areas = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor("the area codes", () -> areas.getAdapter() != null && !areas.getAdapter().isEmpty());
        areas.performItemClick(null, 0, 0);
        String phone = "09" + (System.nanoTime() % 100_000_000L + 100_000_000L);
        type(screen, "gd_phone_number", phone);
        return phone;
    }

    /** Asks for a verification code and types the one the stand-in sent to the address. */
    public static void enterSmsCode(Activity screen, String address) {
        click(screen, "gd_get_verification_code");
        waitFor("the code", () -> !GDServer.sentCode(address).isEmpty());
        type(screen, "gd_enter_verification_code", GDServer.sentCode(address));
    }

    /** Enters the code sent to the phone, then, on the password step, the new password PASSWORD. */
    public static void smsCodeThenNewPassword(Activity screen, String phone) {
        enterSmsCode(screen, phone);
        click(screen, "gd_next");
        waitFor("the password step", () -> view(screen, "gd_forget_password_phone_two").isShown());
        type(screen, "gd_enter_new_password", PASSWORD);
        type(screen, "gd_confirm_new_password", PASSWORD);
        click(screen, "gd_confirm");
    }

    public static void type(Activity screen, String idName, String text) {
        ((EditText) view(screen, idName)).setText(text);
    }

    /** Logs out, then the game's next login opens the switch screen. */
    public static GdLoginSwitchActivity relogin(Activity game, User[] got) {
        GDSDK.gamedreamerLogout(game);
        GDSDK.gamedreamerLoginV2(game, user -> got[0] = user);
        return next(next(game));
    }

    /** Taps a login channel button of the login screens' pager. */
    public static Activity clickChannel(Activity screen, String channel) {
        int position = Arrays.asList(GDLib.getInstance().getConfigSP(screen).getLoginType().split(",")).indexOf(channel);
        assertTrue(channel + " not offered in " + GDLib.getInstance().getConfigSP(screen).getLoginType(), position >= 0);
        row(view(screen, "gd_login_grid_view"), position).performClick();
        return screen;
    }

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();

    /** Ends a screen's life, as the system does once it has finished. */
    public static void destroy(Activity screen) {
        CONTROLLERS.remove(screen).pause().stop().destroy();
    }

    /** Hands a link to an open screen, as the system does to a single-top activity. */
    public static void deepLink(Activity screen, String uri) {
        CONTROLLERS.get(screen).newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login screen of a device whose guest is not logged in at once. */
    public static GdLoginActivity loginScreen(Activity game, User[] got) {
        GDServer.config("mhbr", 1);
        try {
            start(game);
        } finally {
            GDServer.config("mhbr", 0);
        }
        GDSDK.gamedreamerLoginV2(game, user -> got[0] = user);
        return next(next(game));
    }

    /** Opens the screen started last (by the activity, or by the application), as the system would. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen was started from " + from, intent);
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            CONTROLLERS.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the screens and services the app starts, as the system does, until done holds (20 s at
     * most); gives the screens opened, from's first.
     */
    public static List<Activity> follow(Activity from, BooleanSupplier done) {
        return follow(from, screens -> done.getAsBoolean());
    }

    /** Follows the screens the app starts until one of the type opens, and gives it. */
    public static <T extends Activity> T followTo(Activity from, Class<T> type) {
        List<Activity> screens = follow(from, opened -> type.isInstance(opened.get(opened.size() - 1)));
        Activity last = screens.get(screens.size() - 1);
        assertTrue("no " + type.getSimpleName() + " was opened", type.isInstance(last));
        return type.cast(last);
    }

    private static List<Activity> follow(Activity from, Predicate<List<Activity>> done) {
        List<Activity> screens = new ArrayList<>();
        screens.add(from);
        for (long end = System.currentTimeMillis() + 20_000; !done.test(screens) && System.currentTimeMillis() < end; ) {
            for (Activity screen : new ArrayList<>(screens)) {
                Intent next = shadowOf(screen).peekNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    screens.add(open(shadowOf(screen).getNextStartedActivity()));
                    shadowOf(Looper.getMainLooper()).idle();
                } else if (next != null) {
                    shadowOf(screen).getNextStartedActivity();
                }
            }
            for (Activity screen : new ArrayList<>(CONTROLLERS.keySet())) {
                if (screen.isFinishing()) {
                    destroy(screen);
                }
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                try {
                    Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                            .asSubclass(Service.class), service).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
        return screens;
    }

    /** Taps the view that shows the text (or its clickable parent), as a user does. */
    public static boolean tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View target = view;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void tapInDialog(String text) {
        assertTrue(text, tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /**
     * gamedreamerSinglePay as the game calls it, through the pay screen and the store's screen;
     * gives what the listener heard: success, points, then "finish".
     */
    public static List<Object> singlePay(Activity game, String product) {
        List<Object> results = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("proItemid", product);
        params.put("extend_data", "dh-order-1");
        GDSDK.gamedreamerSinglePay(game, params, new GamedreamerPayResultAndFinishListener() {
            @Override
            public void onPayResult(boolean success, int point) {
                results.add(success);
                results.add(point);
            }

            @Override
            public void onFinish() {
                results.add("finish");
            }
        });
        Activity main = next(game);
        waitFor("the store screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Activity billing = next(main);
        assertTrue(main.isFinishing());
        assertTrue(billing instanceof BillingServices);
        waitFor("the pay result", () -> results.contains("finish"));
        assertTrue(billing.isFinishing());
        destroy(main);
        destroy(billing);
        return results;
    }

    /** The Play purchase of a paying user (test code alone sets the store to paid). */
    public static Purchase bought(String product, String orderId) {
        try {
            return new Purchase("{\"orderId\":\"" + orderId + "\",\"productId\":\"" + product
                    + "\",\"purchaseToken\":\"tok-" + orderId + "\",\"purchaseState\":1,\"purchaseTime\":"
                    + System.currentTimeMillis() + "}", "signature");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** An 8x8 PNG written to the file, as a picture on the device; gives the file. */
    public static File png(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    public static void returnTo(Activity parent, Activity finished) {
        assertTrue(finished + " did not finish", finished.isFinishing());
        shadowOf(parent).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the position of a list, laid out as the screen would. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, String idName) {
        T view = (T) ResLoader.findView(activity, activity.getWindow().getDecorView(), idName);
        assertNotNull(idName + " not in the layout", view);
        return view;
    }

    /** Whether a shown view under root has the text. */
    public static boolean shows(View root, String text) {
        if (!root.isShown()) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int id(String idName) {
        return ResLoader.getId(RuntimeEnvironment.getApplication(), idName);
    }

    public static String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }

    public static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the alert dialog shown last (a GDTip). */
    public static void alertOk() {
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String string(String name) {
        return ResLoader.getString(RuntimeEnvironment.getApplication(), name);
    }

    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets time pass on the main looper until done, or fails after 20 s. */
    public static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, done.getAsBoolean());
    }
}
