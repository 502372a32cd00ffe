/*
 * Stand-in for the engine's audio focus manager: asks for and gives up music audio focus.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

class Cocos2dxAudioFocusManager {
    /**
     * Focus changes are only logged here, whereas the engine's listener passes them on to native
     * code.
     */
    private static final AudioManager.OnAudioFocusChangeListener sListener =
            focusChange -> Log.d("AudioFocusManager", "onAudioFocusChange: " + focusChange);

    static boolean registerAudioFocusListener(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am.requestAudioFocus(sListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    static void unregisterAudioFocusListener(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(sListener);
    }
}
