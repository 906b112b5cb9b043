/*
 * Shows one policy, rules or notice page in a WebView, chosen by the integer extra loadUrl. init
 * sets the title and picks the URL from GDUtil for the app language, or from the config notice URL
 * for case 5. It then builds the WebView in code, adds it to gd_webview_layout and loads the page.
 * The close button and the back key both tear the WebView down through destoryWebView before
 * finishing.
 */
package com.gd.platform.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;

/**
 * 协议界面
 *
 */
public class GdProtocolActivity extends GDBaseActivity {

	private WebView mWebview;
	private GDFixRelativeLayout gd_webview_layout;
	private Button gd_header_close, gd_header_back;
	private TextView gd_header_title;
	/**
	 * Stays empty, and the title stays unchanged, when the loadUrl extra is missing (-1) or
	 * outside 1 to 5.
	 */
	private String loadUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void requestSuccess(GData data) {

	}

	@Override
	public void requestFail(GData data) {

	}

	@Override
	public void init() {
		gd_header_back.setVisibility(View.GONE);
		gd_header_close.setVisibility(View.VISIBLE);
		String language = GDAppInfo.getInstance().getLanguage(getActivity());
		// Cases 2 and 4 load the same service terms page under the same title.
		switch (getIntent().getIntExtra("loadUrl", -1)) {
		case 1://隐私
			gd_header_title.setText(ResLoader.getString(getActivity(), "gd_privacy_policy_title"));
			loadUrl = GDUtil.getPrivacy(language);
			break;
		case 2://游戏使用须知
			gd_header_title.setText(ResLoader.getString(getActivity(), "gd_terms_service"));
			loadUrl = GDUtil.getServiceterms(language);
			break;
		case 3://游戏操作指南
			gd_header_title.setText(ResLoader.getString(getActivity(), "gd_rules"));
			loadUrl = GDUtil.getSuratcara(language);
			break;
		case 4://GDSDK使用须知
			gd_header_title.setText(ResLoader.getString(getActivity(), "gd_terms_service"));
			loadUrl = GDUtil.getServiceterms(language);
			break;
		case 5:
			gd_header_title.setText(ResLoader.getString(getActivity(), "gd_member_center_event_notice"));
			loadUrl = GDLib.getInstance().getConfigSP(getActivity()).getNoticeUrl();
			break;
		default:
			break;
		}
		GDDebug.debug(getActivity(), loadUrl);
		// The WebView is created here rather than taken from the layout, so destoryWebView can
		// remove it from gd_webview_layout and destroy it.
		mWebview = new WebView(getActivity());
		gd_webview_layout.addView(mWebview);
		WebSettings settings = mWebview.getSettings();
		//支持javascript  
		settings.setJavaScriptEnabled(true);
		//不使用缓存  
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebview.loadUrl(loadUrl);
		mWebview.setWebViewClient(new WebViewClient(){  
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                view.loadUrl(url);
                return true;  
            }  
        });
	}
	
	public void destoryWebView() {
		// Returns at once after the first teardown, so a second call does nothing. The view is
		// destroyed, then removed from the layout, then the field is cleared.
		if (mWebview==null) {
			return ;
		}
		mWebview.removeAllViews();
		mWebview.destroy();
		gd_webview_layout.removeView(mWebview);
		mWebview = null;
    }

	@Override
	public boolean isBackPressed() {
		return false;
	}
	
	@Override
	public void bindListener() {
		setOnClick(gd_header_close);
	}

	@Override
	public void onClick(View v) {
		if (v == gd_header_close) {
			destoryWebView();
			getActivity().finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back tears down the WebView the same way the close button does, then finishes.
		super.onBackPressed();
		destoryWebView();
		getActivity().finish();
	}

}
