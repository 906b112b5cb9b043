package com.gd.platform.pay.billingv3.util;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * The extra fields of a pay log event, written over the standard log record: the event data as
 * JSON under "imei" (the record's free field), and the order ids when they are known.
 */
public class LogModel {
    private Object data;
    private String gdOrder;
    private String gpOrder;

    public LogModel setData(Object data) {
        this.data = data;
        return this;
    }

    public LogModel setGDOrder(String gdOrder) {
        this.gdOrder = gdOrder;
        return this;
    }

    public LogModel setGPOrder(String gpOrder) {
        this.gpOrder = gpOrder;
        return this;
    }

    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("imei", data instanceof String ? data : JSON.toJSONString(data));
        if (gdOrder != null) {
            map.put("gdOrderid", gdOrder);
        }
        if (gpOrder != null) {
            map.put("googleOrderId", gpOrder);
        }
        return map;
    }

    public static Map<String, Object> toImeiMap(Map<String, Object> data) {
        return new LogModel().setData(data).getMap();
    }
}
