/*
 * Base for actions that send Volley HTTP requests described by a GDPostBean and publish results to
 * Observers through one reused GData. A JSON request runs the loading hook, handlerParams,
 * handlerUrl, retry counting and requestBefore in that order, then goes to the global queue. The
 * success listener parses the JSON, resets the urlid's failure count and calls codeHandle, then
 * the native handler or jsonRequestHandle plus requestAfter. The error listener counts consecutive
 * failures per urlid and reports them only when error handling is off or the count reaches
 * MaxRetryCount.
 */
package com.gd.gdcore.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.gd.gdcore.utils.GlobalUtil;
import com.gd.gdcore.utils.LogUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import org.json.JSONObject;

public abstract class GDBaseActionV2 extends Observable {


    /**
     * A response whose "code" field equals this is passed to handlerTokenInvaild, and handling
     * then continues as a normal success.
     */
    public static final int INVALID_CODE = 2011;
    /**
     * Bound to the main looper, so runnables posted by changedNativeData, and the observer
     * notification they trigger, run on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    protected Context context;

    /**
     * Shared result map handed to observers inside data; getMap clears and returns this same
     * instance, so content from one request is gone once the next caller asks for it.
     */
    protected Map<String, Object> map;

    /**
     * One GData reused for every notification; an observer that keeps it sees later requests
     * overwrite its type, message, map and success flag.
     */
    protected GData data;
    protected RequestQueue request;
   /**
    * Failure counts per urlid cycle 1, 2, 1, 2; when a failure reads this value it is reported and
    * showRetry is set.
    */
   public static final int MaxRetryCount = 2;
    /**
     * Keyed by the urlid as a decimal string; holds the attempt count for the current cycle, or 0
     * after a success.
     */
    private final Map<String, Integer> mapCount;

    public GDBaseActionV2(Context context) {
        super();
        this.context = context;
        map = new HashMap<String, Object>();
        mapCount = new HashMap<String, Integer>();
        data = new GData();
    }

    public void init() {
    }

    /**
     * init runs here and not from the constructor, so subclass setup waits until a context is set.
     */
    public void setContext(Context context){
        this.context = context;
        init();
    }

    public void requestBefore() {
    }

    /**
     * native请求方式，在子线程中执行耗时操作
     */
    public void nativeRequest(GDNativeRunnable run, int type) {
        // requestBefore runs on the calling thread; the runnable then runs on a fresh thread for
        // each call.
        requestBefore();
        new Thread(run).start();
    }

    /**
     * native请求回调方法，用于自行处理数据
     */
    public void nativeHandle(HashMap<String,Object> mData) {
    }


    public void multipartRequest(GDMultipartPostBean bean) {
        LogUtil.e("GDSDK:" + bean);
        // Multipart requests skip the loading hook and the retry counter; their failures go to
        // GDMultiparRequestListener.
        handlerParams(bean);
        handlerUrl(bean.getUrl(),bean.getBodyMap());
        requestBefore();
        GDMultipartRequest request = new GDMultipartRequest(Request.Method.POST, bean.getUrl(), new GDMultiparRequestListener(bean), bean, context);
        GlobalUtil.getRequestQueue(context).add(request);

    }


