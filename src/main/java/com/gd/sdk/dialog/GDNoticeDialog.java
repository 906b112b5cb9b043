/*
 * Shows the notice page in a sized dialog. onCreateView inflates the layout, and onCreate sizes
 * the window, sets up the header and creates the WebView. showNotice loads the configured notice
 * URL and shows the dialog, so onCreate must have run first. The close button tears down the
 * WebView before it cancels the dialog and tells the stored listener.
 */
package com.gd.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdcore.view.GDFixView;
import com.gd.gdlib.GDLib;
import com.gd.platform.dialog.GDBaseDialog;

/**
 * 公告获取Dialog类
 */
public class GDNoticeDialog extends GDBaseDialog {

	private final GDNoticeCloseListener gdNoticeCloseListener;
	private Button gd_header_back;
	private Button gd_header_close;
	private TextView gd_header_title;
	private GDFixRelativeLayout gd_webview_layout;
	private WebView mWebview;
	
	public GDNoticeDialog(Activity activity, GDNoticeCloseListener gdNoticeCloseListener) {
		super(activity);
		this.gdNoticeCloseListener = gdNoticeCloseListener;
	}

	@Override
	public View onCreateView() {
		return View.inflate(context, ResLoader.getLayout(context, "gd_notice_dialog"), null);
	}

	@Override
	public void onCreate() {
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Sizes are design units scaled by GDFixHelper: 980 on pads, 1020 otherwise, for both
		// width and height.
		if(GDFixView.getInstance().getViewConfig(context).isPad()) {
			lp.width = (int) GDFixHelper.getFixWidth(context, 980);
			lp.height = (int) GDFixHelper.getFixHeight(context, 980);
		} else {
			lp.width = (int) GDFixHelper.getFixWidth(context, 1020);
			lp.height = (int) GDFixHelper.getFixHeight(context, 1020);
		}

		
		dialogWindow.setAttributes(lp);
		
		gd_header_title.setText(ResLoader.getString(context, "gd_notice_title"));
		gd_header_back.setVisibility(View.GONE);
		gd_header_close.setVisibility(View.VISIBLE);
		
		gd_header_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The null check keeps a second tap from touching a destroyed WebView.
				if(mWebview != null) {
					mWebview.removeAllViews();
					mWebview.destroy();
					gd_webview_layout.removeView(mWebview);
					mWebview = null;
				}

				// The dialog is cancelled before the listener hears of the close.
				cancel();
				//通知结果
				gdNoticeCloseListener.onNoticeClose();
			}
		});
		
		//webview
		mWebview = new WebView(context);

		gd_webview_layout.addView(mWebview);
		
		WebSettings settings = mWebview.getSettings();
		// JavaScript is on and caching is off, so each showing fetches a fresh notice.
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //链接跳转在当前WebView内打开
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view and returning true keeps links inside the
                // dialog.
                view.loadUrl(url);
                return true;
            }
        });
	}
	
	public void showNotice() {
		// The URL is loaded before show(); mWebview is null until onCreate has run.
		mWebview.loadUrl(GDLib.getInstance().getConfigSP(context).getNoticeUrl());
		show();
	}


	public interface GDNoticeCloseListener {
		void onNoticeClose();
	}
	
}
