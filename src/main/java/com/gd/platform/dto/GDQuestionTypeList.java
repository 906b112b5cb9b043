/*
 * Wraps the reply's data list; getData returns the stored list itself, null when the reply had
 * none.
 */
package com.gd.platform.dto;

import java.util.ArrayList;

/** The reply listing the question types. */
public class GDQuestionTypeList {

    private ArrayList<GDQuestionType> data;

    public ArrayList<GDQuestionType> getData() {
        return data;
    }

    public void setData(ArrayList<GDQuestionType> data) {
        this.data = data;
    }
}
