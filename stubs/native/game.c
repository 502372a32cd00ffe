/*
 * Stand-in for the game's native engine library (libgame.so), which is not part of this project.
 * It holds only what the Java side calls: Cocos2dxActivity.getGLContextAttrs, the GL context sizes
 * red, green, blue, alpha, depth, stencil and the multisample count, in that order.
 */
#include <jni.h>

JNIEXPORT jintArray JNICALL
Java_org_cocos2dx_lib_Cocos2dxActivity_getGLContextAttrs(JNIEnv *env, jclass clazz) {
    const jint attrs[7] = {8, 8, 8, 8, 24, 8, 0};
    jintArray result = (*env)->NewIntArray(env, 7);
    (*env)->SetIntArrayRegion(env, result, 0, 7, attrs);
    return result;
}
