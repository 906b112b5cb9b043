package com.cocos.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Cocos engine's script bridge: no script engine runs here, so each script call is
 * kept in {@link #evaluated}, in order, and printed, for a run to read what the script received.
 */
public class CocosJavascriptJavaBridge {
    public static final List<String> evaluated = Collections.synchronizedList(new ArrayList<String>());

    public static void evalString(String script) {
        evaluated.add(script);
        System.out.println("script <- " + script);
    }
}
