/*
 * Hosts a web payment page in a WebView created at runtime and exposes this activity to the page's
 * JavaScript. The bridge name comes from the "jsInterface" extra and defaults to "GdSDKCall". The
 * page can close the screen, report a paid point amount to the SDK, or ask for an SMS to be sent
 * from the device. SendSMS stores the page's callback name and send hands the text to SmsManager
 * with pending broadcasts. SmsReceiver then calls that JavaScript function with 200 or 300, while
 * a declined confirmation calls it with 400. The receivers are registered in init and unregistered
 * in onDestroy.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.util.GDSDKConfig;

import java.util.HashMap;
import java.util.List;

/**
 * 短信充值
 * 
 */
@Deprecated
public class GdWebPayActivity extends GDBaseActivity {

	private Button gd_header_back;
	private Button gd_header_close;
	private GDFixRelativeLayout gd_header_layout;
	private GDFixRelativeLayout gd_web_pay_layout;
	private WebView gd_web_pay;
	/**
	 * One receiver each for the sent and delivered broadcasts. Both use SmsReceiver, which acts
	 * only on the sent action.
	 */
	private SmsReceiver isSend,itDeliver;
	public String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";//发送
	public String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";//送达
	/**
	 * Raised after each send and cleared after the first failure is reported, so a run of failed
	 * parts reports 300 only once.
	 */
	private boolean flag = false;
	private IntentFilter isSendif, itDeliverif;
	/**
	 * Name of the page's JavaScript function that receives the SMS status code; SmsReceiver reads
	 * it when a sent result arrives.
	 */
	private String callBack ;
	
