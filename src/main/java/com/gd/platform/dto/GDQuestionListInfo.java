/*
 * Wraps the reply's message text and its question list; getData returns the stored list itself,
 * which is null when the reply had no data.
 */
package com.gd.platform.dto;

import java.util.List;

/** The reply listing the user's customer-service questions. */
public class GDQuestionListInfo {

    private String message;
    private List<GDQuestionInfo> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<GDQuestionInfo> getData() {
        return data;
    }

    public void setData(List<GDQuestionInfo> data) {
        this.data = data;
    }
}
