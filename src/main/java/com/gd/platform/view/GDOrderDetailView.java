/*
 * Shows a list of orders that can be expanded, with a GDLoadingLayout that switches between
 * loading, error and content states. The type given to the constructor selects which orders the
 * list is for, using the ALL, SUCCESS and FAIL constants. A caller fills the list through
 * setView() and picks the visible state with the show methods.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.GDOrderAction;
import com.gd.platform.adapter.GDOrderExpandableAdapter;
import com.gd.platform.dto.GDOrderInfo;

import java.util.ArrayList;

public class GDOrderDetailView extends GDBaseView {

    public static final int ALL     = 0;
    public static final int SUCCESS = 1;
    public static final int FAIL    = 2;

    /**
     * Created in onCreate and shared with the adapter, so setView must not run before onCreate.
     */
    private ArrayList<GDOrderInfo> orderList;
    private GDOrderExpandableAdapter mAdapter;
    private View view;

    private int type; // 0 全部 1 成功 2 失败

    private ExpandableListView gd_listview;
    private GDLoadingLayout gd_loading;
    private GDOrderAction mAction;

    public GDOrderDetailView(Activity activity, int type) {
        super(activity);
        this.type = type;
    }

    @Override
    public View onCreateView() {
        view = View.inflate(activity, ResLoader.getLayout(activity, "gd_order_detail_view"),null);
        return view;
    }

    @Override
    public void onCreate() {
        orderList = new ArrayList<>();

    }

    @Override
    public void bindListener() {
        setOnClick();
    }

    @Override
    public void onClick(View v) {

    }

    public void showLoadingView() {
        // Passes state code 2, which this class uses for loading; 0 is content and 1 is error.
        gd_loading.showView(2);
    }

    public void showContentView() {
        gd_loading.showView(0);
    }

    public void showErrorView() {
        gd_loading.showView(1);
    }

    /**
     * Switches to the error state first, then sets the text it shows.
     */
    public void showErrorView(String errorMsg) {
        gd_loading.showView(1);
        gd_loading.setErrorMsg(errorMsg);
    }

    public void setView(ArrayList<GDOrderInfo> gdOrderInfos){
        // Replaces rather than appends, so an empty argument clears the list. Since the adapter
        // holds orderList itself, a notify is enough to refresh it after the first call.
        orderList.clear();
        orderList.addAll(gdOrderInfos);
        // Creates the adapter once, on the first call, and notifies it on later calls.
        if(mAdapter == null){
            mAdapter = new GDOrderExpandableAdapter(activity,orderList);
            gd_listview.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }

    }
}
