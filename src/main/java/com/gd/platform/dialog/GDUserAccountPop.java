/*
 * Shows a ListView of saved account records in a popup just below an anchor view, as wide as that
 * view. The caller fills it with update, which wraps the given list in a new adapter that is
 * handed this popup, then opens it with show. The chosen or deleted record goes out through the
 * OnSelectListener kept in the public selectListener field.
 */
package com.gd.platform.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.adapter.GDUserAccountAdapter;
import com.gd.platform.dto.GDUserRecordInfo;

import java.util.List;

/**
 * Drop-down list of the saved accounts under the account field; its rows pick or delete one.
 */
public class GDUserAccountPop extends PopupWindow {

    public OnSelectListener selectListener;
    private final Activity activity;
    private final ListView listView;

    public GDUserAccountPop(Activity activity) {
        super(activity);
        this.activity = activity;
        listView = new ListView(activity);
        setContentView(listView);
        setBackgroundDrawable(new ColorDrawable(ResLoader.getColor(activity, "gd_white")));
        // Focusable together with outside-touchable lets a tap outside the popup or the back key
        // close it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void update(List<GDUserRecordInfo> list) {
        listView.setAdapter(new GDUserAccountAdapter(activity, list, this));
    }

    public void show(View anchor) {
        // getWidth is 0 until the anchor has been laid out, so calling show earlier gives a
        // zero-width popup; a 600 px anchor gives a 600 px popup.
        setWidth(anchor.getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        showAsDropDown(anchor);
    }

    public interface OnSelectListener {
        void onSelect(GDUserRecordInfo info);

        void onDelete(GDUserRecordInfo info);
    }
}
