/*
 * Stand-in for the engine's video player helper; the game plays no video here.
 */
package org.cocos2dx.lib;

public class Cocos2dxVideoHelper {
    public Cocos2dxVideoHelper(Cocos2dxActivity activity, ResizeLayout layout) {
    }
}
