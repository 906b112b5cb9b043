package com.dh.analysis.factory;

import com.dh.analysis.AnalysisChannel;
import com.dh.plugin.PluginFactory;

public class AnalysisChannelFactory {

    /**
     * The analysis channel of that name ("log": DHAnalysis2log), or null when there is none.
     */
    public static AnalysisChannel create(String name) {
        return PluginFactory.getChannel("com.dh.analysis.channel." + name + ".DHAnalysis2" + name, AnalysisChannel.class);
    }
}
