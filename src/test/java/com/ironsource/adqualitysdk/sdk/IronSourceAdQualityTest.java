package com.ironsource.adqualitysdk.sdk;

import static org.junit.Assert.assertEquals;

import com.ironsource.adqualitysdk.sdk.bridge.AdQualityBridge;
import java.lang.reflect.Method;
import org.junit.Test;

public class IronSourceAdQualityTest {

    // The calls DHPlatform2chuxin.setIronSourceUserId makes after a login; the SDK's scripts then read the id.
    @Test
    public void channelHandsTheUserIdByReflection() throws Exception {
        Class<?> type = Class.forName("com.ironsource.adqualitysdk.sdk.IronSourceAdQuality");
        Method getInstance = type.getDeclaredMethod("getInstance");
        getInstance.setAccessible(true);
        Object instance = getInstance.invoke(null);
        Method changeUserId = type.getDeclaredMethod("changeUserId", String.class);
        changeUserId.setAccessible(true);
        changeUserId.invoke(instance, "gd-user-42");

        assertEquals("gd-user-42", AdQualityBridge.getUserId());
    }
}
