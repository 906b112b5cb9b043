/*
 * Shows the account-cancellation policy in a WebView. Once the user ticks the agreement box, they
 * can continue by the channel the caller passed in the "channel" extra. For email and phone the
 * screen returns result code 1 or 2 and finishes. For a third-party account it confirms in a
 * dialog and sends the cancellation itself, returning 3 when a type 1306 reply has code 1000.
 */
package com.gd.platform.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDDialogWith2Btn;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;

public class GdAccountCancellationPolicyActivity extends GDBaseActivity {

    /**
     * Intent extra key whose value selects the flow; the three channel constants below are its
     * recognised values.
     */
    public final static String CHANNEL = "channel";
    public final static String CHANNEL_EMAIL = "email";
    public final static String CHANNEL_PHONE = "phone";
    public final static String CHANNEL_THIRD = "third";
    /**
     * Result codes handed back through setResult, one per channel.
     */
    protected final static int RESULT_CODE_ACCOUNT_CANCELLATION_EMAIL = 1;
    protected final static int RESULT_CODE_ACCOUNT_CANCELLATION_PHONE = 2;
    protected final static int RESULT_CODE_ACCOUNT_CANCELLATION_SUCCESS_THIRD = 3;

    private GDAccountAction action;
    private Button gd_header_back;
    private TextView gd_header_title;
    private CheckBox gd_policy_checkbox;
    private WebView gd_account_cancellation_policy_webview;
    private Button gd_next;

    /**
     * Mirrors the agreement box and starts false, so the next button starts unclickable.
     */
    private boolean mIsCheck;

    @Override
    public void requestSuccess(GData data) {
        int requestType = data.getRequestType();
        int code = (Integer) data.getData().get("code");
        String msg = data.getMessage();

        switch (requestType) {
            // Only request type 1306 is handled, and its message is toasted whatever the code.
            case 1306:
                GDToast.showToast(getActivity(), msg);
                if (code == 1000) {
                    setResult(RESULT_CODE_ACCOUNT_CANCELLATION_SUCCESS_THIRD);
                    finish();
                }
                break;
        }
    }

    @Override
    public void requestFail(GData data) {
        GDToast.showToast(getActivity(), data.getMessage());
    }

    @Override
    public void init() {
        String channel = getIntent().getStringExtra(CHANNEL);
        // The third-party channel cancels from this screen, so the next button takes the confirm
        // label.
        if (CHANNEL_THIRD.equals(channel)) {
            gd_next.setText(ResLoader.getString(getActivity(), "gd_account_cancellation_confirm"));
        }
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_account_cancellation_policy_title"));

        // Each toggle sets whether next is clickable and swaps its background: orange when ticked,
        // gray when not.
        gd_policy_checkbox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            mIsCheck = isChecked;
            gd_next.setClickable(mIsCheck);
            String resName = mIsCheck ? "gd_btn_orange" : "gd_btn_gray";
            gd_next.setBackground(ResLoader.getDrawable(getActivity(), resName));
        });

        // Initial state matches an unticked box: not clickable and gray.
        gd_next.setClickable(mIsCheck);
        gd_next.setBackground(ResLoader.getDrawable(getActivity(), "gd_btn_gray"));

        String language = GDAppInfo.getInstance().getLanguage(getActivity());
        // The three Chinese locales get the CN policy page; any other language value, such as
        // en_US, gets the EN page.
        if (language.equals("zh_CN")
                || language.equals("zh_TW")
                || language.equals("zh_HK")) {
            gd_account_cancellation_policy_webview.loadUrl(GDConfig.ACCOUNT_CANCELLATION_POLICY_CN);
        } else {
            gd_account_cancellation_policy_webview.loadUrl(GDConfig.ACCOUNT_CANCELLATION_POLICY_EN);
        }
    }


    @Override
    public void bindListener() {
        setOnClick(gd_header_back, gd_next);
    }

    @Override
    public void onClick(View view) {
        if (view == gd_header_back) {
            finish();
        } else if (view == gd_next) {
            String channel = getIntent().getStringExtra(CHANNEL);
            // A missing or empty channel makes the button do nothing; an unknown value reaches the
            // default case and also does nothing.
            if (channel == null || channel.isEmpty()) {
                return;
            }
            switch (channel) {
                case CHANNEL_EMAIL:
                    // Email and phone return their result code at once, with no request sent from
                    // this screen.
                    setResult(RESULT_CODE_ACCOUNT_CANCELLATION_EMAIL);
                    finish();
                    break;
                case CHANNEL_PHONE:
                    setResult(RESULT_CODE_ACCOUNT_CANCELLATION_PHONE);
                    finish();
                    break;
                case CHANNEL_THIRD:
                    GDDialogWith2Btn dialog = new GDDialogWith2Btn(getActivity());
                    dialog.setMsg(ResLoader.getString(getActivity(), "gd_account_cancellation_confirm_tip"));
                    dialog.setYBtn(ResLoader.getString(getActivity(), "gd_account_cancellation_confirm"));
                    dialog.setNBtn(ResLoader.getString(getActivity(), "gd_cancel"));
                    dialog.setBtnClickListener(new GDDialogWith2Btn.GDBtnClickListener() {
                        @Override
                        public void onYesClick() {
                            // The third-party cancellation is requested only after confirm is
                            // tapped; both buttons close the dialog.
                            action.closeAccountBy3rd();
                            dialog.cancel();
                        }

                        @Override
                        public void onNoClick() {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    }
}
