package com.gd.gdcore.core;

import java.util.HashMap;
import java.util.Map;

/**
 * What an action reports to its observers when a request ends: the request id, whether the
 * request went through, the server's message and the action's result map.
 */
public class GData {

    private int requestType;
    private Map<String, Object> data;
    private String message;
    private boolean success;
    private HashMap<String, Object> transData;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public HashMap<String, Object> getTransData() {
        return transData;
    }

    public void setTransData(HashMap<String, Object> transData) {
        this.transData = transData;
    }
}