	@Override
	public void init() {
		String url = getIntent().getStringExtra("url");
		String jsInterface = getIntent().getStringExtra("jsInterface");
		GDDebug.debug(getActivity(),String.format("GdWebPayActivity,url=%s,jsInterface=%s", url,jsInterface != null ? jsInterface :"null"));
		gd_web_pay = new WebView(getActivity());
		gd_web_pay_layout.addView(gd_web_pay);
		gd_web_pay.setWebViewClient(new WebPayClient());
		gd_web_pay.setWebChromeClient(new WebPayChromeClient());
		gd_web_pay.addJavascriptInterface(this, jsInterface == null ? "GdSDKCall" : jsInterface);
		//禁止缓存，加载新的内容
		gd_web_pay.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		gd_web_pay.clearHistory(); 
		gd_web_pay.clearFormData(); 
		gd_web_pay.clearCache(true);
		gd_web_pay.requestFocus(View.FOCUS_DOWN);
		gd_web_pay.requestFocusFromTouch();
		gd_web_pay.getSettings().setBuiltInZoomControls(false);
		gd_web_pay.setVerticalScrollBarEnabled(false);
		gd_web_pay.setHorizontalScrollBarEnabled(false);
		gd_web_pay.getSettings().setDomStorageEnabled(true);
		gd_web_pay.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Consuming the long press keeps the WebView's default long-press handling from
				// starting.
				return true;
			}
		});
		gd_web_pay.getSettings().setJavaScriptEnabled(true);
		gd_header_back.setVisibility(View.GONE);
		gd_header_close.setVisibility(View.VISIBLE);
		gd_header_close.setOnClickListener(this);
		gd_header_layout.setBackground(ResLoader.getDrawable(getActivity(), "gd_header_bg_full"));
		gd_web_pay_layout.setBackground(ResLoader.getDrawable(getActivity(), "gd_bg_full"));
		//新建接收广播
		isSend = new SmsReceiver();
		itDeliver = new SmsReceiver();
		//获取意图和广播
		isSendif = new IntentFilter(SMS_SEND_ACTIOIN);
		itDeliverif =new IntentFilter(SMS_DELIVERED_ACTION);
		//注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From Android 13 both receivers are registered as not exported, so other apps cannot
			// send to them. Older versions use the plain call.
			registerReceiver(isSend, isSendif, Context.RECEIVER_NOT_EXPORTED);
			registerReceiver(itDeliver, itDeliverif, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(isSend, isSendif);
			registerReceiver(itDeliver, itDeliverif);
		}
		// Loading comes last, so the bridge and receivers are in place before the page can call
		// SendSMS.
		gd_web_pay.loadUrl(url);
	}
	//js调用关闭方法
	@JavascriptInterface
	public void close(){
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the page has history, Back steps back and the key is consumed. Otherwise the
		// activity finishes and the key still goes on to super.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			/* 当WebView的页面打开并可以回退，会执行回退操作 */
			if (gd_web_pay.canGoBack()) {
				gd_web_pay.goBack();
				return true;
			}else
			{
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	static class WebPayChromeClient extends WebChromeClient {

	}
	class WebPayClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links starting with "sms" go to the system through ACTION_SENDTO, and all other
			// links load inside this WebView.
			if (url.startsWith("sms")) {
				// 短信不用SDK来处理，直接调用系统接口，否则无法跳转发送短信界面
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				startActivity(intent);
				overridePendingTransition(0, 0);
			} else {
				view.loadUrl(url);
			}
			// Returning true in both branches means the WebView never handles the navigation on
			// its own.
			return true;
		}

	}

	@Override
	public void bindListener() {

	}

	@Override
	public void onClick(View v) {
		if(v == gd_header_close){
			destroyWebView();
			getActivity().finish();
		}
	}

	@Override
	public void requestSuccess(GData data) {

	}	
	@Override
	public void requestFail(GData data) {

	}
	@Override
	public int getScreenOrientation() {
		// Screen orientation comes from the SDK config's payment orientation setting.
		return GDSDKConfig.getInstance(GdWebPayActivity.this).getOrientationPay();
	}
	//短信发送具体方法
	private void send(String phone, String content) {
		SmsManager sm = SmsManager.getDefault();
		//先初始化发送短信的意图和发送短信的广播 
		Intent itSend = new Intent(SMS_SEND_ACTIOIN);// 实例了一个发送的意图
		Intent itDeliver = new Intent(SMS_DELIVERED_ACTION);// 实例了一个送达的意图

		//再获取发送短信的广播和送达短信的广播
		int flags = PendingIntent.FLAG_IMMUTABLE;
		// Both pending broadcasts use the current time, truncated to int, as the request code.
		// They stay apart because their intents carry different actions.
		PendingIntent mSendPI = PendingIntent.getBroadcast(getApplicationContext(), (int) System.currentTimeMillis(), itSend, flags);
		PendingIntent mDeliverPI = PendingIntent.getBroadcast(getApplicationContext(), (int) System.currentTimeMillis(), itDeliver, flags);
		// A text of 70 characters goes out as one message, while one of 71 or more goes through
		// divideMessage and each part reuses the same two pending intents.
		if (content.length() > 70) {
			List<String> messages = sm.divideMessage(content);
			for (String text : messages) {
				sm.sendTextMessage(phone, null, text, mSendPI, mDeliverPI);
			}
		} else {
			sm.sendTextMessage(phone, null, content, mSendPI, mDeliverPI);
		}
		// The flag is raised once the text is handed off, before any result comes back.
		flag = true;
	}
	@JavascriptInterface
	public void SendSMS(final String phone,final String content,String dialogContent,String callBack) {
		// The page calls in on the WebView's bridge thread; its site is checked and the dialog shown on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only a page of the pay page's own site may send SMS.
				if (!Uri.parse(getIntent().getStringExtra("url")).getHost().equals(Uri.parse(gd_web_pay.getUrl()).getHost())) {
					return;
				}
				// 是否需要弹出框
				boolean is = !dialogContent.isEmpty();
				if (is) {
					AlertDialog alert = new AlertDialog.Builder(GdWebPayActivity.this)
							.setTitle(ResLoader.getString(getActivity(), "gd_pay_title"))
							.setMessage(dialogContent)
							.setIcon(ResLoader.getDrawableId(getActivity(), "eff_logo"))
							.setPositiveButton(ResLoader.getString(getActivity(), "gd_gp_pay_list_error_retry"), 
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
											send(phone, content);
									}
								})
							.setNegativeButton(ResLoader.getString(getActivity(), "gd_cancel"),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// 回调javasript函数
												gd_web_pay.loadUrl("javascript:" + callBack + "(400)");
											}
										});
									}
								}).create();
					alert.show();
				} else {
					send(phone, content);
				}
				//把回调函数名赋值给全局变量callBack,以便用于回调显示状态
				GdWebPayActivity.this.callBack = callBack;
			}
		});
	}
	@JavascriptInterface
	public void CloseWebview(){
		// Same effect as close; the page can use either name.
		finish();
	}
	@JavascriptInterface
	public void SendPayResult(int point) {
		// Packs the reported amount as JSON with "point" and "state" true and passes it to
		// handlerCallback with type 19; for example, point 100 gives an object holding point 100
		// and state true.
		HashMap<String, Object> param = new HashMap<String, Object>();
		// 充值
		param.put("point", point);
		// 充值成功
		param.put("state", true);
		String result = JSON.toJSONString(param);
		handlerCallback(19, result);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the two receivers registered in init. The WebView itself is torn down only
		// by the close button or a back press.
		unregisterReceiver(isSend);
		unregisterReceiver(itDeliver);
	}

	public void destroyWebView() {
		// The null check makes a repeated call do nothing once the WebView has been destroyed and
		// detached.
		if (gd_web_pay != null) {
			gd_web_pay.removeAllViews();
			gd_web_pay.destroy();
			gd_web_pay_layout.removeView(gd_web_pay);
			gd_web_pay = null;
		}
	}

	@Override
	public boolean isBackPressed() {
		return false;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		destroyWebView();
		getActivity().finish();
	}

	//继承广播的方法
	class SmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			//判断广播接受的系统事件，如短信发送事件
			if (intent.getAction().equals(SMS_SEND_ACTIOIN)) {
				try {
					// The stored name becomes a javascript: URL; a name of payDone yields
					// "javascript:payDone(200)" on success.
					String callBack = "javascript:"	+ GdWebPayActivity.this.callBack;
					//根据短信回调的状态判断状态
					switch (getResultCode()) {
							case Activity.RESULT_OK://ok
								/* 发送成功调用成功回调函数并回传参数 */
								gd_web_pay.loadUrl(callBack + "(200)");
								break;
							default:
								/* 发送失败且flag=true时，调用失败回调函数并回传参数 */
								if (flag) {
									gd_web_pay.loadUrl(callBack + "(300)");
									flag = false;
								}
								break;
						}
				} catch (Exception e) {
					e.getStackTrace();
				}
			}
		}
	}
}