    public void jsonRequest(GDPostBean bean) {
        if(bean.isShowLoading()){
            handlerShowLoading();
        }
        handlerParams(bean);
        handlerUrl(bean.getUrl(),bean.getBodyMap());
        // Counted per send, not per failure: each send advances this urlid's counter, which a
        // success resets to 0.
        addRetryCount(bean.getUrlid());
        requestBefore();

        // The body is encoded once here, after handlerParams and handlerUrl may have changed
        // bodyMap; later edits to the map do not reach the POST body.
        final  String mRequestBody = buildParameters(bean.getBodyMap());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, bean.getUrl(), null, new GDJsonResponseListener(bean), new GDErrorResponseListener(bean)) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A non-null header map replaces Volley's default headers entirely instead of
                // merging with them.
                return bean.getHeaderMap() == null ? super.getHeaders()
                        : bean.getHeaderMap();
            }

            @Override
            public byte[] getBody()  {
                try {
                    return mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", new Object[]{mRequestBody, "utf-8"});
                    return null;
                }
            }


            @Override
            public String getBodyContentType() {
                // Replaces JsonObjectRequest's JSON content type so the server reads the body as a
                // form.
                return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            }
        };
        // Timeout is bean.getTime() milliseconds (30000 by default) with one Volley-level retry;
        // this is separate from the per-urlid count kept in mapCount.
        request.setRetryPolicy(new DefaultRetryPolicy(
                bean.getTime(),
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        try {
            // Calls the overridden getHeaders above, so the log shows the bean's headers when it
            // has them.
            Log.d("GDBaseAction", "jsonRequest() called with: header = " + request.getHeaders());
        } catch (AuthFailureError error) {
            error.printStackTrace();
        }
        GlobalUtil.getRequestQueue(context).add(request);

    }


    /**
     * Joins pairs as key=value& in HashMap iteration order, URL-encoding values as UTF-8;
     * {a=1} gives "a=1&".
     */
    private String buildParameters(HashMap<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    throw new IllegalArgumentException(
                            String.format("Request#getParams() or Request#getPostParams() returned a map " +
                                            "containing a null key or value: (%s, %s). All keys " +
                                            "and values must be non-null.",
                                    entry.getKey(), entry.getValue()));
                }

                encodedParams.append(entry.getKey());
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                encodedParams.append('&');
            }



            return encodedParams.toString();
        } catch (Exception uee) {
            // Every exception from the loop lands here, so a null entry or a null map surfaces as
            // this RuntimeException rather than as the IllegalArgumentException above.
            throw new RuntimeException("Encoding not supported: " + uee);
        }
    }
    /**
     * get方式请求
     *
     * @param bean
     */
    public void jsonRequestWithGet(final GDPostBean bean) {
        if(bean.isShowLoading()){
            handlerShowLoading();
        }
        handlerParams(bean);
        handlerUrl(bean.getUrl(),bean.getBodyMap());
        addRetryCount(bean.getUrlid());
        requestBefore();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, bean.getUrl() + (bean.getUrl().contains("?") ? "&" : "?") + buildParameters(bean.getBodyMap()), null,new GDJsonResponseListener(bean), new GDErrorResponseListener(bean)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return bean.getHeaderMap() == null ? super.getHeaders()
                        : bean.getHeaderMap();
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                bean.getTime(),
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalUtil.getRequestQueue(context).add(request);

    }

    /**
     * json格式处理
     *
     * @param jsonObjectResult
     * @param requestType      请求类型
     * @param code
     * @param bean
     */
    public abstract void jsonRequestHandle(JSONObject jsonObjectResult,
                                  int requestType,int code,GDPostBean bean);

    /**
     * native处理方式
     *
     * @param jsonObjectResult
     * @param requestType
     * @param code
     * @param bean
     */
    public void nativeJsonRequestHandler(JSONObject jsonObjectResult,
                                         int requestType,int code,GDPostBean bean) {
    }

    /**
     * Receives the response's "code" and its JSON text on success, or the HTTP status (or 1001)
     * and the error text on failure.
     */
    public void codeHandle(int code, String obj, GDPostBean bean) {

    }

    /**
     * 请求失败返回
     *
     * @param volleyError
     * @param requestType
     */
    public abstract void requestFailed(VolleyError volleyError,
                                       int requestType,GDPostBean bean);


    /**
     * native数据通知
     *
     * @param requestType
     * @param success
     */
    public void changedNativeData(int requestType, boolean success) {
        // Code on the native worker thread can call this to finish with requestAfter on the UI
        // thread.
        mHandler.post(new GDActionRunnable(requestType, success));
    }


    /**
     * 请求结束执行
     *
     * @param requesType
     * @param isSuccess
     */
    public void requestAfter(int requesType, boolean isSuccess) {
        // setChanged must come first, because java.util.Observable ignores notifyObservers
        // otherwise; observers then run synchronously on this thread.
        setChanged();
        data.setRequestType(requesType);
        data.setData(map);
        data.setSuccess(isSuccess);
        this.notifyObservers(data);
    }

    private void handlerNotifyError(VolleyError volleyError, int requestCode, GDPostBean bean) {
        handlerCancelLoading();
        // 1001 is used when Volley has no network response; when there is one, its HTTP status,
        // such as 404, is passed instead.
        int code = 1001;
        if (volleyError.networkResponse != null) {
            code = volleyError.networkResponse.statusCode;
        }

        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        // codeHandle receives the full stack trace text, not just the message.
        volleyError.printStackTrace(pw);

        String errorStack = writer.toString();
        codeHandle(code, errorStack,bean);

        // The order is codeHandle, then requestFailed, then observers are notified with success
        // false.
        requestFailed(volleyError, requestCode,bean);
        requestAfter(requestCode, false);
    }

    // ======================================================================
    // 内部类
    // ======================================================================
    public class GDActionRunnable implements Runnable {
        private final boolean isSuccess;
        private final int requestType;

        public GDActionRunnable(int requsetType, boolean success) {
            this.isSuccess = success;
            this.requestType = requsetType;
        }

        @Override
        public void run() {
            requestAfter(this.requestType, this.isSuccess);
        }

    }


    /**
     * nativeMethod runs first on the worker thread and may fill mMap through setData; nativeHandle
     * then receives that map on the same thread.
     */
    public abstract class GDNativeRunnable implements Runnable {
        private final HashMap<String,Object> mMap = new HashMap<String, Object>();
        public void setData(String key,Object obj){
            mMap.put(key,obj);
        }

		@Override
		public void run() {
            nativeMethod();
            nativeHandle(mMap);
        }

        public abstract void nativeMethod();


    }


    /**
     * Error listener for multipart requests; unlike the JSON path it neither cancels loading nor
     * reads retry counts, and requestFailed and requestAfter run even when error is null.
     */
    public class GDMultiparRequestListener implements Response.ErrorListener {

        GDMultipartPostBean bean;

        public GDMultiparRequestListener(GDMultipartPostBean bean) {
            this.bean = bean;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (error != null) {
                error.printStackTrace();
            } else {
                LogUtil.e("GDSDK:VolleyError is null");
            }
            int requestCode = bean.getUrlid();

            if (error != null) {
                codeHandle(1001, error.getLocalizedMessage(),bean);
            }

            requestFailed(error, requestCode,bean);
            requestAfter(requestCode, false);

        }

        /**
         * Same success steps as the JSON listener, without the loading, message, retry-reset and
         * token steps.
         */
        public void onResponse(JSONObject jsonObject) {
            LogUtil.e("GDSDK:" + jsonObject.toString());
            int requestCode = bean.getUrlid();
            int code = jsonObject.optInt("code");
            if (bean.getClazz() != null) {
                bean.setObj(JSON.parseObject(jsonObject.toString(), bean.getClazz()));
            }
            codeHandle(code, jsonObject.toString(),bean);
            if (bean.isNative()) {
                nativeJsonRequestHandler(jsonObject, requestCode,code,bean);
            } else {
                jsonRequestHandle(jsonObject, requestCode,code,bean);
                requestAfter(requestCode, true);
            }
        }
    }

    private class GDJsonResponseListener implements Response.Listener<JSONObject> {

        private final GDPostBean bean;


        public GDJsonResponseListener(GDPostBean bean) {
            this.bean = bean;
        }

        @Override
        public void onResponse(JSONObject jsonObject) {
            // handlerResponse sees the raw JSON before anything else, even before loading is
            // cancelled.
            handlerResponse(jsonObject);
            if(bean.isShowLoading()){
                handlerCancelLoading();
            }

            int requestCode = bean.getUrlid();
            // optInt and optString fall back to their defaults when the field is missing, so a
            // reply without "code" is handled as code 0.
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            data.setMessage(message);
            // The whole response object, not a nested field, is mapped onto clazz with fastjson.
            if (bean.getClazz() != null) {
                bean.setObj(JSON.parseObject(jsonObject.toString(), bean.getClazz()));
            }
            // The reset happens before codeHandle and the hooks run, so even a response whose code
            // signals an error clears the failure count.
            clearRetryCount(requestCode);
            codeHandle(code, jsonObject.toString(),bean);
            if(code == INVALID_CODE){
                handlerTokenInvaild(requestCode,bean.getData());
            }
            // Native requests skip requestAfter here; notifying observers is left to the subclass,
            // for instance through changedNativeData.
            if (bean.isNative()) {
                nativeJsonRequestHandler(jsonObject, requestCode,code,bean);
            } else {
                jsonRequestHandle(jsonObject, requestCode,code,bean);
                requestAfter(requestCode, true);
            }
        }
    }

    public void handlerResponse(JSONObject results){

    }


    private class GDErrorResponseListener implements Response.ErrorListener {
        private final GDPostBean bean;

        public GDErrorResponseListener(GDPostBean bean) {
            this.bean = bean;
        }


        @Override
        public void onErrorResponse(VolleyError volleyError ) {
            int requestCode = bean.getUrlid();
            if(bean.isHandlerError()){
                handlerCancelLoading();
            }
            // With the default isHandlerError true: the first send stores 1, and its failure reads
            // 1 so only handlerVolleyError runs; a resend stores 2, and its failure reads 2, turns
            // on showRetry, cancels loading and reports the error; a third send wraps back to 1.
            int count = getRetryCount(requestCode);
            bean.setRetryCount(count);
            bean.setShowRetry(count == MaxRetryCount);
            if(count == MaxRetryCount){
                handlerCancelLoading();
            }


            // With a null error, the count and showRetry are already set on the bean, but no hook
            // or observer runs.
            if(volleyError == null){
                LogUtil.e("GDSDK:VolleyError is null");
                return;
            }

            volleyError.printStackTrace();

            handlerVolleyError(volleyError,requestCode,bean);
            // With isHandlerError false, every failure is reported at once.
            if(!bean.isHandlerError() || count == MaxRetryCount){
                handlerNotifyError(volleyError, requestCode,bean);
            }
        }
    }
    public void handlerVolleyError(VolleyError volleyError,int requestCode,GDPostBean bean){

    }

    // get hashMap data
    public Map<String, Object> getMap() {
        // Clears before returning, so callers get the shared map empty and fill it for the next
        // requestAfter.
        map.clear();
        return map;
    }

    /**
     * Runs before the URL hook and before the body is encoded, so changes made here to the bean's
     * bodyMap are sent.
     */
    public void handlerParams(GDPostBean bean){

    }

    public void handlerUrl(String url,HashMap<String,String> mapBody){

    }

    public void handlerShowLoading(){

    }
    /**
     * One failed JSON request can reach this up to three times (isHandlerError, count at maximum,
     * then handlerNotifyError), so an implementation sees repeated calls.
     */
    public void handlerCancelLoading(){

    }


    /**
     * Stores 1 for a new urlid, then 2; a stored 2 wraps to 1 and returns true, and every other
     * case returns false. After a success the stored 0 becomes 1.
     */
    private boolean addRetryCount(int requestType){
        int count = 1;
        Integer integer =count;
        String keyValue = ""+requestType;
        if(mapCount.containsKey(keyValue)){
            int all = mapCount.get(keyValue);
            if(all == MaxRetryCount){
                mapCount.put(""+requestType, integer);
                return true;
            }
            count = all+1;
            mapCount.put(""+requestType, count);
        }else {
            mapCount.put(""+requestType, integer);
        }

        return false;
    }

    /**
     * Resets the count after a success, so the next failure of this urlid counts as the first.
     */
    private void clearRetryCount(int requestType){
        String keyValue = ""+requestType;
        if(mapCount.containsKey(keyValue)){
            mapCount.put(""+requestType, 0);
        }
    }

    /**
     * A urlid that has never been sent reads as 1.
     */
    private int getRetryCount(int requestType){
        String keyValue = ""+requestType;
        if(mapCount.containsKey(keyValue)){
            return mapCount.get(""+requestType);
        }
        return 1;
    }

    /**
     * Receives the bean's own data map, not the response.
     */
    public void handlerTokenInvaild(int requestType,HashMap<String,Object>mapData){

    }

}
