/*
 * Email support screen: the header back button closes it, and the open button starts a mail
 * composer addressed to the gd_cs_email_address resource. When no app can handle the mailto
 * intent, a one-button dialog says so instead.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dialog.GDDialogWith1Btn;
import com.gd.platform.view.GDBaseActivity;

/**
 * 邮件发送问题
 */
public class GdCsEmailActivity extends GDBaseActivity {

	private Activity mActivity;

	// 头部
	private Button gd_header_back;
	private TextView gd_header_title;
	
	// 操作栏目
	private Button gd_open;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GData gData) {
	}

	@Override
	public void requestFail(GData gData) {
	}

	@Override
	public void init() {
		mActivity = getActivity();
		
		// 头部
		gd_header_title.setText(getString("gd_cs_email"));
	}

	@Override
	public void bindListener() {
		setOnClick(gd_header_back, gd_open);
	}

	@Override
	public void onClick(View v) {
		if (v == gd_header_back) {
			this.finish();
		}
		
		// Kept as a separate check, but a clicked view can match only one of the two buttons.
		if (v == gd_open) {
			sendEmail(getString("gd_cs_email_address"));
		}
	}

    private void sendEmail(String emailAddress) {
    	Intent intent = new Intent(Intent.ACTION_SENDTO);

    	// ACTION_SENDTO with a mailto: URI limits the chooser to mail apps and pre-fills the
    	// recipient.
    	intent.setData(Uri.parse("mailto:" + emailAddress)); // only email apps should handle this
    	// resolveActivity returns null when no installed app handles the intent, so startActivity
    	// is only called when it can succeed.
    	if (intent.resolveActivity(this.getPackageManager()) != null) {
            mActivity.startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
        	GDDialogWith1Btn dialog = new GDDialogWith1Btn(getActivity());
        	dialog.show();
        	dialog.setMsg(ResLoader.getString(getActivity(), "gd_cs_no_email_app"));
        	dialog.setBtnClickListener(new GDDialogWith1Btn.GDBtnClickListener() {
				
				@Override
				public void onYesClick() {
					// The dialog's button only dismisses it; the email screen stays open.
					dialog.cancel();
				}
			});
        }
    }
	
	private String getString(String resName) {
		return ResLoader.getString(mActivity, resName);
	}
}
