/*
 * Shares a link to Facebook through GDFacebookShare, reports the share result code as a string
 * through handlerCallback with type 9, then finishes. init reads the link from the
 * PROXY_INTENT_DATA JSON extra. A null link shows the gd_share_link toast and closes without
 * sharing.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.share.GDShareFacebookContent;
import com.gd.platform.share.GDFacebookShare;
import com.gd.platform.util.GDToast;
import com.gd.platform.view.GDBaseActivity;

public class GdFacebookShareActivity extends GDBaseActivity{
	
    private GDFacebookShare facebookShare;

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
		facebookShare = new GDFacebookShare(getActivity());
		// The listener is set before shareFb is called, so the result reaches it.
		facebookShare.setOnShareFacebookListener(new GDFacebookShare.GDShareFacebookListener() {
			
			@Override
			public void onShareFacebookSuccess(int code) {
				handlerCallback(9, code +"");
				getActivity().finish();
			}
		});
			
		String json = getIntent().getStringExtra("PROXY_INTENT_DATA");
		GDShareFacebookContent content = JSON.parseObject(json,GDShareFacebookContent.class);
		String link = content.getLinkUrl();
		if (link == null) {
			GDToast.showFastToast(getActivity(), "gd_share_link");
			getActivity().finish();
			return;
		}
		facebookShare.shareFb(link);
	}

	@Override
	public void bindListener() {
	}

	@Override
	public void onClick(View v) {
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// facebookShare exists only after init, hence the null check; results are forwarded to it
		// so the share can complete.
		if (facebookShare != null) {
			facebookShare.onActivityResult(requestCode, resultCode, data);
		}
    }
}
