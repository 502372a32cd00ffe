/*
 * Stand-in for the engine's edit box helper; the native game opens no edit boxes here.
 */
package org.cocos2dx.lib;

public class Cocos2dxEditBoxHelper {
    public Cocos2dxEditBoxHelper(ResizeLayout layout) {
    }
}
