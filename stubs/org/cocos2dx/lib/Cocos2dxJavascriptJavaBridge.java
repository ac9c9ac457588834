// Stand-in for the Cocos2d-x script bridge: the game's scripts are not here, so each script is logged under this class's name.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
    }
}
