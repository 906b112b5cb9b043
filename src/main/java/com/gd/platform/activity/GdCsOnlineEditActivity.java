/*
 * Collects a new customer-service question (a type, a title, text and up to three images) and
 * submits it, then closes with RESULT_OK when the 305 result reports success. Question types are
 * taken first from the copy cached in GDAppInfo, or otherwise from resource arrays. A 410 request
 * then replaces them and re-saves the cache. Two parallel arrays hold the labels and the values,
 * and a pick in the type dialog reads both at the same index. The commit button is disabled while
 * a submission is in flight and enabled again by the 305 result or by any failure.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.GDCsOnlineAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDQuestionType;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDFileUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GdCsOnlineEditActivity extends GDBaseActivity{

    private static final String TAG = "GDSDK";
    private static final int REQUEST_CODE_ACTION_GET_CONTENT = 100;

    private RelativeLayout gd_select_img;

    private EditText gd_title;
    private EditText gd_content;
    private Button gd_commit;

    private TextView gd_question_type;
    /**
     * Replaced as a whole by each image pick and passed to sendQuestion as it stands when commit
     * is pressed.
     */
    private List<Bitmap> mPictureList;
    private TextView gd_imgs_count;
    private GDCsOnlineAction mAction;
    /**
     * Display labels; index i matches questionTypeValues[i].
     */
    private String[] questionTypeList = null;
    private String[] questionTypeValues = null;
    /**
     * Stays null until the user picks a type in the dialog; checkCommitInput receives it as is.
     */
    private String questionTypeValue;
    /**
     * Comes from the "PROXY_INTENT_DATA" map in the intent extras and is null when that map is
     * absent.
     */
    private String serverCode;
    //header
    private Button gd_header_back;
    private TextView gd_header_title;
    private Activity mActivity;

    @Override
    public void requestSuccess(GData gData) {
        int code = (int) gData.getData().get("code");
        switch (gData.getRequestType()){
            case 305:
                // Enabled again on any 305 result, so a rejected submit can be retried.
                gd_commit.setClickable(true);
                String msg = (String)gData.getData().get("msg");
                if(msg != null){
                    // done with errors
                    GDToast.showToast(mActivity, msg);
                } else{
                    // The caller learns of a successful submit only through RESULT_OK; the
                    // returned intent carries no extras.
                    if(code == 1000){
                        GDToast.showFastToast(mActivity, "gd_cs_submit_success_warning");
                        Intent intent = new Intent();
                        mActivity.setResult(Activity.RESULT_OK,intent);
                        mActivity.finish();
                    }
                }
                break;
            case 410:
                if(code == 1000){
                    int length = (int) gData.getData().get("length");
                    // Only the first length entries are copied into fresh arrays. Example: length
                    // 3 copies types[0..2] and values[0..2], but the full arrays are saved to the
                    // cache.
                    if(length > 0){
                        questionTypeList = new String[length];
                        questionTypeValues = new String[length];
                        String[] types = (String[]) gData.getData().get("types");
                        String[] values = (String[]) gData.getData().get("values");
                        System.arraycopy(types, 0, questionTypeList, 0, length);
                        System.arraycopy(values, 0, questionTypeValues, 0, length);
                        //update
                        GDAppInfo.getInstance().saveQuestionType(mActivity, types, values);
                    }
                }
                break;
        }
    }

    /**
     * Any failure, including the type-list request, shows the network toast and enables commit
     * again.
     */
    @Override
    public void requestFail(GData gData) {
        GDToast.showFastToast(mActivity, "gd_network_fail");
        gd_commit.setClickable(true);
    }
    String title;

    @Override
    public void init() {
        mActivity = getActivity();
        mPictureList = new ArrayList<>();
        checkIntentParams();
        gd_header_title.setText(ResLoader.getString(mActivity, "gd_cs_online"));
        // 进入页面时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Fills the type arrays from cache or resources, then asks the server for a fresh list.
        setQuestionTypeList();
    }

    @Override
    public void onClick(View v) {

        // The checks are separate ifs rather than an else chain; each compares v with one view.
        if(v == gd_question_type){
            selectQuestionType(mActivity,gd_question_type);
        }
        if(v == gd_select_img){
            Intent intent = new Intent();
            // 设置打开文件类型为图片，"*/*"：打开所有类型
            intent.setType("image/*");
            // 设置打开方式为获取内容
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // 设置是否支持多选图片
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            GDPluginActivityHelper.startActivityForResultWithNotClassName(getActivity(), intent, REQUEST_CODE_ACTION_GET_CONTENT);
        }
        if(v == gd_commit){
            title = gd_title.getText().toString();
            String content = gd_content.getText().toString();
            // Validation is left to the action; the content is Base64-encoded only after it
            // passes.
            boolean isRight = mAction.checkCommitInput(questionTypeValue, title, content);
            if(isRight){
                //convert2Codes
                mAction.sendQuestion(questionTypeValue, title, GDUtil.base64Encode(content), mPictureList,serverCode);
                // Disabled right after sending so a second tap cannot submit the same question
                // again before a result arrives.
                gd_commit.setClickable(false);
            }
        }
        if (v == gd_header_back) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshImgCountUi();
    }

    private void refreshImgCountUi() {
        int imgsCount = mPictureList.size();
        // Example: two images give the count1 string, then "2", then the count2 string; zero
        // images show the plain files label.
        if (imgsCount > 0) {
            String imgCountText = mAction.getString("gd_cs_online_img_count1") + imgsCount + mAction.getString("gd_cs_online_img_count2");
            gd_imgs_count.setText(imgCountText);
        }else{
            String imgCountText = mAction.getString("gd_cs_online_img_files");
            gd_imgs_count.setText(imgCountText);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mActivity.finish();
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void bindListener() {
        setOnClick(gd_question_type,gd_select_img,gd_commit,gd_header_back);
    }


    /**
     * The dialog reads the arrays when it is built, so a later 410 result affects only dialogs
     * opened afterwards.
     */
    public void selectQuestionType(Context current, final TextView textView) {
        //declare the AlertDialog.Buider
        AlertDialog.Builder builder = new AlertDialog.Builder(current);
        //set the dialog title
        builder.setTitle(ResLoader.getString(current,"gd_cs_online_type"));
        //set the dialog itemsList
        builder.setItems(questionTypeList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                textView.setText(questionTypeList[i]);
                // Labels and values are parallel arrays, so the same index gives the value that is
                // submitted.
                questionTypeValue = questionTypeValues[i];
            }
        });
        //show the dialog
        builder.show();
    }

    /**
     * 加载服务器的有关 问题类型列表
     */
    private void setQuestionTypeList() {
        // The cached list is used only when it has at least one entry; otherwise both arrays come
        // from resources.
        ArrayList<GDQuestionType> list = (ArrayList<GDQuestionType>) GDAppInfo.getInstance().getQuestionType(mActivity);
        if(list != null && list.size() > 0){
            int size = list.size();
            questionTypeList = new String[size];
            questionTypeValues = new String[size];
            for (int i = 0; i < size; i++) {
                questionTypeList[i] = list.get(i).getName();
                questionTypeValues[i] = list.get(i).getValue();
            }
        }else{
            questionTypeList = ResLoader.getStringArray(mActivity,"gd_question_type_arry");
            questionTypeValues = ResLoader.getStringArray(mActivity,"gd_question_type_values");
        }
        // Always requests the server list, even when the cache was used; the 410 result overwrites
        // the arrays.
        mAction.getQuestionTypeList();
    }
    /**
     * Always returns true.
     */
    public boolean checkIntentParams() {
        HashMap paramsMap;
        // The map is read only when it is present, so serverCode keeps its null default otherwise.
        if (getIntent().getExtras().getSerializable("PROXY_INTENT_DATA") != null) {
            paramsMap = (HashMap) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
            serverCode = (String) paramsMap.get("serverCode");
        }
        return true;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        if (requestCode == REQUEST_CODE_ACTION_GET_CONTENT && resultCode == RESULT_OK) {
            List<Uri> newUriList = new ArrayList<>();
            // 判断是单选还是多选
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                //多选
                int pickCount = clipData.getItemCount();
                // More than three images from a multi-select aborts the pick and keeps the earlier
                // selection.
                if (pickCount > 3) {
                    // 超过3张图片时提示
                    GDToast.showToast(getActivity(), ResLoader.getString(getActivity(), "gd_cs_img_count_limit"));
                    return;
                }
                for (int i = 0; i < pickCount; i++) {
                    // 可以拿到每张图片的uri
                    Uri uri = clipData.getItemAt(i).getUri();
                    newUriList.add(uri);
                }
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    newUriList.add(uri);
                } else {
                    GDToast.showToast(getActivity(), "Get Content Unknown Error: Uri Null.");
                }
            }
            if (newUriList.isEmpty()) {
                return;
            }
            // Runs on the main looper, so the list and the count label are updated on the UI
            // thread. A new pick replaces the previous images rather than adding to them.
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj != null && mPictureList != null) {
                        mPictureList.clear();
                        mPictureList.addAll((List<Bitmap>) msg.obj);
                        refreshImgCountUi();
                    }
                }
            };
            // Decodes the chosen URIs off the main thread and posts the bitmaps to the handler
            // above.
            GDFileUtil.getBitmapFromUriAsync(getActivity(), newUriList, handler);
        }
    }
}
