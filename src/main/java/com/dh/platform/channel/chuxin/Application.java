/*
 * An application class that adds nothing to the base class's onCreate beyond calling it.
 */
package com.dh.platform.channel.chuxin;

import com.dh.framework.app.DHApplication;

public class Application extends DHApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
