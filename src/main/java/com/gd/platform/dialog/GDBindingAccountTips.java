/*
 * Lists the accounts already bound to this guest and lets the user log in with one or keep playing
 * as a guest. The base dialog fills the view fields before onCreate. setText installs the layout
 * and adapter, and both click paths close the dialog before calling the listener.
 */
package com.gd.platform.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.adapter.GDBindingAccountViewAdapter;
import com.gd.platform.dto.GDBindingAccount;

import java.util.List;

/**
 * This guest account is already bound to other accounts: tapping one logs in with it, the button
 * goes on as a guest.
 */
public class GDBindingAccountTips extends GDBaseDialog {

    private RecyclerView gd_binding_account_list;
    private Button gd_trial_login;
    private List<GDBindingAccount> list;
    /**
     * This may be null. Both click handlers check it and just close the dialog.
     */
    private OnClickListener listener;

    public GDBindingAccountTips(Activity activity) {
        super(activity);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gd_binding_account_tips"), null);
    }

    @Override
    public void onCreate() {
        // The dialog is cancelled first, so the listener's follow-up UI opens with this dialog
        // already closing.
        gd_trial_login.setOnClickListener(v -> {
            cancel();
            if (listener != null) {
                listener.onTrialLogin();
            }
        });
    }

    /**
     * More than four accounts are shown as a grid, as the adapter's items are.
     */
    public GDBindingAccountTips setText(List<GDBindingAccount> list) {
        this.list = list;
        // list must not be null. With five accounts the list gets two columns in three rows, while
        // four or fewer get one column.
        gd_binding_account_list.setLayoutManager(list.size() > 4
                ? new GridLayoutManager(context, 2) : new LinearLayoutManager(context));
        // The adapter receives the same more-than-four flag as the layout manager, so the cells
        // match the grid.
        gd_binding_account_list.setAdapter(new GDBindingAccountViewAdapter(context, list, list.size() > 4, position -> {
            cancel();
            if (listener != null) {
                // The list is read when the tap happens, so position points into the list from the
                // latest setText call.
                GDBindingAccount account = this.list.get(position);
                listener.onClick(account.type, account.accountName);
            }
        }));
        return this;
    }

    public GDBindingAccountTips setOnClickListener(OnClickListener listener) {
        // setOnClickListener can be called before or after setText, because both handlers read the
        // field when tapped.
        this.listener = listener;
        return this;
    }

    public interface OnClickListener {
        void onClick(int bindType, String userName);

        void onTrialLogin();
    }
}
