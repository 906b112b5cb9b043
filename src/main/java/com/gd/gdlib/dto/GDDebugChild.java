package com.gd.gdlib.dto;

/** One call of an SDK method: its parameters and the time (ms) it was made. */
public class GDDebugChild {

    private String params;
    private String time;

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
