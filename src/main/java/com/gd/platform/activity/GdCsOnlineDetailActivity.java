/*
 * Runs one customer-service conversation screen: the thread is loaded from the id passed in the
 * intent, shown in a list, and extended by text or picked images that the user sends. Results come
 * back through requestSuccess and requestFail. A successful 303 result fills the list and starts a
 * background loop that asks for new messages every ten seconds. Each 3031 result appends only the
 * entries beyond the current list size. The isShowDialog flag decides whether leaving asks the
 * user to rate the conversation first. A layout listener keeps the input bar above the soft
 * keyboard, and touch dispatch clears a text selection when the user taps elsewhere.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.action.GDCsOnlineAction;
import com.gd.platform.adapter.GDCsOnlineDetailAdapter;
import com.gd.platform.dialog.GDCsEvaluateDialog;
import com.gd.platform.dialog.GDDialogWith2Btn;
import com.gd.platform.dto.GDCsOnlineDetailInfo;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDFileUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDLoadingLayout;
import com.gd.platform.view.GDSelectableLinkTextView;

import java.util.ArrayList;
import java.util.List;

public class GdCsOnlineDetailActivity extends GDBaseActivity{

    // ==================== 键盘检测相关常量 ====================
    /**
     * 键盘高度阈值
     * 当根布局高度差超过屏幕高度的15%时，判定为键盘显示
     */
    private static final float KEYBOARD_THRESHOLD = 0.15f;

    /** 键盘动画时长（毫秒） */
    private static final int KEYBOARD_ANIMATION_DURATION = 250;
    //==========================================================
    private View rootView;
    /**
     * Kept as a field so onDestroy can remove the same listener instance that
     * setupKeyboardListener registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    //==========================================================
    // ==================== 防抖相关常量 ====================
    // ==================== 防抖相关变量 ====================
    /**
     * 默认防抖时间（毫秒）
     */
    private static final long DEFAULT_DEBOUNCE_TIME = 1000L;

    /** 上次点击时间戳（毫秒） */
    private long lastClickTime = 0L;

    /** 上次发送的内容 */
    private String lastContent;
    //======================================================
    public static final String EXTRA_QUID = "quid";
    public static final String EXTRA_STATUS = "status";

    // for get img list
    public static final String INTENT_REQUEST_RETURN = "imgs";

    private static final String TAG = "GdCsOnlineDetailActivity";


    private GDFixRelativeLayout gd_bottom;
    private Button gd_selectImg;
    private Button gd_submit;
    private EditText gd_edit;
    /**
     * Holds the trimmed text of the last submit, which is then replaced by its Base64 form before
     * sending.
     */
    String content;
    /**
     * The conversation shown on screen; the adapter is built on this same list, so appending to it
     * and calling notifyDataSetChanged updates the view.
     */
    ArrayList<GDCsOnlineDetailInfo> list;
    ArrayList<GDCsOnlineDetailInfo> refreshList;
    GDCsOnlineDetailAdapter adapter;

    private ListView gd_listview;
    private GDLoadingLayout gd_loading;

    private Activity mActivity;
    private GDCsOnlineAction mAction;
    /**
     * Read by the refresh thread and written on the main thread, hence volatile; onStop sets it so
     * the refresh loop ends after its current sleep.
     */
    private volatile boolean isDestory;
    /**
     * Only one refresh thread is kept; a new 303 success interrupts the old one before starting
     * another.
     */
    private Thread refreshThread;
    /**
     * Defaults to -1 when the intent has no id, which makes init close the screen.
     */
    private long extraGqid;
    private int extraStatus;

    //header
    private Button gd_header_back;
    private TextView gd_header_title;

    GDCsEvaluateDialog evaluateDialog;
    private static final int REQUEST_CODE_ACTION_GET_CONTENT = 100;

    /** 弹出评价框标记 */
    private boolean isShowDialog = true;
    private boolean canRetry = false;

    /**
     * Dispatches on request type; every branch reads "code" as an int first, so each result is
     * expected to carry that key.
     */
    @Override
    public void requestSuccess(GData gData) {
        gd_loading.showView(0);
        int code = (int) gData.getData().get("code");
        switch (gData.getRequestType()){
            case 303:
                String msg = (String)gData.getData().get("msg");
                if(code == 1000 && msg == null){
                    // Only status 1 enables the rating prompt at this point; setIsShowDialog below
                    // may still change it.
                    isShowDialog = extraStatus != 1 ? false:true;
                    // Status 2 hides the input bar entirely, so no replies can be sent.
                    gd_bottom.setVisibility(extraStatus !=2 ? View.VISIBLE:View.GONE);
                    // Init UI for list, for dismiss the user input error handle later.
                    list = (ArrayList<GDCsOnlineDetailInfo>) (gData.getData().get("list"));
                    adapter = new GDCsOnlineDetailAdapter(list,mActivity);
                    gd_listview.setAdapter(adapter);
                    // Scrolls toward the newest entries at the end of the list.
                    gd_listview.setSelection(gd_listview.getBottom());
                    // 开始刷新线程
                    gd_loading.showView(0);
                    isDestory = false;
                    // Interrupting the previous loop avoids two threads polling at once when the
                    // list is reloaded, for example after each sent message.
                    if (refreshThread != null) {
                        refreshThread.interrupt();
                    }
                    refreshThread = new Thread(new RefreshMsg());
                    refreshThread.start();
                }else{
                    // On failure the result must carry "isFinish": false keeps the screen open
                    // with the error message shown, and true closes it and toasts the message.
                    boolean isFinish = (boolean) (gData.getData().get("isFinish"));
                    if(!isFinish){
                        gd_loading.showView(1);
                        gd_loading.setErrorMsg(msg);
                        isShowDialog = false;
                        return;
                    }else{
                        mActivity.finish();
                        GDToast.showToast(mActivity, msg);
                        return;
                    }
                }
                // Reached only on the success path, once list holds the loaded messages.
                setIsShowDialog();
                break;
            case 306:
                String msg2 = (String)gData.getData().get("msg");
                if(msg2 != null){
                    // done with errors
                    GDToast.showToast(mActivity,msg2);
                }else{
                    // After a successful send the whole thread is fetched again, which restarts
                    // the refresh loop, and the input box is cleared.
                    if(code == 1000){
                        mAction.getQAList(extraGqid);
                        gd_edit.setText(null);
                    }
                }
                break;
            case 3031:
                if(code == 1000){
                    refreshList = (ArrayList<GDCsOnlineDetailInfo>)(gData.getData().get("list"));
                    // Appends only the tail: with 5 shown and 7 returned, entries 5 and 6 are
                    // added. Equal sizes return early, leaving the dialog flag unchanged.
                    int listSize = list.size();
                    int refreshSize = refreshList.size();
                    if (listSize == refreshSize){
                        return;
                    }
                    // 当size不相等，则有新数据
                    for (int i = listSize; i < refreshSize; i++) {
                        System.out.println("before size:" + list.size());
                        list.add(refreshList.get(i));
                        System.out.println("after size:" + list.size());
                    }
                    adapter.notifyDataSetChanged();
                    gd_listview.setSelection(gd_listview.getBottom());
                    setIsShowDialog();
                }
                break;
            case 304:
                // Reached after a rating is sent; closes the rating dialog and the screen, then
                // shows the returned message.
                evaluateDialog.cancel();
                mActivity.finish();
                GDToast.showToast(mActivity,(String)gData.getData().get("msg"));
                break;
        }
    }

    /**
     * Offers the rating prompt only when the last message came from the server and the status is
     * not 2. It reads the last element, so list must hold at least one entry.
     */
    private void setIsShowDialog(){
        boolean lastData = list.get(list.size()-1).getFrom().equals("server");
        if(extraStatus == 2 || !lastData){
            isShowDialog = false;
        }else{
            isShowDialog = true;
        }
    }

    @Override
    public void requestFail(GData gData) {
        // A failed load hides the input bar and shows the error view, whose retry button calls
        // getQAList again.
        if(gData.getRequestType() == 303){
            gd_bottom.setVisibility(View.INVISIBLE);
            gd_loading.showView(1);
            canRetry = true;
            isShowDialog = false;
        }else if(gData.getRequestType() == 304){
            mActivity.finish();
            GDToast.showFastToast(mActivity, "gd_network_fail");
        }
    }

    @Override
    public void init() {
        // mActivity must be set first, because the toasts and the finish call below use it.
        mActivity = getActivity();
        gd_header_title.setText(mAction.getString("gd_cs_online"));
        setExtraParams();
        setupKeyboardListener();
        // A missing or negative id never sends a request; the screen closes right away with an
        // error toast.
        if(extraGqid < 0L){
            isShowDialog = false;
            GDToast.showFastToast(mActivity, "gd_cs_get_detail_error");
            finish();
        }else{
            gd_loading.showView(2);
            mAction.getQAList(extraGqid);
            // Retry repeats the initial load, so a success goes through the same 303 path.
            gd_loading.setOnLoadingLayoutListener(new GDLoadingLayout.OnLoadingLayoutListener() {
                @Override
                public void onRetryClick() {
                    mAction.getQAList(extraGqid);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if(v == gd_header_back){
            back();
        }else if(v == gd_selectImg){
            Intent intent = new Intent();
            // 设置打开文件类型为图片，"*/*"：打开所有类型
            intent.setType("image/*");
            // 设置打开方式为获取内容
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // 设置是否支持多选图片
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            GDPluginActivityHelper.startActivityForResultWithNotClassName(getActivity(), intent, REQUEST_CODE_ACTION_GET_CONTENT);
        }else if(v == gd_submit){
            // Three checks run in order: empty text, text identical to the last accepted send, and
            // a 1000 ms gap since that send.
            content = gd_edit.getText().toString().trim();
            if(content.equals("")){
                GDToast.showFastToast(mActivity,"gd_cs_online_empty_error");
                return;
            }
            // lastContent holds the plain text, so sending the same words twice in a row is
            // rejected even after the debounce time.
            if (content.equals(lastContent)) {
                GDToast.showFastToast(mActivity,"gd_cs_online_detail_commit_repeat");
                return;
            }            // 防抖检查：距离上次点击需间隔1000ms
            long currentTime = System.currentTimeMillis();
            // Example: an accepted send at 5000 ms followed by a click at 5600 ms gives 600, which
            // is not over 1000, so the busy toast is shown and nothing is sent.
            if (currentTime - lastClickTime > DEFAULT_DEBOUNCE_TIME) {
                // 防重复发送处理
                lastContent = content;
                lastClickTime = currentTime;
                // lastContent and lastClickTime were updated before this line, so the duplicate
                // check compares plain text, not the Base64 form.
                content = GDUtil.base64Encode(content);
                mAction.save(extraGqid, content,null);
            }else{
                GDToast.showFastToast(mActivity,"gd_cs_online_detail_commit_busy");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取选择图片的回调
        if (requestCode == REQUEST_CODE_ACTION_GET_CONTENT && resultCode == RESULT_OK) {
            // A selection that comes back with no data shows a toast and nothing is sent.
            if (data == null) {
                GDToast.showToast(getActivity(), "Get Content Unknown Error: Intent Data Null.");
                return;
            }
            List<Uri> newUriList = new ArrayList<>();
            // 判断是单选还是多选
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                //多选
                int pickCount = clipData.getItemCount();
                // More than three images from a multi-select aborts the whole pick; none are sent.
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
            // The bitmaps are decoded off the main thread and delivered to this main-looper
            // handler, which sends them as a message with null text.
            GDFileUtil.getBitmapFromUriAsync(getActivity(), newUriList, new Handler(Looper.getMainLooper()) {
                @SuppressWarnings("unchecked")
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj != null) {
                        mAction.save(extraGqid, null, (List<Bitmap>)msg.obj);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the polling loop whenever the screen leaves the foreground; it restarts only after
        // the next 303 success.
        isDestory = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in setupKeyboardListener so the decor view no longer
        // calls back into this activity.
        if (rootView != null && keyboardLayoutListener != null) {
            rootView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back,gd_selectImg,gd_submit);
    }

    public void back(){
        // When a rating is expected, a yes/no dialog runs first. Yes opens the rating dialog, and
        // each rating change sends a score; the 304 result then closes the screen. No closes the
        // screen without rating.
        if(isShowDialog){
            final GDDialogWith2Btn dialog = new GDDialogWith2Btn(mActivity);
            dialog.show();
            dialog.setMsg(ResLoader.getString(getActivity(),"gd_cs_online_detail_iscompleted"));
            dialog.setBtnClickListener(new GDDialogWith2Btn.GDBtnClickListener() {
                @Override
                public void onYesClick() {
                    dialog.cancel();
                    evaluateDialog = new GDCsEvaluateDialog(getActivity());
                    evaluateDialog.show();
                    evaluateDialog.setOnRatingBarChangeListener(new GDCsEvaluateDialog.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(int level) {
                            mAction.score(extraGqid,level);
                        }
                    });
                }

                @Override
                public void onNoClick() {
                    dialog.cancel();
                    finish();
                }
            });

        }else{
            finish();
        }
    }
    private void setExtraParams(){
        // Both extras default to -1 when absent.
        extraGqid = getIntent().getLongExtra(EXTRA_QUID, -1L);
        extraStatus = getIntent().getIntExtra(EXTRA_STATUS,-1);
    }

    private class RefreshMsg implements Runnable{
        @Override
        public void run() {
            // Each pass sleeps ten seconds and then requests new messages, so the first poll comes
            // ten seconds after the thread starts.
            while(!isDestory && !Thread.currentThread().isInterrupted()){
                try {
                    // An interrupt during the sleep lands in the catch, which restores the
                    // interrupt flag and leaves the loop.
                    Thread.sleep(10 * 1000);
                    mAction.refreshMsg(extraGqid);
                }catch (InterruptedException e){
                    Log.w("RefreshMsg", "Message refresh thread interrupted", e);
                    Thread.currentThread().interrupt();
                    // 跳出循环
                    break;
                }
            }
        }
    }

    private void setupKeyboardListener() {
        // The content view's visible frame and root height are compared on every global layout
        // pass to infer the keyboard height.
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private int previousHeight = 0;
            private boolean isKeyboardShowing = false;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);

                // Example: root height 2000 and visible bottom 1200 give a keypad of 800, which is
                // over 2000 × 0.15 = 300, so the keyboard counts as shown.
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - rect.bottom;

                boolean isKeyboardNowShowing = keypadHeight > screenHeight * KEYBOARD_THRESHOLD;

                // The bar is moved only when the shown state or the keypad height changes, not on
                // every layout pass.
                if (isKeyboardNowShowing != isKeyboardShowing || previousHeight != keypadHeight) {
                    isKeyboardShowing = isKeyboardNowShowing;
                    previousHeight = keypadHeight;

                    if (gd_bottom != null) {
                        adjustBottomLayout(isKeyboardShowing, keypadHeight, screenHeight);
                    }
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }


    /**
     * Computes how far the input bar must rise to sit above the keyboard, or 0 when the keyboard
     * is hidden, and animates translationY to that value over 250 ms.
     */
    private void adjustBottomLayout(boolean isKeyboardShowing, int keyboardHeight, int screenHeight) {
        if (gd_bottom == null) return;

        float targetTranslationY = 0;

        if (isKeyboardShowing) {
            // 计算底部布局需要移动的距离
            gd_bottom.getLocationOnScreen(bottomLocation);

            // Subtracting the current translation gives the bar's resting position. Example:
            // screen Y 1500 with translation -200 gives 1700; height 120 puts its bottom at 1820;
            // keyboard top 2000 - 800 = 1200; the bar moves by -620.
            int bottomY = bottomLocation[1] - (int) gd_bottom.getTranslationY();
            int bottomHeight = gd_bottom.getHeight();

            // 底部布局的最终Y坐标（屏幕坐标）
            int bottomFinalY = bottomY + bottomHeight;

            // 键盘上边缘的Y坐标
            int keyboardTopY = screenHeight - keyboardHeight;

            // 需要移动的距离（如果底部被键盘遮挡）
            int moveDistance = bottomFinalY - keyboardTopY;

            // A bar already above the keyboard top gets no offset.
            if (moveDistance > 0) {
                targetTranslationY = -moveDistance;
            }
        }

        // 使用动画平滑移动
        gd_bottom.animate()
                .translationY(targetTranslationY)
                .setDuration(KEYBOARD_ANIMATION_DURATION)
                .start();
    }

    // 缓存避免重复创建对象
    private final int[] bottomLocation = new int[2];
    /**
     * Both location arrays are reused on every call, so each layout pass or touch does not
     * allocate a new array.
     */
    private final int[] rootLocation = new int[2];
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only on ACTION_DOWN: a tap outside any GDSelectableLinkTextView clears the active
        // selection. The event is always passed on to the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && GDSelectableLinkTextView.hasActiveSelection()) {
            if (!isTouchInsideSelectableLinkTextView(ev)) {
                GDSelectableLinkTextView.clearActiveSelection();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Turns the raw screen coordinates into coordinates local to the content view, then hit-tests
     * its view tree.
     */
    private boolean isTouchInsideSelectableLinkTextView(MotionEvent ev) {
        if (rootView == null) {
            return false;
        }
        rootView.getLocationOnScreen(rootLocation);
        int x = (int) ev.getRawX() - rootLocation[0];
        int y = (int) ev.getRawY() - rootLocation[1];

        View target = findViewAt(rootView, x, y);
        return target instanceof GDSelectableLinkTextView;
    }

    /**
     * Walks children from last to first, so later-added children on top are tested first. Each
     * child gets coordinates shifted by its left and top, and hidden children are skipped. Edges
     * count as inside.
     */
    private View findViewAt(View view, int x, int y) {
        if (view == null || x < 0 || y < 0 || x > view.getWidth() || y > view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                int childX = x - child.getLeft();
                int childY = y - child.getTop();
                View hit = findViewAt(child, childX, childY);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // No visible child contains the point, so the container itself is the hit.
        return view;
    }
}
