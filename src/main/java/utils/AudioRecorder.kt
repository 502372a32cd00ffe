/*
 * Records to and plays from one fixed cache file, so each new recording replaces the last. A
 * non-null field means that activity is running, which is what isRecording and isPlaying report.
 * Each start assigns its field only after start succeeded; on failure it logs and releases the
 * half-built object, leaving the state unchanged.
 */
package utils

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.util.Log
import java.io.File

/** Records the microphone to a file in the app's cache and plays that recording back. */
class AudioRecorder(context: Context) {
    private val file = File(context.cacheDir, "voice_record.3gp")
    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null

    fun isRecording(): Boolean = recorder != null

    fun isPlaying(): Boolean = player != null

    fun startRecording() {
        val mediaRecorder = MediaRecorder()
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            mediaRecorder.setOutputFile(file.absolutePath)
            // The encoder is set after the output format, an order MediaRecorder requires, and
            // prepare must follow both.
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
            mediaRecorder.prepare()
            mediaRecorder.start()
            recorder = mediaRecorder
        } catch (e: Exception) {
            Log.e(TAG, "startRecording failed", e)
            mediaRecorder.release()
        }
    }

    fun stopRecording() {
        recorder?.apply {
            stop()
            release()
        }
        // Cleared even when no recorder existed, so calling this while nothing records changes
        // nothing.
        recorder = null
    }

    /** Plays the recording; once it ends by itself, it is no longer playing. */
    fun startPlaying() {
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(file.absolutePath)
            // Completion calls stopPlaying, which releases the player and clears the field, so
            // isPlaying turns false without a caller.
            mediaPlayer.setOnCompletionListener { stopPlaying() }
            mediaPlayer.prepare()
            mediaPlayer.start()
            player = mediaPlayer
        } catch (e: Exception) {
            Log.e(TAG, "startPlaying failed", e)
            mediaPlayer.release()
        }
    }

    fun stopPlaying() {
        player?.release()
        player = null
    }

    private companion object {
        const val TAG = "AudioRecorder"
    }
}
