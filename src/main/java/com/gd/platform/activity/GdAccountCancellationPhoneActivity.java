/*
 * Lets the user cancel their account by phone. The user picks a dialling area from a popup, enters
 * a number, requests an SMS code, then confirms cancellation in a dialog. init builds the popup
 * and starts the area-list request on a new thread. A reply of type 409 fills the popup, and
 * choosing an entry stores the area code that both later requests require. Replies of types 1301
 * and 1302 drive a shared 60-second countdown and the finish with RESULT_OK.
 */
package com.gd.platform.activity;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.action.GDGetPhoneAreaAction;
import com.gd.platform.dialog.GDDialogWith2Btn;
import com.gd.platform.dialog.GDPhoneAreaPop;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.util.GDCompoundDrawablesUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.util.GDValidator;
import com.gd.platform.view.GDBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GdAccountCancellationPhoneActivity extends GDBaseActivity {
    private GDAccountAction mAccountAction;
    private Button gd_header_back;
    private TextView gd_header_title;
    private EditText gd_phone_number;
    private TextView gd_phone_number_list;
    private EditText gd_enter_verification_code;
    private Button gd_get_verification_code;
    private Button gd_next;

    private GDPhoneAreaPop mGDPhoneAreaPop;
    private GDGetPhoneAreaAction mGDGetPhoneAreaAction;

    private CountDownTimer mCountDownTimer;

    /**
     * Entries shown in the area popup; replaced as a whole by each 409 reply with code 1000.
     */
    private List<GDPhoneAreaCodeInfo> listPhoneArea = new ArrayList<>();
    /**
     * Area value from the last popup selection; it stays null until the user picks one, and both
     * requests are blocked while it is empty.
     */
    private String phoneAreaCode;

    @Override
    public void requestSuccess(GData data) {
        int requestCode = data.getRequestType();
        int code = (Integer) data.getData().get("code");
        String msg = data.getMessage();
        switch (requestCode){
            // Unlike 1301 and 1302, a 409 reply is not toasted, so loading the area list shows no
            // message.
            case 409:
                if(code==1000){
                    listPhoneArea.clear();
                    // The old list is emptied, the field is pointed at the list under the reply's
                    // "data" key, and the popup is refreshed with it.
                    listPhoneArea=(List) data.getData().get("data");
                    mGDPhoneAreaPop.update(listPhoneArea);
                }
                break;
            case 1301:
                GDToast.showToast(getActivity(), msg);
                // Codes 1000 and 2019 both lock the code button and start the countdown; other
                // codes leave it enabled for a retry.
                if(code==1000||code==2019){
                    // 倒计时60s 可点击
                    gd_get_verification_code.setEnabled(false);
                    mCountDownTimer.start();
                }
                break;
            case 1302:
                GDToast.showToast(getActivity(), msg);
                // Only code 1000 returns RESULT_OK and closes the screen; otherwise the toasted
                // message is all the user sees.
                if(code==1000){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(),"gd_account_cancellation_title_phone"));
        // Puts a 50x50 phone icon on the left and a 50x35 drop-down arrow on the right of the area
        // selector; the null arguments leave top and bottom empty.
        gd_phone_number_list.setCompoundDrawables(ResLoader.getDrawable(getActivity(),"gd_phone",50,50),
                null,ResLoader.getDrawable(getActivity(),"gd_input_down",50,35),null);

        GDCompoundDrawablesUtil.setCompoundDrawablesLeft(gd_enter_verification_code,
                ResLoader.getDrawable(getActivity(),"gd_code",50,50));

        // Created here because requestSuccess starts the timer without a null check.
        initTimer();

        mGDPhoneAreaPop = new GDPhoneAreaPop(getActivity());
        // Shows the pick as name+value (an entry named A with value 44 reads "A+44") and keeps
        // only the value for the requests.
        mGDPhoneAreaPop.setOnSelectListener((info)->{
            gd_phone_number_list.setText(info.getName()+"+"+info.getValue());
            phoneAreaCode=info.getValue();
        });
        // The area-list request is started on a separate thread rather than on the one running
        // init.
        new Thread(()->{mGDGetPhoneAreaAction.getPhoneArea();}).start();
    }

    private void initTimer() {
        // 60-second timer with one-second ticks; the label shows the remaining whole seconds,
        // truncated.
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                gd_get_verification_code.setText(l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                gd_get_verification_code.setEnabled(true);
                gd_get_verification_code.setText(ResLoader.getString(getActivity(),"gd_get_verification_code"));
            }
        };
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back,gd_get_verification_code,gd_phone_number_list,gd_next);
    }

    @Override
    public void onClick(View view) {
        if(view==gd_get_verification_code){
            // Before an SMS code is requested, the trimmed phone must be non-empty and pass
            // isNumber, and an area must be chosen; each failure gets its own toast.
            String phone = gd_phone_number.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                GDToast.showFastToast(getActivity(), "gd_forger_phone_validate_null");
                return;
            }
            if (!GDValidator.isNumber(phone)) {
                GDToast.showFastToast(getActivity(), "gd_forger_phone_validate_fail");
                return;
            }
            if (TextUtils.isEmpty(phoneAreaCode)) {
                GDToast.showFastToast(getActivity(), "gd_phone_area_code_null");
                return;
            }
            mAccountAction.closeAccountSendSms(phoneAreaCode,phone);
        }else if(view==gd_next){
            // Repeats the code-request checks and also needs a non-empty verification code before
            // the confirmation dialog opens.
            String phone = gd_phone_number.getText().toString().trim();
            String verCode = gd_enter_verification_code.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                GDToast.showFastToast(getActivity(), "gd_forger_phone_validate_null");
                return;
            }
            if (!GDValidator.isNumber(phone)) {
                GDToast.showFastToast(getActivity(), "gd_forger_phone_validate_fail");
                return;
            }
            if (TextUtils.isEmpty(phoneAreaCode)) {
                GDToast.showFastToast(getActivity(), "gd_phone_area_code_null");
                return;
            }
            if (TextUtils.isEmpty(verCode)) {
                GDToast.showFastToast(getActivity(), "gd_enter_verification_code");
                return;
            }
            GDDialogWith2Btn dialog = new GDDialogWith2Btn(getActivity());
            dialog.setMsg(ResLoader.getString(getActivity(),"gd_account_cancellation_confirm_tip"));
            dialog.setYBtn(ResLoader.getString(getActivity(),"gd_account_cancellation_confirm"));
            dialog.setNBtn(ResLoader.getString(getActivity(),"gd_cancel"));
            dialog.setBtnClickListener(new GDDialogWith2Btn.GDBtnClickListener() {
                @Override
                public void onYesClick() {
                    // The cancellation request is sent only from the confirm button; both buttons
                    // close the dialog.
                    mAccountAction.closeAccountByPhone(phoneAreaCode,phone,verCode);
                    dialog.cancel();
                }

                @Override
                public void onNoClick() {
                    dialog.cancel();
                }
            });
            dialog.show();
        }else if(view==gd_header_back){
            finish();
        }else if(view==gd_phone_number_list){
            // The keyboard is asked to hide first, and the popup then opens anchored to the area
            // selector.
            GDUtil.hideSoftInput(getActivity(), gd_phone_number_list);
            // 延迟200毫秒弹出
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGDPhoneAreaPop.show(gd_phone_number_list);
                }
            }, 200);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown so it stops updating the button after the screen is
        // destroyed.
        if(mCountDownTimer!=null){
            mCountDownTimer.cancel();
        }
    }
}
