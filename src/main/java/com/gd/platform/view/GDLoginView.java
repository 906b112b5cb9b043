/*
 * Hosts a row of login channel buttons and reports the channel the user picks. setLoginChannel()
 * builds a GDChannelView from a list of channel ids and adds it to the inflated layout. A click
 * reaches the registered LoginViewListener only if the terms checkbox state, set through setCheck,
 * is true and the global GDConfig.isLoginView flag is not already set.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;

import java.util.List;

public class GDLoginView extends GDBaseView {

    private static final String TAG = "GDLoginView";
    private LoginViewListener mListener;
    /**
     * Starts true, so clicks are accepted until setCheck(false) is called.
     */
    private boolean isCheck = true;
    public RelativeLayout view;

    public GDLoginView(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        // Kept in the public field view, which setLoginChannel later adds the channel view to, so
        // onCreateView must run first.
        view = (RelativeLayout) View.inflate(activity, ResLoader.getLayout(activity, "gd_login_view_type"), null);
        return view;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Channel ids are kept in list order, so the index a button reports maps to
     * channelList.get(i).
     */
    public void setLoginChannel(List<String> channelList) {
        GDChannelView channelView = new GDChannelView(activity, channelList, new GDChannelView.onClickListener() {
            @Override
            public void onClick(int i) {
                if (!isCheck) {
                    GDToast.showFastToast(activity,"gd_login_agree_clause_msg");
                    return;
                }

                // Ignores further clicks while a login is already under way; this class sets the
                // flag but never clears it.
                if (GDConfig.isLoginView) {
                    return;
                }
                // Set before the callback, so a second tap during the callback is also ignored.
                GDConfig.isLoginView = true;
                String channelId = channelList.get(i);

                if (mListener != null) {
                    mListener.onCallBack(channelId);
                }
            }
        });
        channelView.show();
        view.addView(channelView.getView());
    }

    public void setCallBack(LoginViewListener callBack) {
        mListener = callBack;
    }

    public void setCheck(boolean check){
        isCheck = check;
    }

    public interface LoginViewListener {
        void onCallBack(String loginChannel);
    }
}
