/*
 * Stand-in for the engine's root layout: a plain FrameLayout.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Lacks the engine's setEnableForceDoLayout and the delayed relayout it does on a size change.
 */
public class ResizeLayout extends FrameLayout {
    public ResizeLayout(Context context) {
        super(context);
    }
}
