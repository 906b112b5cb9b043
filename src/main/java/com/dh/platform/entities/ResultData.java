/*
 * Setters return this, so new ResultData().code(1).desc("x").toString() gives
 * {"code":1,"desc":"x"}; Gson leaves out a null desc.
 */
package com.dh.platform.entities;

import com.google.gson.Gson;

/**
 * A failure as reported to the game: {"code":..,"desc":".."}.
 */
public class ResultData {
    private int code;
    private String desc;

    public ResultData code(int code) {
        this.code = code;
        return this;
    }

    public ResultData desc(String desc) {
        this.desc = desc;
        return this;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
