/*
 * Stand-in for the engine's web view helper; the game opens no web view here.
 */
package org.cocos2dx.lib;

public class Cocos2dxWebViewHelper {
    public Cocos2dxWebViewHelper(ResizeLayout layout) {
    }
}
