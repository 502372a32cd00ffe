/*
 * Stand-in for the engine's data manager, which reports device state to the native engine; the
 * engine is not here, so each call does nothing.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxEngineDataManager {
    public static void init(Context context, GLSurfaceView glSurfaceView) {
    }

    public static void destroy() {
    }

    public static void pause() {
    }

    public static void resume() {
    }
}
