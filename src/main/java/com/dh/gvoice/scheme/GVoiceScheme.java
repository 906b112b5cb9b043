/*
 * Config key names for the GVoice app id and app key, plus an empty channel class that inherits
 * the voice scheme definitions.
 */
package com.dh.gvoice.scheme;

import com.dh.framework.config.DHScheme;
import com.dh.plugin.DHPluginScheme;

public class GVoiceScheme extends DHScheme {

    /**
     * 渠道信息定义
     */
    public class GVoiceChannel extends DHPluginScheme.Voice {
    }

    public class GVoiceKeys{
        public final static String GVOICE_APP_ID = "gvoice_appId";
        public final static String GVOICE_APP_KEY= "gvoice_appKey";
    }
}
