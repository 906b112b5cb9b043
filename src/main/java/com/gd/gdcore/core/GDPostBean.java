/*
 * Carries one request's settings between a caller and GDBaseActionV2: the urlid, URL, form body,
 * optional headers, timeout and flags for loading, error handling and native handling. The
 * response handlers write back into it the parsed object, the retry count and the showRetry flag.
 */
package com.gd.gdcore.core;

import java.util.HashMap;

public class GDPostBean {
    /**
     * Passed to the handlers as the request type, and as a string it keys the action's failure
     * counter.
     */
    private int urlid;
    private String url;
    /**
     * Must be non-null with no null keys or values, or building the parameters throws a
     * RuntimeException.
     */
    private HashMap<String, String> bodyMap;
    /**
     * When null, Volley's default headers are sent; when set, it replaces them entirely.
     */
    private HashMap<String, String> headerMap;
    private HashMap<String, Object> data;
	/**
	 * When set, the whole response JSON is parsed into this type with fastjson and stored in obj.
	 */
	private Class clazz;
    private Object obj;
    /**
     * When true, responses go to nativeJsonRequestHandler and requestAfter is skipped.
     */
    private boolean isNative = false;
    /**
     * Volley timeout in milliseconds, used with one Volley-level retry.
     */
    private int time = 30000;
    /**
     * When true, a failure reaches requestFailed and observers only when the failure count reaches
     * MaxRetryCount; when false, every failure does.
     */
    private boolean isHandlerError = true;
    /**
     * Set by the error listener to true exactly when the failure count equals MaxRetryCount.
     */
    private boolean showRetry = false;
    private boolean isHandlerService = true;
    private boolean isShowLoading = true;
    private  boolean isShowErrorToast = true;
    /**
     * Failure count at the last error, written by the error listener even when the error is null.
     */
    private int retryCount;
    public GDPostBean() {

    }

    public GDPostBean(String url, int urlid) {
        super();
        this.url = url;
        this.urlid = urlid;
    }

    /**
     * The constructors chain through the two-argument one, so url and urlid are always set first,
     * then the body, class or headers.
     */
    public GDPostBean(String url, int urlid,
                      HashMap<String, String> hashMap) {
        this(url, urlid);
        this.bodyMap = hashMap;
    }

    public GDPostBean(String url, int urlid,
                      HashMap<String, String> hashMap,Class clazz) {
        this(url, urlid, hashMap);
        this.clazz = clazz;
    }

    public GDPostBean(String url, int urlid,
                      HashMap<String, String> hashMap,
                      HashMap<String, String> hashHeaderMap) {
        this(url, urlid, hashMap);
        this.headerMap = hashHeaderMap;
    }

    public int getUrlid() {
        return urlid;
    }

    public void setUrlid(int urlid) {
        this.urlid = urlid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getBodyMap() {
        return bodyMap;
    }

    public void setBodyMap(HashMap<String, String> bodyMap) {
        this.bodyMap = bodyMap;
    }

    public boolean isNative() {
        return isNative;
    }

    public void setNative(boolean aNative) {
        isNative = aNative;
    }

    public HashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(HashMap<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }

	public Class getClazz() {
		return clazz;
	}

	public void setClazz(Class clazz) {
		this.clazz = clazz;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isShowRetry() {
        return showRetry;
    }

    public void setShowRetry(boolean showRetry) {
        this.showRetry = showRetry;
    }

    public boolean isHandlerService() {
        return isHandlerService;
    }

    public void setHandlerService(boolean handlerService) {
        isHandlerService = handlerService;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isHandlerError() {
        return isHandlerError;
    }

    public void setHandlerError(boolean handlerError) {
        isHandlerError = handlerError;
    }

    public boolean isShowErrorToast() {
        return isShowErrorToast;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        isShowErrorToast = showErrorToast;
    }
}
