/*
 * A PopupWindow listing phone area codes under an anchor view. update replaces the data and the
 * adapter, and show sizes the list to the anchor. A tap dismisses the window and then reports the
 * code at that position in the last list given.
 */
package com.gd.platform.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of phone area codes under the area field; a tap picks one and closes the list.
 */
public class GDPhoneAreaPop extends PopupWindow {

    private final Activity activity;
    private final ListView listView;
    /**
     * This starts empty, so the list has no rows before update is called.
     */
    private List<GDPhoneAreaCodeInfo> list = new ArrayList<>();
    private OnSelectListener listener;

    public GDPhoneAreaPop(Activity activity) {
        super(activity);
        this.activity = activity;
        listView = new ListView(activity);
        // position indexes the list from the latest update, which has the same order as the
        // adapter's rows.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) {
                listener.onSelect(list.get(position));
            }
        });
        setContentView(listView);
        setBackgroundDrawable(new ColorDrawable(ResLoader.getColor(activity, "gd_white")));
        // Focusable and outside-touchable, with the background drawable set, let a touch outside
        // the list dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void update(List<GDPhoneAreaCodeInfo> list) {
        this.list = list;
        List<String> names = new ArrayList<>();
        for (GDPhoneAreaCodeInfo info : list) {
            // A row reads name, "+", value: name "A" with value "81" shows "A+81".
            names.add(info.getName() + "+" + info.getValue());
        }
        // update builds a new adapter on each call, so the rows and the tap lookup both follow the
        // newest list.
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
    }

    public void show(View anchor) {
        // The width is taken from the anchor now, so the anchor must already be laid out, or the
        // width is 0.
        setWidth(anchor.getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        showAsDropDown(anchor);
    }

    public interface OnSelectListener {
        void onSelect(GDPhoneAreaCodeInfo info);
    }
}
