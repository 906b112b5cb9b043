package com.dh.framework.app;

import android.app.Application;

public class DHApplication extends Application {
}
