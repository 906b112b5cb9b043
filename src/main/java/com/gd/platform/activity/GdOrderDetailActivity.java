/*
 * Shows the user's order records for one month in three swipeable tabs: all, successful and
 * failed. The shared calendar c holds the selected month. getCurrentDate and getLastMonth move it,
 * and getStratTime and getEndTime read it to build each request's date range. Requests are started
 * from initView, the indicator's refresh listener and the month buttons. Each one raises
 * pendingRequests. Replies of type 407 lower it again, and only the reply that brings it to zero
 * re-enables the month buttons and fills the tab at currentPosition.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.platform.action.GDOrderAction;
import com.gd.platform.adapter.GDViewPagerAdaper;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dto.GDOrderInfo;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDIndicator;
import com.gd.platform.view.GDOrderDetailView;
import com.gd.platform.view.GDViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @Description ：订单查询
 */
public class GdOrderDetailActivity extends GDBaseActivity {
	private GDViewPager gd_viewpager;
	private GDIndicator gd_indicator;
	private Button gd_header_back;
	private TextView gd_header_title;
	private Button gd_last_month;
	private Button gd_this_month;
	private TextView gd_date;
	private GDOrderAction mAction;
	private Activity mActivity;
    private GDOrderDetailView mAllOrderView, mSuccessfulOrderView, mFailureOrderView;
	private List<View> listViews;
	private List<String> listTtitle;
	private ArrayList<GDOrderInfo> orderList;
	/**
	 * Holds the three tab controllers in tab order: 0 all, 1 successful, 2 failed. A tab position
	 * indexes this list directly, and the same position is passed as text to getStoreList.
	 */
	private List<GDOrderDetailView> orderViewList;
	/**
	 * The tab that replies are drawn into and that the month buttons reload. Only onRefresh
	 * changes it.
	 */
	private int currentPosition = 0;
	// Order list requests sent and not yet answered; only the reply to the latest one is drawn.
	private int pendingRequests = 0;
	/**
	 * format builds the yyyy/MM label shown in gd_date, and format1 builds the yyyy-MM prefix of
	 * the request dates.
	 */
	SimpleDateFormat format =new SimpleDateFormat("yyyy/MM");
	SimpleDateFormat format1 =new SimpleDateFormat("yyyy-MM");
	/**
	 * The selected month. It is moved before each request and read while building that request, so
	 * the label must be set before getStoreList is called.
	 */
	Calendar c = Calendar.getInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GData data) {

		int requestType = data.getRequestType();
		int code = (Integer) (data.getData().get("code"));
		// Only type 407, the order list reply, is handled. The counter is lowered before any other
		// check so that every reply is counted, and while others are still pending this one is
		// dropped with the buttons left disabled.
		if(requestType == 407){
			if(--pendingRequests > 0){
				return;
			}
			setBtnEnabled(true);
			// Code 1000 counts as success. A null or empty list shows the gd_cs_list_empty text,
			// otherwise the list is drawn, and any other code shows the reply's msg.
			if(code == 1000){
				orderList = (ArrayList<GDOrderInfo>) data.getData().get("list");
				if(orderList == null || orderList.size() == 0){
					orderViewList.get(currentPosition).showErrorView(mAction.getString("gd_cs_list_empty"));
				}else{
					orderViewList.get(currentPosition).showContentView();
					orderViewList.get(currentPosition).setView(orderList);
				}
			}else{
				orderViewList.get(currentPosition).showErrorView((String) data.getData().get("msg"));
			}
		}
	}

	@Override
	public void requestFail(GData data) {

		int requestType = data.getRequestType();
		if(requestType == 407){
			// Failed replies settle the counter the same way, otherwise pendingRequests would
			// never reach zero and the month buttons would stay disabled.
			if(--pendingRequests > 0){
				return;
			}
			setBtnEnabled(true);
			orderViewList.get(currentPosition).showErrorView((String) data.getData().get("msg"));
		}
	
	}

	@Override
	public void init() {

		// orderViewList must exist before initView, which fills it and sends the first request.
		mActivity = getActivity();
		gd_header_title.setText(mAction.getString("gd_order_check"));
		orderViewList = new ArrayList<GDOrderDetailView>();
		mAction.handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_OPEN_QUERY_ORDER,null);
		initView();
	
	}
	
	public void initView(){
		
		gd_date.setText(getCurrentDate());
		mAllOrderView = new GDOrderDetailView(mActivity, 0);
		mSuccessfulOrderView = new GDOrderDetailView(mActivity, 1);
		mFailureOrderView = new GDOrderDetailView(mActivity, 2);
		listViews = new ArrayList<View>();
		listTtitle = new ArrayList<String>();
		listTtitle.add(mAction.getString("gd_all_order"));
		listTtitle.add(mAction.getString("gd_successful_order"));
		listTtitle.add(mAction.getString("gd_failure_order"));
		listViews.add(mAllOrderView.getView());
		listViews.add(mSuccessfulOrderView.getView());
		listViews.add(mFailureOrderView.getView());
		orderViewList.add(mAllOrderView);
		orderViewList.add(mSuccessfulOrderView);
		orderViewList.add(mFailureOrderView);
		GDViewPagerAdaper adaper = new GDViewPagerAdaper(listViews,listTtitle);
		gd_viewpager.setAdapter(adaper);
		
		int textSize = GDFixHelper.getFixWidth(getActivity(), 40.0F);
		gd_indicator.setTextSize(textSize);
		
		gd_indicator.setViewPager(gd_viewpager,getDrawableId("gd_tab_left_order"),getDrawableId("gd_tab_middle_order"),getDrawableId("gd_tab_right_order"));
		// The first load asks for the all-orders tab ("0") for the current month, because
		// getCurrentDate above has just reset c. The buttons are not disabled for it.
		mAllOrderView.showLoadingView();
		pendingRequests++;
		mAction.getStoreList(mActivity,"0",getStratTime(),getEndTime());
		// A refresh from the indicator loads that tab for the month already in c and makes it the
		// current tab, so later month clicks reload it.
		gd_indicator.setOnRefreshListener(new GDIndicator.OnRefreshListener() {
			
			@Override
			public void onRefresh(int position) {
				orderViewList.get(position).showLoadingView();
				pendingRequests++;
				mAction.getStoreList(mActivity,position + "",getStratTime(),getEndTime());
				currentPosition = position;
			}
		});
	}

	@Override
	public void bindListener() {

		setOnClick(gd_header_back, gd_last_month, gd_this_month);

	}

	@Override
	public void onClick(View v) {

		if (v == gd_header_back) {
			getActivity().finish();
		} else if (v == gd_last_month) {
			// Each click steps c back one more month, so repeated clicks walk further into the
			// past. The buttons stay disabled until the pending count returns to zero.
			gd_date.setText(getLastMonth());
			orderViewList.get(currentPosition).showLoadingView();
			setBtnEnabled(false);
			pendingRequests++;
			mAction.getStoreList(mActivity, currentPosition + "", getStratTime(), getEndTime());
		} else if (v == gd_this_month) {
			// Skips the reload when the label already shows this month. The getCurrentDate call in
			// the check has reset c to now either way.
			if(getCurrentDate().equals(gd_date.getText().toString())){
				return;
			}
			gd_date.setText(getCurrentDate());
			orderViewList.get(currentPosition).showLoadingView();
			setBtnEnabled(false);
			pendingRequests++;
			mAction.getStoreList(mActivity, currentPosition + "", getStratTime(), getEndTime());
		}
		
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	private int getDrawableId(String resName) {

		return ResLoader.getDrawableId(mActivity, resName);
	}
	
	private String getStratTime(){
		// Appends day 1 without padding, so a yyyy-MM prefix becomes yyyy-MM-1.
		return  new StringBuffer(format1.format(c.getTime())).append("-").append(1).toString();
	}
	
	private String getEndTime(){
		// Reuses the same month prefix with day 31, giving yyyy-MM-31.
		return new StringBuffer(format1.format(c.getTime())).append("-").append(31).toString();
	}
	
	private String getCurrentDate(){
		// Besides returning the label, this resets the shared calendar to now, which discards any
		// month chosen with getLastMonth.
		c.setTime((new Date(System.currentTimeMillis())));
    	return format.format(new Date(System.currentTimeMillis()));
	}
	
	private String getLastMonth(){
		// Calendar.add rolls the year, so stepping back from January gives December of the year
		// before.
		c.add(Calendar.MONTH,-1);
		Date d=c.getTime();
    	return format.format(d);
	}
	
	private void setBtnEnabled(boolean enabled){
		gd_last_month.setEnabled(enabled);
		gd_this_month.setEnabled(enabled);
	}
}
