package com.cocos.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos engine's activity (the engine is a host that is not rebuilt here): a plain
 * Activity, with no engine or script behind it.
 */
public class CocosActivity extends Activity {
}
