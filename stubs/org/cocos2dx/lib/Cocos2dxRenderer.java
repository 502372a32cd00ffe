/*
 * Stand-in for the engine's renderer. The game that would take its keys is native and not here,
 * so a key is only logged.
 */
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer {
    public void handleKeyUp(int keyCode) {
        Log.d("Cocos2dxRenderer", "handleKeyUp: " + keyCode);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    /**
     * Empty here, while the engine's renderer draws a frame of the native game on each call.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
