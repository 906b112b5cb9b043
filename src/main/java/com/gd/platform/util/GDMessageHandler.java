package com.gd.platform.util;

import android.os.Handler;

/** The handler of the member centre while it is open, for screens that tell it of changes. */
public class GDMessageHandler {

    private static final GDMessageHandler INSTANCE = new GDMessageHandler();
    private Handler handler;

    public static GDMessageHandler getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
