/*
 * Stand-in for the engine's GL view. Nothing is drawn here and no GL thread runs: pause and resume
 * only record the state, and queued events run at once on the calling thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    Cocos2dxRenderer mCocos2dxRenderer;
    Cocos2dxEditBox mCocos2dxEditText;
    boolean mPaused = true;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        mCocos2dxRenderer = renderer;
    }

    public void setCocos2dxEditText(Cocos2dxEditBox editText) {
        mCocos2dxEditText = editText;
    }

    @Override
    public void onPause() {
        mPaused = true;
    }

    @Override
    public void onResume() {
        mPaused = false;
    }

    @Override
    public void queueEvent(Runnable r) {
        r.run();
    }
}
