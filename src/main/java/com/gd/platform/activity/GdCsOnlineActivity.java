/*
 * List of the user's online support questions. Each onResume asks mAction for the list, and the
 * reply arrives in requestSuccess/requestFail as request type 302. On code 1000 the list is filled
 * and tapping an item opens the detail screen. On code 3505 the first reply opens an empty-state
 * dialog and later replies show an inline empty message. Other codes either finish the screen with
 * a toast or show the message in the error view, depending on isFinish. The edit button opens
 * GdCsOnlineEditActivity with serverCode, and a RESULT_OK return reloads the list.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.GDCsOnlineAction;
import com.gd.platform.adapter.GDCsOnlineAdapter;
import com.gd.platform.dialog.GDCsOnlineEmptyDialog;
import com.gd.platform.dto.GDQuestionInfo;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDLoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 在线提问-列表
 */
public class GdCsOnlineActivity extends GDBaseActivity {
	
	/**
	 * True until the first successful 302 reply of any code is handled. While true, onResume shows
	 * the loading state with a retry hook, and an empty reply opens a dialog rather than an inline
	 * message.
	 */
	private boolean isFirstRequestList = true;
	
	// 进入编辑
	public final static int GO_EIDT_REQUEST_CODE = 0;
	
	private GDCsOnlineAction mAction;
	
	private Activity mActivity;
	private String serverCode;
	
	// 头部
	private Button gd_header_back;
	private TextView gd_header_title;
	private Button gd_header_edit;
	
	private GDLoadingLayout gd_loading;
	
	private ListView gd_listview;
	private GDCsOnlineAdapter adapter;
	
	// 列表
	private ArrayList<GDQuestionInfo> questionList;
	
	private ImageView gd_zz;

	private ProgressDialog mProgressDialog;
	
	@Override
	public void requestSuccess(GData gData) {
		int requestType = gData.getRequestType();
		int code = (Integer) gData.getData().get("code");
		switch (requestType) {
		case 302:
			if (code == 1000) {
				// As used here, showView(2) comes before a request, 1 goes with an error message,
				// and 0 once data or the empty dialog is shown.
				gd_loading.showView(0);
				questionList = (ArrayList<GDQuestionInfo>) gData.getData().get("list");
				
				// A new adapter is built on each reply. The click listener reads the questionList
				// field, so it always indexes the latest list.
				adapter = new GDCsOnlineAdapter(mActivity, questionList);
				gd_listview.setAdapter(adapter);
				
				gd_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            @Override
		            public void onItemClick(AdapterView<?> adapterView, View view,
		                    int position, long l) {
		            	GDQuestionInfo dto = questionList.get(position);

		            	go2DetailPage(dto.getGqid(), dto.getStatus());
		            }
		        });
			} else if (code == 3505) {
				// A first visit with no questions opens the empty dialog, which gets serverCode.
				// Later empty replies, such as after returning from editing, show the inline empty
				// text instead.
				if (isFirstRequestList) {
					gd_loading.showView(0);
					showEmptyDialog();
				} else {
					gd_loading.showView(1);
					gd_loading.setErrorMsg(ResLoader.getString(this, "gd_cs_list_empty"));
				}
			} else {
				// Any other code must include a Boolean isFinish. When it is false and no msg is
				// present, the loading view is left unchanged.
				boolean isFinish = (Boolean) gData.getData().get("isFinish");
				if (isFinish) {
					mActivity.finish();
					GDToast.showToast(mActivity, (String) gData.getData().get("msg"));
				} else {
					if (gData.getData().get("msg") != null) {
						gd_loading.showView(1);
						gd_loading.setErrorMsg((String) gData.getData().get("msg"));
					}
				}
			}
			// Cleared after every successful 302 reply, whatever its code. requestFail leaves it
			// set, so a later onResume shows the loading state again.
			isFirstRequestList = false;
			break;

		default:
			break;
		}
	}
	
	@Override
	public void requestFail(GData gData) {
		int requestType = gData.getRequestType();
		switch (requestType) {
		case 302:
			// Shows the error state. The retry listener, registered only while isFirstRequestList
			// was true, requests the list again.
			gd_loading.showView(1);
			break;

		default:
			break;
		}
	}

	@Override
	public void init() {
		mActivity = getActivity();
		
		checkIntentParams();
		
		// 头部
		gd_header_title.setText(getString("gd_cs_online"));
		
		gd_header_edit.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		if (isFirstRequestList) {
			// 拉取数据
			gd_loading.showView(2);
			gd_loading.setOnLoadingLayoutListener(new GDLoadingLayout.OnLoadingLayoutListener() {
				@Override
				public void onRetryClick() {
					mAction.getQuestionList();
				}
			});
		}
		// The list is requested on every resume, including returns from the detail and edit
		// screens.
		mAction.getQuestionList();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void bindListener() {
		setOnClick(gd_header_back, gd_header_edit);
	}

	@Override
	public void onClick(View v) {
		if (v == gd_header_back) {
			finish();
		}
		if (v == gd_header_edit) {
			HashMap<String, String> map = new HashMap<String, String>();
			
			map.put("serverCode", serverCode);	
			Intent intent = new Intent(mActivity, GdCsOnlineEditActivity.class);
			intent.putExtra("PROXY_INTENT_DATA", map);
			startActivityForResult(intent, GO_EIDT_REQUEST_CODE);
			overridePendingTransition(0, 0);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only an OK result from the edit screen triggers this reload, with the loading state
        // shown first.
        if (requestCode == GO_EIDT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
        	gd_loading.showView(2);
        	mAction.getQuestionList();
        }
	}

	/**
	 * The question id is passed under the extra key "quid", alongside its status.
	 */
	private void go2DetailPage(long quid, int status) {
		Intent intent = new Intent(mActivity, GdCsOnlineDetailActivity.class);
		intent.putExtra("status", status);
		intent.putExtra("quid", quid);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}
	
	private String getString(String resName) {
		return ResLoader.getString(mActivity, resName);
	}
	
	public boolean checkIntentParams() {
		// 接参
		Bundle extras = getIntent().getExtras();
		// serverCode may be null if the sender had none; it is passed on unchanged to the edit
		// screen and the empty dialog.
		HashMap<String, String> map = (HashMap<String, String>) extras.getSerializable("PROXY_INTENT_DATA");
		serverCode = map.get("serverCode");
		return true;
	}

	private void showEmptyDialog() {
		GDCsOnlineEmptyDialog emptyDialog = new GDCsOnlineEmptyDialog(mActivity, serverCode);
		emptyDialog.show();
	}
	
}
