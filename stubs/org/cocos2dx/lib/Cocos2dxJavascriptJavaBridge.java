// Stand-in for the Cocos2d-x engine's bridge to the game's scripts (the engine's JS VM is not
// rebuilt): evalString logs the script it is given under this class's name.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", value);
    }
}
