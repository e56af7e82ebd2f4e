/*
 * Wraps a MediaRecorder that records the microphone to /dev/null, so only its peak amplitude is
 * read, never the audio. A LiveData flag reports whether recording is running. start sets that
 * flag in every path. stop and amplitude act only on the recorder held after start, and amplitude
 * gives 0 when none is held.
 */
package com.coder.soundmeter

import android.media.MediaRecorder
import androidx.lifecycle.MediatorLiveData
import java.io.IOException

class SoundMeter {

    private var mRecorder: MediaRecorder? = null
    private var mEMA = 0.0
    private val mEmaFilter = 0.6

    private val _isRecording = MediatorLiveData<Boolean>()
    val isRecording:MediatorLiveData<Boolean> = _isRecording

    /**
     * Returns whether recording began. On an IOException or IllegalStateException, the recorder is
     * reset and released and the flag is set to false.
     */
    fun start(): Boolean {
        val recorder = MediaRecorder()
        try {
            recorder.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
                setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                setOutputFile("/dev/null")
                prepare()

                start()

                _isRecording.value = true
            }
        } catch (e: IOException) {
            recorder.reset()
            recorder.release()
            _isRecording.value = false
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            recorder.reset()
            recorder.release()
            e.printStackTrace()
            _isRecording.value = false
        }
        mRecorder = recorder
        return _isRecording.value!!
    }

    fun stop() {
        mRecorder?.let {
            if (_isRecording.value!!) {
                try {
                    it.stop()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    it.release()
                    // This is cleared even when stop throws.
                    _isRecording.value = false
                }
                // Dropping the reference makes amplitude return 0 and makes later stop calls do
                // nothing until start runs again.
                mRecorder = null
            }
        }
    }

    val amplitude: Float
        get() = mRecorder?.let {
            // maxAmplitude returns the peak since its previous call, so each read also starts a
            // new measuring window.
            it.maxAmplitude.toFloat()
        } ?: 0f

}
